package listeners;

import android.content.Intent;
import android.view.View;

import com.quaderel.gzyytbx.columns.letter.LetterInduction;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;

/**
 * Full-screen button of the letter intro: pauses the video and opens it in FilmPlayOnActivity
 * with its title, address and position. The result returns to the fragment under request code 11.
 */
public final class NoteBackClickListener implements View.OnClickListener {
    public final LetterInduction induction;

    public NoteBackClickListener(LetterInduction induction) {
        this.induction = induction;
    }

    @Override
    public void onClick(View v) {
        induction.videoView.pause();
        Intent intent = new Intent(induction.mainActivity, FilmPlayOnActivity.class);
        intent.putExtra("title", induction.currentLetter);
        intent.putExtra("url", induction.videoSource);
        intent.putExtra("time", induction.videoView.getCurrentPosition());
        induction.startActivityForResult(intent, 11);
    }
}
