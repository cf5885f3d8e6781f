/*
 * Handles touches on the on-screen keyboard of online text dictation, editing the answer held in
 * the owner's wordDisplay, where each '_' marks an unfilled letter. An instance built with action
 * 0 serves the command keys, which are told apart by their button label. Any other action value
 * makes it a letter key that fills the first blank. The commands read the owner's maskedWord and
 * currentItem.text, and feedback sounds go through the owner's mainActivity.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

/**
 * 文句在线听写-按键触摸监听
 */
public final class TextOnlineButtonTouchListener implements View.OnTouchListener {

    /**
     * 0 means a command key; every other value is treated as a letter key.
     */
    public final int action;
    public final DtTextOnline owner;

    public TextOnlineButtonTouchListener(DtTextOnline dtTextOnline, int i) {
        this.action = i;
        this.owner = dtTextOnline;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // The pressed background is shown on ACTION_DOWN. The command runs on ACTION_UP only;
        // ACTION_CANCEL just restores the background.
        switch (this.action) {
            case 0:
                //删除、清空、确定
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_yellow_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_yellow);
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        return true;
                    }

                    // The command is picked by the visible label, so a key whose text matches none
                    // of the three labels only resets its background.
                    String str = ((Button) view).getText().toString();
                    switch (str) {
                        case "删除":
                            owner.mainActivity.playClickSound();

                            str = this.owner.wordDisplay.getText().toString();
                            // Position of the first blank; the character just before it is the
                            // last one typed.
                            int i = str.indexOf("_");
                            // Turns the character before the first blank into a blank and keeps
                            // the length. Example: 'ab_c' with i = 2 gives 'a' + '_' + '_c' =
                            // 'a__c'.
                            if (i >= 1) {
                                str = str.substring(0, i - 1) + "_" + str.substring(i);
                            } else {
                                // With no blank (i = -1) or a blank at index 0, the last character
                                // is replaced instead, so 'abc' becomes 'ab_'.
                                str = str.substring(0, str.length() - 1) + "_";
                            }
                            this.owner.wordDisplay.setText(str);
                            break;
                        case "清空":
                            this.owner.mainActivity.playClickSound();

                            // Resets the answer to its masked form, discarding every typed letter.
                            this.owner.wordDisplay.setText(this.owner.maskedWord);
                            break;
                        case "确定":
                            this.owner.mainActivity.playClickSound();

                            str = this.owner.currentItem.text;

                            String answer = this.owner.wordDisplay.getText().toString();
                            SpannableString shower = new SpannableString(answer);
                            // Compares the two texts position by position, ignoring case, and
                            // colours each character of the answer; a blank left as '_' against a
                            // letter shows red. Example: text 'Cat' with answer 'cut' gives c
                            // green, u red and t green. currentItem.text must be at least as long
                            // as the answer, because substring(j, j + 1) is taken from both.
                            for (int j = 0; j < answer.length(); j++) {
                                String str2 = str.substring(j, j + 1);
                                String str3 = answer.substring(j, j + 1);
                                if (str2.toLowerCase().equals(str3.toLowerCase())) {
                                    shower.setSpan(new ForegroundColorSpan(Color.GREEN), j, j + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    shower.setSpan(new ForegroundColorSpan(Color.RED), j, j + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            this.owner.wordDisplay.setText(shower);
                            break;
                    }
                }

                return true;
            default:
                //字母按键，填入第一个空位
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_blue_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_blue);
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        return true;
                    }

                    String answer = this.owner.wordDisplay.getText().toString();
                    // Only the first blank is filled, so letters go in from left to right.
                    int k = answer.indexOf("_");
                    if (k > -1) {
                        this.owner.mainActivity.playClickSound();

                        String s = ((TextView) view).getText().toString();
                        // Replaces the single '_' at k with the key label, so 'c_t' with key 'a'
                        // gives 'cat'.
                        answer = answer.substring(0, k) + s + answer.substring(k + 1);
                        this.owner.wordDisplay.setText(answer);
                    } else {
                        // Every blank is already filled, so the text stays as it is and
                        // playWrongSound signals the refusal.
                        this.owner.mainActivity.playWrongSound();
                    }
                }

                return true;
        }
    }
}
