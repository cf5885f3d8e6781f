/*
 * Shows or hides the original on the online word screen, using the button label as the state.
 * "看原文" becomes "关原文" and sets stopped2 true; any other label reverses both.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;

public final class WordOriginalToggleListener implements View.OnClickListener {

    public final DtWordOnline online;
    public final Button toggleButton;

    public WordOriginalToggleListener(DtWordOnline online, Button button) {
        this.online = online;
        this.toggleButton = button;
    }

    @Override
    public void onClick(View view) {
        Button button = toggleButton;
        String label = button.getText().toString();
        DtWordOnline self = online;
        if (label.equals("看原文")) {
            button.setText("关原文");
            self.stopped2 = true;
        } else {
            button.setText("看原文");
            self.stopped2 = false;
        }
        // The null check covers the case where no adapter has been built yet. Otherwise the rows
        // are redrawn so they pick up the new stopped2 value.
        BaseAdapter adapter = self.adapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
