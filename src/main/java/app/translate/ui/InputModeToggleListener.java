/*
 * Switches the translate screen between typed and spoken input, using the clicked view's tag as
 * the current mode and swapping its icon and whether the fragment shows its text field or its
 * speak button.
 */
package app.translate.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

public final class InputModeToggleListener implements View.OnClickListener {
    public final TranslateFragment fragment;

    public InputModeToggleListener(TranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The tag must already hold an Integer, or the cast or unboxing throws. Tag 0 means
        // typing, so this click moves to voice.
        if (((Integer) view.getTag()).intValue() == 0) {
            view.setTag(1);
            view.setBackgroundResource(R.drawable.ic_send_keyboard);
            fragment.inputEdit.setVisibility(View.GONE);
            fragment.speakButton.setVisibility(View.VISIBLE);
            return;
        }
        view.setTag(0);
        view.setBackgroundResource(R.drawable.ic_send_sound);
        fragment.speakButton.setVisibility(View.GONE);
        fragment.inputEdit.setVisibility(View.VISIBLE);
    }
}
