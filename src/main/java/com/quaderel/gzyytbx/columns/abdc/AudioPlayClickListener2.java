/*
 * Handles taps on the audio icons of AbdcMain, which holds all the state shared between taps. A
 * tap is ignored when there is no player or while hasWord is false. Otherwise any playing clip is
 * stopped, and the icon tapped before, remembered in spareIndex, is set back to image level 1. On
 * ivAudio1 or ivAudio0 there are two paths. The word is either spelled out by splicing per-letter
 * clips from letterData into a temp file, passed to a BackgroundTask while an AddWordClickListener
 * countdown runs, or the tag's source is played straight through mediaPlayer.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import app.pay.BackgroundTask;
import countdown.AddWordClickListener;
import app.ui.dispatch.MultiRoleHolder;

public final class AudioPlayClickListener2 implements View.OnClickListener {
    public final AbdcMain owner;

    public AudioPlayClickListener2(AbdcMain main) {
        this.owner = main;
    }

    @Override
    public void onClick(View view) {
        AbdcMain main = owner;
        if (main.mediaPlayer == null || !main.hasWord) {
            return;
        }
        if (main.mediaPlayer.isPlaying()) {
            main.mediaPlayer.stop();
            View audioFlag = main.rootView.findViewById(main.spareIndex);
            if (audioFlag instanceof ImageView) {
                ((ImageView) audioFlag).setImageLevel(1);
            }
        }
        // Stored before the tag checks, so even a tap that plays nothing becomes the icon reset on
        // the next tap.
        main.spareIndex = view.getId();
        String source = (String) view.getTag();
        if (source != null) {
            // Tags of fewer than three characters count as no source and end the tap here.
            if (source.length() < 3) {
                return;
            }
            if (view.getId() == R.id.ivAudio1 || view.getId() == R.id.ivAudio0) {
                AbdcMain.spinWordImage(main);
                if (main.letterSound && main.letterData != null && main.wordView.getText().toString().length() > 1) {
                    // ivAudio1 maps to index 0 and table modes 0 and 1; ivAudio0 maps to index 1
                    // and modes 2 and 3.
                    int index = view.getId() == R.id.ivAudio1? 0 : 1;
                    // Cleared here so that further taps return early while the spelling is under
                    // way.
                    main.hasWord = false;
                    String word = main.wordView.getText().toString();
                    MultiRoleHolder callback = new MultiRoleHolder(this, source, 10, false);
                    // E.g. "cat" on ivAudio1 gives 3 * 11 * 100 + 100 = 3400 with a step of 1100;
                    // the length counts every character of the text, not only the letters kept for
                    // splicing.
                    int totalTime = word.length() * (index == 0 ? 11 : 7) * 100 + 100;
                    long countStep = (index == 0 ? 11 : 7) * 100;
                    main.countDownTimer = new AddWordClickListener(main, totalTime, countStep, 3);
                    main.stateStore = callback;
                    String pureWord = word.replaceAll("[^a-zA-Z]", "").toUpperCase();
                    char[] letters = pureWord.toCharArray();
                    byte[] byteBuffer = new byte[320000];
                    int offset = 0;
                    main.countDownTimer.start();
                    // Splice each letter's clip out of the letter sound data; the last letter uses the ending variant
                    for (int i = 0; i < letters.length; i++) {
                        char ch = letters[i];
                        int mode = index * 2;
                        if (i == letters.length - 1) {
                            mode++;
                        }
                        // emptyIds holds 26 entries per mode, and a clip runs from one letter's
                        // entry up to the next. E.g. a final C on ivAudio1 uses mode 1, so entries
                        // 28 and 29.
                        int pos1 = BitmapUtils.emptyIds[mode * 26 + ch - 65];
                        int pos2 = BitmapUtils.emptyIds[mode * 26 + ch - 64];
                        System.arraycopy(main.letterData, pos1, byteBuffer, offset, pos2 - pos1);
                        offset += (pos2 - pos1);
                    }
                    try {
                        File tempFile = new File(MainApp.filesDirPath + "/TempLetter");
                        tempFile.deleteOnExit();
                        FileOutputStream fos = new FileOutputStream(tempFile);
                        fos.write(byteBuffer, 0, offset);
                        fos.close();
                        Handler handler = new Handler();
                        Runnable runnable = new BackgroundTask(main, tempFile, callback, 3);
                        handler.post(runnable);
                    } catch (IOException e) {
                        e.printStackTrace();
                        callback.startMediaPlayback();
                    }
                } else {
                    main.stateStore = null;
                    main.hasWord = true;
                    if (main.mediaPlayer != null) {
                        try {
                            // The player is reset so a new data source can be set on a player that
                            // already held one; prepare runs synchronously, and an IOException
                            // leaves the player unstarted.
                            main.mediaPlayer.reset();
                            main.mediaPlayer.setDataSource(source);
                            main.mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                            return;
                        }
                        main.mediaPlayer.start();
                    }
                }
            }
        }
    }
}
