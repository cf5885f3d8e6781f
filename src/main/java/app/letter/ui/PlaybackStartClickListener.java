/*
 * On tap, hides playVideoIcon2 and starts wordVideo. LetterCompletionListener mode 0 makes the
 * icon visible again on completion.
 */
package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

public final class PlaybackStartClickListener implements View.OnClickListener {
    public final LetterMain main;

    public PlaybackStartClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        LetterMain l = this.main;
        l.playVideoIcon2.setVisibility(View.GONE);
        l.wordVideo.start();
    }
}
