/*
 * Holds the two text views and the checkbox of one role-list row.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.widget.CheckBox;
import android.widget.TextView;

public final class RoleViewHolder {
    public TextView titleText;
    public TextView subtitleText;
    public CheckBox checkBox;
}
