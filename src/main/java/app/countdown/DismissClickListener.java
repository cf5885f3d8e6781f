/*
 * Click listener that closes the Dialog held in a PopupController's value, then casts that popup's
 * payload to DeviceInfoProvider.
 */
package app.countdown;

import android.app.Dialog;
import android.view.View;

import app.drawing.DeviceInfoProvider;

public final class DismissClickListener implements View.OnClickListener {
    public final PopupController dialog;

    public DismissClickListener(PopupController popup) {
		
        this.dialog = popup;
    }

    @Override
    public void onClick(View view) {
		
        // A dialog that is already hidden makes the click do nothing.
        if (((Dialog) dialog.value).isShowing()) {
            ((Dialog) dialog.value).dismiss();
            // fails if no callback was passed to the popup
            ((DeviceInfoProvider) dialog.payload).getClass();
        }

    }
}
