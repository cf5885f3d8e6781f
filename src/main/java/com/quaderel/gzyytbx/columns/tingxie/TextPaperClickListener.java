/*
 * Toggles sentence playback on a DtTextPaper based on the action button's label. The label "播放"
 * (play) restarts from the selected item, and any other label pauses.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.view.View;

public final class TextPaperClickListener implements View.OnClickListener {
   public final DtTextPaper paper;

   public TextPaperClickListener(DtTextPaper paper) {
      this.paper = paper;
   }

   @Override
   public void onClick(View view) {
      DtTextPaper paper = this.paper;
      if (paper.actionButton.getText().toString().equals("播放")) {
         // The index is reset before playing, and playback resumes at the current item's index, or
         // at 0 if no item is selected.
         paper.currentIndex = 0;
         if (paper.currentItem == null) {
            DtTextPaper.playItem(paper, 0);
         } else {
            DtTextPaper.playItem(paper, paper.currentItem.index);
         }
      } else {
         DtTextPaper.pausePlayback(paper);
      }

   }
}
