/*
 * Video view that sizes itself to keep the video's aspect ratio inside the space its parent
 * allows, using videoWidth and videoHeight set through the setters; until both are positive it
 * keeps the default measured size.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullScreenVideoView extends VideoView {
	public int videoWidth;
	public int videoHeight;
	public FullScreenVideoView(Context context) {
		super(context);
	}
	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public int getVideoHeight() {
		return videoHeight;
	}
	public int getVideoWidth() {
		return videoWidth;
	}
	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {

            // Cross-multiplying compares the aspect ratios without division, and the side that is
            // too large is scaled down. A 1920x1080 video in 1080x1920 space: 1920*1920 exceeds
            // 1080*1080, so height becomes 1080*1080/1920 = 607 and width stays 1080.
            if (videoWidth * height  > width * videoHeight) {
                height = width * videoHeight / videoWidth;
            } else if (videoWidth * height  < width * videoHeight) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
	}
	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}
}
