package app.textfield;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog;

import java.io.File;
import java.io.IOException;

/**
 * OK button of a word-order exercise (type 3): it marks the answers like the other OK buttons and
 * then plays the sentence's own recording, mediaName in the lesson folder, when it is there. mode
 * is the AudioClickListener4 mode it takes the place of (1: mark the answers only).
 */
public final class SubmitTouchListener implements View.OnTouchListener {
    public final ExerciseDialog quiz;
    public final String mediaName;
    public final int mode;

    public SubmitTouchListener(ExerciseDialog quiz, String mediaName, int mode) {
        this.quiz = quiz;
        this.mediaName = mediaName;
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.gradual_yellow_d);
            return false;
        }
        if (motionEvent.getAction() != MotionEvent.ACTION_UP && motionEvent.getAction() != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        view.setBackgroundResource(R.drawable.gradual_yellow);
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            return false;
        }
        quiz.activity.playClickSound();
        ExerciseDialog.markAnswers(quiz);
        MediaPlayer player = quiz.mediaPlayer;
        if (player != null && !TextUtils.isEmpty(mediaName) && new File(quiz.lessonDir + mediaName).isFile()) {
            player.reset();
            try {
                player.setDataSource(quiz.lessonDir + mediaName);
                player.prepare();
                player.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
