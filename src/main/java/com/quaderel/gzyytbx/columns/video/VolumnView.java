package com.quaderel.gzyytbx.columns.video;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Volume bar shown while the player is swiped: a dark track filled from the left by the volume
 * percentage (0 to 100).
 */
public class VolumnView extends View {
	public float progress;
	public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public VolumnView(Context context) {
		super(context);
	}

	public VolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setProgress(float progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setColor(Color.DKGRAY);
		canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		paint.setColor(Color.WHITE);
		canvas.drawRect(0, 0, getWidth() * progress / 100, getHeight(), paint);
	}
}
