/*
 * Image view that cycles through a list of drawable resource ids. setImageResources shows the
 * starting image, at index 0 or at a random index when randomStart is set. It must run before
 * startAutoSwitch, which does nothing with a null or empty list. startAutoSwitch queues a
 * VideoTaskRunnable built with 4 and this view to run after 5.5 seconds; stopAutoSwitch cancels
 * it.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;

import java.util.Random;

public class AutoSwitchImageView extends AppCompatImageView {
    public boolean switchEnabled;
    public int[] imageResIds;
    public VideoTaskRunnable switchTask;
    public boolean randomStart;
    public int currentIndex;

    public AutoSwitchImageView(Context context) { super(context, null); }
    public AutoSwitchImageView(Context context, AttributeSet attrs) { super(context, attrs, 0); }
    public AutoSwitchImageView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public final void setImageResources(int[] imageResIds) {
        this.imageResIds = imageResIds;
        if (this.randomStart && imageResIds.length > 0) {
            // Random index from 0 to length-1; e.g. three ids give 0, 1 or 2.
            this.currentIndex = new Random().nextInt(imageResIds.length);
        } else {
            this.currentIndex = 0;
        }
        if (imageResIds.length > 0) {
            setImageResource(imageResIds[this.currentIndex]);
        }
    }

    public final void startAutoSwitch() {
        if (this.imageResIds != null && this.imageResIds.length != 0) {
            if (this.switchTask != null) {
                // Cancels any pending task first, so this method leaves at most one queued.
                removeCallbacks(this.switchTask);
                this.switchTask = null;
            }
            this.switchTask = new VideoTaskRunnable(4, this);
            postDelayed(this.switchTask, 5500L);
        }
    }

    public final void stopAutoSwitch() {
        if (this.switchTask != null) {
            removeCallbacks(this.switchTask);
            this.switchTask = null;
        }
    }
}
