/*
 * Toggles word playback on a DtWordPaper based on the action button's label. The label "播放" (play)
 * resets the play mode to 0 and plays from the selected item, and any other label stops playback.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.view.View;

public final class WordPaperClickListener implements View.OnClickListener {
   public final DtWordPaper paper;

   public WordPaperClickListener(DtWordPaper paper) {
      this.paper = paper;
   }

   @Override
   public void onClick(View view) {
      DtWordPaper paper = this.paper;
      if (paper.actionButton.getText().toString().equals("播放")) {
         paper.playMode = 0;
         // Playback starts at row 0 when no item is selected, otherwise at the selected item's
         // index.
         if (paper.currentItem == null) {
            DtWordPaper.playItem(paper, 0);
         } else {
            DtWordPaper.playItem(paper, paper.currentItem.index);
         }
      } else {
         DtWordPaper.stopPlayback(paper);
      }

   }
}
