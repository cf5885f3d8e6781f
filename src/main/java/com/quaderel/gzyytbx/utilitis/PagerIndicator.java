/*
 * Linear layout that paints page dots on top of its children. It draws pageCount gray circles of
 * radius 7, dotSpacing apart and centred horizontally, then one dark circle at selectedPosition
 * plus positionOffset. A fractional offset therefore slides the highlight between two dots.
 * Callers set the public fields and must request a redraw themselves, since nothing here
 * invalidates the view.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaderel.gzyytbx.R;

public class PagerIndicator extends LinearLayout {
    public final Paint paint;
    public int pageCount;
    public int dotSpacing;
    public int selectedPosition;
    public float positionOffset;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPosition = 0;
        positionOffset = 0;
        pageCount = 5;
        dotSpacing = 30;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // With the defaults of 5 dots and spacing 30 on a 400 px wide view, startX is (400 - 150)
        // / 2 = 125, so dot centres fall at 133, 163, 193, 223 and 253, all at y = 6.
        int startX = (getMeasuredWidth() - pageCount * dotSpacing) / 2;
        for (int i = 0; i < pageCount; i++) {
            paint.setColor(getResources().getColor(R.color.colorMidGray));
            canvas.drawCircle(startX + 8 + i * dotSpacing, 6, 7, paint);
        }
        paint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        canvas.drawCircle(startX + 8 + (selectedPosition + positionOffset) * dotSpacing, 6, 7, paint);
    }
}
