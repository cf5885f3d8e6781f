package com.quaderel.gzyytbx.columns.song;

import android.Manifest;
import android.os.CountDownTimer;
import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class RecordClickListener implements View.OnClickListener {
    public final songMain context;
    public RecordClickListener(songMain parent){
        this.context = parent;
    }
    @Override
    public void onClick(View v) {
        // playState 1 means recording. The timer is cancelled before the recorder stops. An
        // IllegalStateException from stop() is logged and ignored, and the recorder is always
        // cleared.
        if (context.playState==1){//recording
            if (context.countdownTimer != null) {
                context.countdownTimer.cancel();
                context.countdownTimer = null;
            }
            if(context.recoder!=null) {
                try{
                    context.recoder.stop();
                }catch(IllegalStateException e){
                    e.printStackTrace();
                }
                context.recoder = null;
            }
        }else if (context.playState==0 && context.shieldDelayMs>=100) {//record
            context.mainActivity.requestPermissions(9, new MultiCallbackAdapter(17,this), Manifest.permission.RECORD_AUDIO);
        }
    }
}
