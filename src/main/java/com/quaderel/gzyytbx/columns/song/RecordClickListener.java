/*
 * Toggles audio recording from one button by the fragment's playState. State 1 cancels the
 * countdown and stops the recorder. State 0 requests the RECORD_AUDIO permission, with the outcome
 * delivered to a MultiCallbackAdapter holding this listener with code 17.
 */
package com.quaderel.gzyytbx.columns.song;

import android.Manifest;
import android.os.CountDownTimer;
import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class RecordClickListener implements View.OnClickListener {
    public final songMain owner;
    public RecordClickListener(songMain parent){
        this.owner = parent;
    }
    @Override
    public void onClick(View v) {
        if (owner.playState==1){//recording
            if (owner.countdownTimer != null) {
                owner.countdownTimer.cancel();
                owner.countdownTimer = null;
            }
            if(owner.recorder!=null) {
                // stop() throws IllegalStateException when the recorder is not recording; it is
                // logged and the reference is dropped anyway.
                try{
                    owner.recorder.stop();
                }catch(IllegalStateException e){
                    e.printStackTrace();
                }
                owner.recorder = null;
            }
        }else if (owner.playState==0 && owner.shieldDelayMs>=100) {//record
            owner.mainActivity.requestPermissions(9, new MultiCallbackAdapter(17,this), Manifest.permission.RECORD_AUDIO);
        }
    }
}
