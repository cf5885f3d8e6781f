/*
 * Starts recording on a tap by first asking MainActivity for the record-audio permission, with a
 * MultiCallbackAdapter wrapping this listener as the callback.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

public final class RecordAudioClickListener implements View.OnClickListener {

    public final WordRead wordRead;

    public RecordAudioClickListener(WordRead wordRead) {
        this.wordRead = wordRead;
    }

    @Override
    public void onClick(View view) // 录音，先申请录音权限
    {
        // currentAudioIndex works as a guard. Only a value of 0 proceeds, and it is set to 1
        // before the request, so further taps while it is 1 do nothing.
        if (this.wordRead.currentAudioIndex != 0) return;
        this.wordRead.currentAudioIndex = 1;
        this.wordRead.mainActivity.requestPermissions(9, new MultiCallbackAdapter(29 , this),  "android.permission.RECORD_AUDIO");
    }
}
