/*
 * Closes the portrait player and hands the caller result code 11, with the video view's current
 * position under the "result" extra.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import android.content.Intent;
import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
   public final FilmPlayPortrait portrait;

   public ExitClickListener(FilmPlayPortrait portrait) {
       this.portrait = portrait;
   }


   @Override
   public void onClick(View v) {
       Intent resultIntent = new Intent();
       resultIntent.putExtra("result", portrait.videoView.getCurrentPosition());
       // The result has to be set before finish() so that it travels back with the closing
       // activity.
       portrait.setResult(11, resultIntent);
       portrait.finish();
   }
}
