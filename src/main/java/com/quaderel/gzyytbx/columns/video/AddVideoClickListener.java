/*
 * Sends a request that adds one video of the owner's current unit to the user's collection when a
 * view is clicked. Each click builds a new HttpRequestTask with function id 106, the video id and
 * the unit id, then runs it on the shared cached executor; no reply is read here.
 */
package com.quaderel.gzyytbx.columns.video;

import android.view.View;

import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.text.StringHelper;

import java.util.HashMap;

/**
 * 把视频加入用户收藏的点击监听器。
 */
public final class AddVideoClickListener implements View.OnClickListener{
    public final int videoId;
    public final videoMain owner;
    public AddVideoClickListener(videoMain owner, int videoId) {
        this.owner = owner;
        this.videoId = videoId;
    }

    @Override
    public void onClick(View v) {
        // Ids of zero or below are ignored, so no request is sent.
        if (videoId <= 0) return;

        videoMain ctx = owner;
        HttpRequestTask task = new HttpRequestTask(ctx.mainActivity);
        String funcId   = String.valueOf(106);
        String vidText  =  String.valueOf(videoId);  // VideoID
        String unitText =  String.valueOf(ctx.unitInfo._id);   // UnitID
        HashMap<String, String> valuesList= StringHelper.twoPairMap("funcid", funcId, "videoid", vidText);
        valuesList.put("unitid",unitText);
        task.signRequest(valuesList);
        task.mode=1;
        task.url= "https://service.example/v3/userdata/addvideo";
        task.executeOnExecutor(HttpRequestTask.cachedExecutor);
    }
}
