/*
 * Drives the on-screen keyboard of a SpellDialog, whose wordView holds one letter or '_' per slot,
 * each slot followed by a space. On down and cancel a button only swaps between its pressed and
 * plain gradient; the edit happens on up. Mode 0 buttons are controls chosen by their label:
 * delete, clear and confirm. Any other mode makes a letter key that fills the first blank.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

public final class LetterButtonTouchListener implements View.OnTouchListener {
    /**
     * 0 selects the yellow control-button branch; any other value selects the blue letter-key
     * branch.
     */
    public final int mode;
    public final SpellDialog owner;

    public LetterButtonTouchListener(SpellDialog dialog, int mode) {
        this.mode = mode;
        this.owner = dialog;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        SpellDialog dialog = owner;
        int bk;
        switch (mode) {
            default:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_blue_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_blue);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundResource(R.drawable.gradual_blue);
                    String btext = dialog.wordView.getText().toString();
                    int bSameIndex = btext.indexOf("_ ");
                    if (bSameIndex > -1) {
                        dialog.activity.playClickSound();
                        String pressed = ((TextView) view).getText().toString();
                        // Only the underscore is replaced and its space kept: in "c a _ _ "
                        // pressing t finds index 4 and gives "c a t _ ".
                        String newStr = btext.substring(0, bSameIndex) + pressed + btext.substring(bSameIndex + 1);
                        dialog.wordView.setText(newStr);
                    } else {
                        // With no blank left the key changes nothing and only plays the wrong
                        // sound.
                        dialog.activity.playWrongSound();
                    }
                }

                break;
            case 0:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_yellow_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_yellow);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    view.setBackgroundResource(R.drawable.gradual_yellow);
                    String btext = dialog.wordView.getText().toString();
                    switch (((Button) view).getText().toString()) {
                        case "删除":
                            dialog.activity.playClickSound();
                            bk = btext.indexOf("_ ");
                            // The slot before the first blank is reset, so "c a _ _ " (index 4)
                            // becomes "c _ _ _ ". When there is no blank (-1) or the blank is
                            // first (0), the last slot is reset instead, so "c a t " becomes "c a
                            // _ ".
                            if (bk >= 2) {
                                btext = btext.substring(0, bk - 2) + "_ " + btext.substring(bk);
                            } else {
                                btext = btext.substring(0, btext.length() - 2) + "_ ";
                            }
                            dialog.wordView.setText(btext);
                            break;
                        case "清空":
                            dialog.activity.playClickSound();
                            // blanks is the dialog's empty template, so every slot is restored at
                            // once.
                            dialog.wordView.setText(dialog.blanks);
                            break;
                        case "确定":
                            dialog.activity.playClickSound();
                            String answer = dialog.wordInfo.word;
                            btext = dialog.wordView.getText().toString();
                            SpannableString coloredAnswer = new SpannableString(btext);
                            // Letters sit at even positions, each followed by a space
                            for (int i = 0; i < answer.length(); i += 1) {
                                String current = answer.substring(i, i + 1);
                                String current2 = btext.substring(i * 2, i * 2 + 1);
                                if (current.toLowerCase().equals(current2.toLowerCase())) {
                                    coloredAnswer.setSpan(new ForegroundColorSpan(Color.GREEN), i * 2, i * 2 + 2,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } else {
                                    coloredAnswer.setSpan(new ForegroundColorSpan(Color.RED), i * 2, i * 2 + 2,
                                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                            dialog.wordView.setText(coloredAnswer);
                            break;
                    }
                }
                break;
        }
        // Returning true consumes the whole gesture, so the button gets no click from it.
        return true;
    }
}
