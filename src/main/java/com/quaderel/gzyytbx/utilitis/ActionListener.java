package com.quaderel.gzyytbx.utilitis;

/**
 * onAction carries an int result; onCancel carries none.
 */
public interface ActionListener {
    /**
     * @param input input value
     */
    void onAction(final int input);

    void onCancel();
}
