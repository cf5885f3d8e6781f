/*
 * Plays word audio when an audio icon on the WordMain screen is tapped. Playback comes either
 * straight from the path in the view's tag or, for the two main audio icons with letter sound on,
 * from per-letter clips joined from letterHatData into a temp file. That file is handed, with a
 * MultiRoleHolder, to a BackgroundTask posted on a Handler. The autoPlaying and dataStore fields
 * on WordMain record which path is active.
 */
package com.quaderel.gzyytbx.columns.word;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import app.pay.BackgroundTask;
import app.ui.dispatch.MultiRoleHolder;

public final class WordMainAudioListener implements View.OnClickListener{

    public final WordMain main;

    public WordMainAudioListener(final WordMain main) {
        this.main = main;
    }

    @Override
    public void onClick(View v) {
        // The spelling branch below clears autoPlaying, so further taps are ignored until it is
        // set true again.
        if(this.main.mediaPlayer == null || !this.main.autoPlaying){
            return;
        }
        if(this.main.mediaPlayer.isPlaying()){
            this.main.mediaPlayer.stop();
            // stateFlag still holds the id of the previously tapped view, so that icon's image is
            // the one restored when its playback is stopped.
            View view = this.main.rootView.findViewById(this.main.stateFlag);
            if(view instanceof ImageView){
                HostFragment.applyLocalImageLevel((ImageView)view);
            }
        }
        this.main.stateFlag = v.getId();
        String audio = (String)v.getTag();
        if(audio == null || audio.length() < 3){
            return;
        }
        if((v.getId() == R.id.ivAudio1 || v.getId() == R.id.ivAudio0) && MainApp.settings.letterSound && this.main.letterHatData != null && this.main.wordText.getText().toString().length() > 1){
            final int flag = v.getId() == R.id.ivAudio1 ? 0 : 1;
            this.main.autoPlaying = false;
            String text = this.main.wordText.getText().toString();
            final MultiRoleHolder holder = new MultiRoleHolder(this,audio,16,false);
            this.main.dataStore = holder;
            text = text.replaceAll("[^a-zA-Z]","").toUpperCase();
            byte[] assembly = new byte[320000];
            char[] char1 = text.toCharArray();
            int length = 0;
            // Concatenate the recorded clip of each letter; the last letter uses its final-position variant
            for(int i = 0; i < char1.length; i++){
                // Each capital maps to 0 to 25 and is shifted into one of four banks of 26, chosen
                // by icon and by last position; CAT from ivAudio1 gives 2, 0 and 45, and from
                // ivAudio0 gives 54, 52 and 97.
                int voiceId = (int)char1[i] - 65 + 26 * (flag * 2 + (i == char1.length - 1 ? 1 : 0));
                int offset = BitmapUtils.emptyIds[voiceId];
                // emptyIds holds start offsets, so the entry after this clip's start marks where
                // the clip ends.
                int len = BitmapUtils.emptyIds[voiceId + 1] - offset;
                System.arraycopy(this.main.letterHatData,offset,assembly,length,len);
                length += len;
            }
            try{
                File tempFile = new File(MainApp.filesDirPath + "/TempLetter");
                tempFile.deleteOnExit();
                FileOutputStream outputStream = new FileOutputStream(tempFile);
                outputStream.write(assembly,0,length);
                outputStream.close();
                new Handler().post(new BackgroundTask(this.main,tempFile,holder, 4));
            }catch (IOException ie){
                ie.printStackTrace();
                // The temp file could not be written, so the holder starts playback directly
                // instead of through the posted task.
                holder.startMediaPlayback();
            }
        }else{
            this.main.dataStore = null;
            this.main.autoPlaying = true;
            if(this.main.mediaPlayer != null) {
                try {
                    this.main.mediaPlayer.reset();
                    this.main.mediaPlayer.setDataSource(audio);
                    this.main.mediaPlayer.prepare();
                } catch (IOException ie) {
                    ie.printStackTrace();
                    return;
                }
                this.main.mediaPlayer.start();
            }
        }
    }
}
