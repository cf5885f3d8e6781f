/*
 * Switches the online text screen between showing and hiding the original, using the button label
 * as the state. "看原文" becomes "关原文" and sets isPrepared true; any other label switches back and
 * clears it.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

public final class TextOriginalToggleListener implements View.OnClickListener {

    public final DtTextOnline online;
    public final Button toggleButton;

    public TextOriginalToggleListener(DtTextOnline online, Button button) {
        this.online = online;
        this.toggleButton = button;
    }

    @Override
    public void onClick(View view) {
        Button button = toggleButton;
        String label = button.getText().toString();
        DtTextOnline self = online;
        if (label.equals("看原文")) {
            button.setText("关原文");
            self.isPrepared = true;
        } else {
            button.setText("看原文");
            self.isPrepared = false;
        }
        // The adapter can be null before the list exists. When it is present, notifying it redraws
        // the rows with the new flag.
        BaseAdapter adapter = self.textAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
