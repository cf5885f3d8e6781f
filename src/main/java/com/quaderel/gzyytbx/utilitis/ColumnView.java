package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quaderel.gzyytbx.R;

/**
 * A bar in four segments, left to right: words with no level, level 1, level 2, level 3. The
 * adapter sets the shares (ratio1..3) and the segments' rectangles, then redraws.
 */
public class ColumnView extends View {
    public float ratio1;
    public float ratio2;
    public float ratio3;
    public float barWidth;
    public float barHeight;
    public final RectF rect1 = new RectF();
    public final RectF rect2 = new RectF();
    public final RectF rect3 = new RectF();
    public final RectF rect4 = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColumnView(Context context) {
        super(context);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = w;
        barHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSegment(canvas, rect1, R.color.colorLTGray);
        drawSegment(canvas, rect2, R.color.colorbgItem3);
        drawSegment(canvas, rect3, R.color.colorbgItem1);
        drawSegment(canvas, rect4, R.color.colorRight);
    }

    private void drawSegment(Canvas canvas, RectF rect, int colorId) {
        paint.setColor(getResources().getColor(colorId));
        canvas.drawRect(rect, paint);
    }
}
