/*
 * Runs one of two layout steps for an exerType5 screen. Mode 0 records the drag area's size; any
 * other mode shrinks the parent layout of each blank text view through exerType5.shrinkToFit.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class ExerciseTypeFiveLayoutTask implements Runnable {
    public final int mode; public final exerType5 type;

    public ExerciseTypeFiveLayoutTask(exerType5 type, int mode) {
        this.mode = mode;  this.type = type;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                int count=this.type.blankViews.size();
                for(int i=0;i<count;i++)
                {
                    // Each blank must be a TextView whose parent is a LinearLayout, otherwise the
                    // casts throw.
                    LinearLayout l=(LinearLayout)((TextView)this.type.blankViews.get(i)).getParent();
                    exerType5.shrinkToFit(l);
                }
                break;
            }
            // Height goes into exerIndex and width into pageOffset. Both read 0 if the drag area
            // hasn't been laid out yet.
            case 0: this.type.exerIndex = this.type.dragArea.getHeight(); this.type.pageOffset = this.type.dragArea.getWidth(); break;
        }
    }
}
