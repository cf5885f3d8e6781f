/*
 * Click handler for a permission dialog's button. It reports an empty sample array with the stored
 * index to the shared listener, then dismisses the activity's permission dialog.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.DialogInterface;

public final class ConfirmClickListener2 implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int index;
    public ConfirmClickListener2(BaseActivity activity, int i) {
        this.activity = activity;
        this.index = i;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener is a static field, so it may be unset; in that case only the dismiss runs.
        SampleListener listener = BaseActivity.sampleListener;
        if (listener != null) {
            listener.onSamples(new int[0], index);
        }

        activity.permissionDialog.dismiss();
    }
}
