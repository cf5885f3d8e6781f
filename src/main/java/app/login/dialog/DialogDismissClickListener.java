/*
 * Closes the UserSelectDialog's dialog on tap. The isShowing check makes a tap on an already
 * closed dialog do nothing.
 */
package app.login.dialog;

import android.view.View;

public final class DialogDismissClickListener implements View.OnClickListener {
    public final UserSelectDialog dialogHolder;
    public DialogDismissClickListener(UserSelectDialog target){ dialogHolder = target; }
    @Override public void onClick(View view) {
        if (dialogHolder.dialog.isShowing()) dialogHolder.dialog.dismiss();
    }
}
