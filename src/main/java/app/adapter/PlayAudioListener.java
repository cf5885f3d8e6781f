/*
 * Plays one clip of a listening item: the clicked view's tag gives the audio URL, and start and
 * end times in seconds, passed as strings, fix which span is played. It restarts listeningMain's
 * shared media player, starts the view's frame animation, and sets the shared offset, length, time
 * labels and seek bar. It then hands the length to listeningMain's play timer.
 */
package app.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.columns.listening.listeningMain;

import java.io.IOException;
import java.util.Locale;

public final class PlayAudioListener implements View.OnClickListener {
    public final String endTime;
    public final listeningMain main;
    public final String st;
    public PlayAudioListener(listeningMain main, String st, String et) {
        this.main = main;
        this.st = st;
        endTime = et;
    }

    @Override
    public void onClick(View view) {
        listeningMain main = this.main;
        if (main.mediaPlayer != null) {
            String url = (String)view.getTag();
            // A null URL or one shorter than three characters is ignored and changes nothing.
            if (url == null || url.length() < 3) return;

            if(main.mediaPlayer.isPlaying()) {
                main.mediaPlayer.stop();
                if (main.playAnimation != null) {
                    main.playAnimation.selectDrawable(0);
                    main.playAnimation.stop();
                }
            }
            // The animation comes from an ImageView's image or from a TextView's left drawable,
            // and that drawable must be an AnimationDrawable; other view types stop here.
            if(view instanceof ImageView) {
                main.playAnimation = (AnimationDrawable)((ImageView)view).getDrawable();
            } else {
                if(!(view instanceof TextView))
                    return;
                main.playAnimation = (AnimationDrawable)((TextView)view).getCompoundDrawables()[0];
            }
            if (main.playAnimation != null) {
                main.playAnimation.start();
            }
            // prepare() loads the source synchronously; if it fails, the animation goes back to
            // its first frame and the timing state is left as it was.
            try {
                main.mediaPlayer.reset();
                main.mediaPlayer.setDataSource(url);
                main.mediaPlayer.prepare();
            } catch (IOException e) {
                if (main.playAnimation != null) {
                    main.playAnimation.selectDrawable(0);
                    main.playAnimation.stop();
                }
                e.printStackTrace();
                return;
            }

            // A missing or unparsable time counts as 0.
            double startTime = 0.0;
            if(!TextUtils.isEmpty(st)) {
                try {
                    startTime = Double.parseDouble(st);
                } catch (Exception err) {
                    startTime = 0.0;
                }
            }
            double endTime = 0.0;
            if(!TextUtils.isEmpty(this.endTime)) {
                try {
                    endTime = Double.parseDouble(this.endTime);
                } catch (Exception err) {
                    endTime = 0.0;
                }
            }
            // pendingCount holds the clip start in milliseconds and pendingIndex its length: start
            // 1.5 and end 4.25 give 1500 and 2750. An end at or below 0.001 means the length runs
            // from the start to the end of the file.
            main.pendingCount = (int)(startTime * 1000.0);

            if (endTime > 0.001) {
                main.pendingIndex = (int)((endTime - startTime) * 1000.0);
            } else {
                main.pendingIndex = main.mediaPlayer.getDuration() - main.pendingCount;
            }
            main.startText.setText("0:00.000");
            main.progressText.setText("0:00.000");
            // Formats the length as m:ss.mmm, so 2750 ms shows as 0:02.750 and 75500 ms as
            // 1:15.500.
            int duration = main.pendingIndex;
            int minute = duration / 1000 / 60;
            duration = duration / 1000 - minute * 60;
            String time = String.format(Locale.CHINESE, "%d:%02d.%03d", minute, duration, main.pendingIndex % 1000);
            main.endText.setText(time);
            main.audioSeekBar.setMax(main.pendingIndex);
            main.audioSeekBar.setProgress(0);
            listeningMain.startPlayTimer(main, main.pendingIndex);
        }
    }
}
