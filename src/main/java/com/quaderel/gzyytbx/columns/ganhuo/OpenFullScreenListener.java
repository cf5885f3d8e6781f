/*
 * Click handler that pauses the classMain page's current player, records its position and opens
 * FullScreenClass with the media URL, the lists and that position as extras. For audio lessons
 * (lessonType 0) the page's audioItems go under "slidlist"; slideItems always go under "exerlist",
 * matching the keys FullScreenClass reads. The page starts the activity for a result with request
 * code 11.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public final class OpenFullScreenListener implements View.OnClickListener {
    public final classMain page;
    public OpenFullScreenListener(classMain classMain) {
        this.page = classMain;
    }
    @Override
    public void onClick(View view) {
        Intent openFullscreen = new Intent(this.page.mainActivity, FullScreenClass.class);
        Bundle bundle = new Bundle();
        int currentPosition;
        if(this.page.lessonType == 0){
            this.page.audioPlayer.pause();
            currentPosition = this.page.audioPlayer.getCurrentPosition();
            bundle.putSerializable("slidlist",this.page.audioItems);
        }else{
            this.page.video_play.pause();
            currentPosition = this.page.video_play.getCurrentPosition();
        }
        bundle.putSerializable("exerlist",this.page.slideItems);
        bundle.putString("url",this.page.mediaUrl);
        bundle.putInt("currenttime", currentPosition);
        openFullscreen.putExtras(bundle);
        this.page.startActivityForResult(openFullscreen ,11);
    }
}
