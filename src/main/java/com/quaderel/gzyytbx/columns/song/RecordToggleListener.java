/*
 * Switches the follow-read panel on or off. The current mode is read from the clicked view's
 * Boolean tag, and the flipped mode is written back to pronunButton's tag. Turning it on stops
 * recording and shows the panel with the current sentence. Turning it off stops recording, reloads
 * preferences and hides the panel.
 */
package com.quaderel.gzyytbx.columns.song;

import android.view.View;

import com.quaderel.gzyytbx.R;

public final class RecordToggleListener implements View.OnClickListener {
    public final songMain main;

    public RecordToggleListener(songMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View view) {
        int n = this.main.sentenceCount;
        // Without sentences the click is ignored and the mode stays unchanged.
        if (n <= 0) return;
        // The tag must hold a Boolean, and it overrides autoPlayMode before the flip.
        this.main.autoPlayMode = (boolean) view.getTag();
        boolean previousMode = this.main.autoPlayMode;
        this.main.autoPlayMode = !previousMode;

        if (!previousMode) {
            this.main.lastFileName = "";
            this.main.stopRecording();
            this.main.pronunLayout.setVisibility(View.VISIBLE);
            this.main.pronunButton.setCompoundDrawablesWithIntrinsicBounds(null, this.main.getResources().getDrawable(R.drawable.ic_bottom_record_recover), null, null);
            this.main.pronunButton.setText("关闭");
            this.main.readTextContinue = false;
            if (this.main.currentIndex >= 0 && this.main.currentIndex < this.main.sentenceCount) {
                SongInfo sentence = (SongInfo) this.main.sentences.get(this.main.currentIndex);

                // Only a valid currentIndex is shown; otherwise the panel opens without a
                // sentence.
                this.main.showSentence(sentence);
            }
        } else {
            this.main.lastFileName = "";
            this.main.stopRecording();
            this.main.loadPreferences();
            this.main.pronunLayout.setVisibility(View.GONE);
            this.main.pronunButton.setCompoundDrawablesWithIntrinsicBounds(null, this.main.getResources().getDrawable(R.drawable.ic_bottom_record), null, null);
            this.main.pronunButton.setText("跟读");
        }

        this.main.pronunButton.setTag(this.main.autoPlayMode);
    }
}
