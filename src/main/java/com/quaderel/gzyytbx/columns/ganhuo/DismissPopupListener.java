/*
 * Click handler that dismisses the dialog held by the given ExerciseDialog, so any view it is
 * attached to closes that dialog.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.view.View;

public final class DismissPopupListener implements View.OnClickListener {
    public final ExerciseDialog popupHost;
    public DismissPopupListener(ExerciseDialog popupHost){
        this.popupHost = popupHost;
    }
    @Override
    public void onClick(View v) {
        this.popupHost.dialog.dismiss();
    }
}
