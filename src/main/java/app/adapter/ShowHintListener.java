/*
 * Shows the selected question's correct answer as a short toast on click; nothing happens while no
 * question is selected.
 */
package app.adapter;

import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.columns.listening.listeningMain;

public final class ShowHintListener implements View.OnClickListener {
    public final listeningMain main;
    public ShowHintListener(listeningMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        listeningMain main = this.main;
        if (main.selectedItem == null)
            return;

        Toast.makeText(main.mainActivity, main.selectedItem.answer, Toast.LENGTH_SHORT).show();
    }
}
