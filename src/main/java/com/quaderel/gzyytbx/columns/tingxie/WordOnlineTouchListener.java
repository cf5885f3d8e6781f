/*
 * Handles presses on the spelling keypad of a DtWordOnline screen. Type 0 is for edit buttons,
 * picked by label, and any other type is for letter keys. The word view holds one two-character
 * slot per letter: a letter or "_", then a space. Keys fill, clear and grade those slots. Down and
 * up swap pressed and normal backgrounds; a cancel only restores the background.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.adapter.UnitListAdapter;
import app.pay.AddWordClickListener;
import com.quaderel.gzyytbx.R;

import java.util.ArrayList;

public final class WordOnlineTouchListener implements View.OnTouchListener {
   public final int type;
   public final DtWordOnline online;

   public WordOnlineTouchListener(DtWordOnline online, int type) {
      this.type = type;
      this.online = online;
   }

   @Override
   public final boolean onTouch(View view, MotionEvent event) {
      int action = -1;
      DtWordOnline online = this.online;
      if (type == 0) {
         // Edit buttons: delete, clear, confirm.
         if (event.getAction() == 0) {
            view.setBackgroundResource(R.drawable.gradual_yellow_d);
         } else if (event.getAction() == 1 || event.getAction() == 3) {
            view.setBackgroundResource(R.drawable.gradual_yellow);
            // Edit buttons do nothing until a word record is loaded, and they return false in that
            // case.
            if (online.currentRecord == null) {
               return false;
            }
            if (event.getAction() == 3) {
               return true;
            }

            String label = ((Button)view).getText().toString();
            // The labels are delete, clear and confirm; any other label leaves the action at -1,
            // so nothing runs.
            switch(label) {
            case "删除":
               action = 0;
               break;
            case "清空":
               action = 1;
               break;
            case "确定":
               action = 2;
               break;
            default:
               break;
            }

            switch(action) {
            case 0: {
               online.mainActivity.playClickSound();
               String text = online.wordView.getText().toString();
               int blank = text.indexOf("_ ");
               // With no blank left (-1), the last slot is blanked. With blank 0, the last slot
               // becomes a blank again. Otherwise the slot just before the first blank is removed:
               // "a b _ _ " with blank at 4 becomes "a _ _ _ ".
               if (blank < 2) {
                  text = text.substring(0, text.length() - 2) + "_ ";
               } else {
                  text = text.substring(0, blank - 2) + "_ " + text.substring(blank);
               }

               online.wordView.setText(text);
               break;
            }
            case 1:
               online.mainActivity.playClickSound();
               // Clearing restores the all-blank text stored on the screen.
               online.wordView.setText(online.blankText);
               break;
            case 2: {
               online.mainActivity.playClickSound();
               String word = online.currentRecord.word;
               String text = online.wordView.getText().toString();
               SpannableString spannable = new SpannableString(text);
               boolean allCorrect = true;

               // Each letter sits at an even position, followed by a separator.
               for (int i = 0; i < word.length(); i++) {
                  String expected = word.substring(i, i + 1);
                  int position = i * 2;
                  String typed = text.substring(position, position + 1);
                  if (expected.toLowerCase().equals(typed.toLowerCase())) {
                     // The match ignores case. The green span (0xFF00FF00), or the red one for a
                     // miss, covers the letter and its separator. For "cat" and "c a x ", only
                     // positions 4 to 6 turn red.
                     spannable.setSpan(new ForegroundColorSpan(-16711936), position, position + 2, 33);
                  } else {
                     spannable.setSpan(new ForegroundColorSpan(-65536), position, position + 2, 33);
                     allCorrect = false;
                  }
               }

               online.wordView.setText(spannable);
               if (allCorrect) {
                  UnitListAdapter adapter = online.adapter;
                  if (adapter != null) {
                     ArrayList items = adapter.items;
                     // Moving on happens only when the word is fully correct and is not the last
                     // item in the adapter.
                     if (items != null && online.currentRecord.index < items.size() - 1) {
                        DtWordOnline.stopPlayback(online);
                        online.actionButton.setText("暂停");
                        online.handler = new Handler();
                        // Playback is stopped and the button shows "暂停" (pause). A follow-up task
                        // is then posted on a new handler after 800 ms.
                        online.handler.postDelayed(new AddWordClickListener(29, this), 800L);
                     }
                  }
               }
               break;
            }
            default:
               break;
            }
         }

         return true;
      } else {
         // Letter keys fill the first blank.
         if (event.getAction() == 0) {
            view.setBackgroundResource(R.drawable.gradual_blue_d);
         } else if (event.getAction() == 1 || event.getAction() == 3) {
            view.setBackgroundResource(R.drawable.gradual_blue);
            if (event.getAction() == 3) {
               return true;
            }
            String text = online.wordView.getText().toString();
            // A letter replaces the underscore of the first blank slot: "a _ _ " becomes "a b _ "
            // when b is pressed. If no blank is left, the wrong-answer sound plays.
            int blank = text.indexOf("_ ");
            if (blank > -1) {
               online.mainActivity.playClickSound();
               String letter = ((TextView)view).getText().toString();
               online.wordView.setText(text.substring(0, blank) + letter + text.substring(blank + 1));
            } else {
               online.mainActivity.playWrongSound();
            }
         }

         return true;
      }
   }
}
