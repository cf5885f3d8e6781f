package listener;

import android.content.Intent;
import android.view.View;

import com.quaderel.gzyytbx.columns.pindu.PDMain;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;

/**
 * Full-screen button of the phonics page: pauses the video and opens it in FilmPlayOnActivity
 * with its title, address and position. The result returns to the fragment under request code 11.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final PDMain main;

    public ButtonClickListener(PDMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        main.videoView.pause();
        Intent intent = new Intent(main.mainActivity, FilmPlayOnActivity.class);
        intent.putExtra("title", main.currentTitle);
        intent.putExtra("url", main.videoPath);
        intent.putExtra("time", main.videoView.getCurrentPosition());
        main.startActivityForResult(intent, 11);
    }
}
