/*
 * Plain holder of two TextView references with no logic; the fields stay null until a caller
 * assigns them.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.widget.TextView;

public final class PatternTextHolder {
    public TextView durationText;
    public TextView nameText;
}
