package com.quaderel.gzyytbx.columns.abdc;

import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.SampleListener;

import app.countdown.PopupController;
import audio.AudioRecorder;
import countdown.AddWordClickListener;

/**
 * Answer to the word-reading dialog's recording permission request (request code 9). When it is
 * granted, the user's take is recorded under "<userId>_<word id>" in the book's audio folder for
 * the dialog's countdown; PopupController kind 10 scores it when the recorder is done.
 */
public final class PermissionResultCallback implements SampleListener {
    public final int kind;
    public final RecordPermissionClickListener listener;

    public PermissionResultCallback(int kind, RecordPermissionClickListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onSamples(int[] results, int requestCode) {
        if (requestCode != 9) {
            return;
        }
        WordReadDialog dialog = listener.owner;
        if (results.length > 0 && results[0] == 0) {
            dialog.playRecordIcon.setImageLevel(0);
            dialog.recordIcon.setImageResource(R.drawable.ic_record_u);
            String name = MainApp.settings.userId + "_" + dialog.wordData.id;
            String path = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + name;
            if (dialog.scoreTask == null) {
                dialog.scoreTask = AudioRecorder.instance;
            }
            dialog.scoreTask.prepare(path, new PopupController(listener, path, name, 10));
            (dialog.countDownTimer = new AddWordClickListener(dialog, dialog.countdownSeconds * 1000)).start();
            dialog.scoreTask.start();
        } else {
            // Without the permission the dialog goes back to idle.
            dialog.scoreLevel = 0;
            Toast.makeText(dialog.activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
        }
    }
}
