/*
 * Two callbacks, one for a dialog's cancel action and one for its confirm action.
 */
package com.quaderel.gzyytbx.utilitis;

public interface DialogActionListener {
    void onCancel2();

    void onConfirm();
}
