/*
 * Declares one hook reporting a selection's action, text, icon, value and detail.
 */
package com.quaderel.gzyytbx.utilitis;

public interface InfoCallback {

    void onSelected(int action, String text, int iconId, String value, String detail);
}
