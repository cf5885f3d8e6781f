/*
 * On tap, starts brushVideo and hides playVideoIcon. LetterCompletionListener in its default mode
 * makes the icon visible again on completion.
 */
package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.letter.LetterMain;

public final class VideoStartClickListener implements View.OnClickListener {
    public final LetterMain main;

    public VideoStartClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        LetterMain l = this.main;
        l.brushVideo.start();
        l.playVideoIcon.setVisibility(View.GONE);
    }
}
