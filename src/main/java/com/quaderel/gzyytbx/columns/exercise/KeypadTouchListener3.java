/*
 * Handles touches on the on-screen keypad of an exerType11 page, acting on the blank at the
 * owner's selectedIndex in answerBlanks. Key presses are shown by swapping to a darker background
 * on down and restoring it on up or cancel. An action runs only on up, never on cancel. Mode 0
 * keys are commands that clear the blank, delete its last character or confirm the answers. Any
 * other mode appends the key's text, up to a length limit taken from the blank.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

public final class KeypadTouchListener3 implements View.OnTouchListener {
    /**
     * 0 selects the command-key branch, and every other value selects the character-key branch.
     */
    public final int mode;
    public final exerType11 owner;

    public KeypadTouchListener3(exerType11 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // With no list or a selectedIndex out of range, the event is still consumed but
                // nothing changes.
                if (owner.answerBlanks == null || owner.selectedIndex < 0 || owner.selectedIndex >= owner.answerBlanks.size())
                    break;

                AnswerChecker main_blank = (AnswerChecker) owner.answerBlanks.get(owner.selectedIndex);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.gradual_primary_d);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.gradual_primary);

                    // A cancelled gesture only restores the background and runs no command.
                    if (event.getAction() == MotionEvent.ACTION_CANCEL)
                        break;

                    String str = ((Button) v).getText().toString();

                    // Commands are matched on the button's visible text, so text outside these
                    // three does nothing after the background is restored.
                    switch (str) {
                        case "清空":
                            owner.mainActivity.playClickSound();
                            // Clearing also resets the text color to black.
                            main_blank.view.setText("");
                            main_blank.view.setTextColor(owner.getResources().getColor(R.color.colorBlack));
                            break;
                        case "删除":
                            owner.mainActivity.playClickSound();

                            String content = main_blank.view.getText().toString();

                            // Deleting from an empty blank plays the click sound but changes
                            // nothing. Otherwise the shortened text is written back in bold.
                            if (content.length() > 0) {
                                content = content.substring(0, content.length() - 1);
                                main_blank.view.setTextColor(owner.getResources().getColor(R.color.colorBlack));
                                main_blank.view.setText(Html.fromHtml("<b>" + content + "</b>"));
                            }
                            break;
                        case "确定":
                            // Confirming clears the static activeIndex to -1 before the owner's
                            // answers are checked.
                            exerType11.activeIndex = -1;
                            exerType11.checkAnswers(owner, true);
                            break;
                    }
                }
                break;
            default:
                if (owner.answerBlanks == null || owner.selectedIndex < 0 || owner.selectedIndex >= owner.answerBlanks.size())
                    break;

                AnswerChecker sub_blank = (AnswerChecker) owner.answerBlanks.get(owner.selectedIndex);

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.gradual_accent_d);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.gradual_accent);

                    if (event.getAction() == MotionEvent.ACTION_CANCEL)
                        break;

                    String str = ((TextView) v).getText().toString();
                    String content = sub_blank.view.getText().toString();

                    // A character is added only while the text is shorter than answerIndex + 2.
                    // For example, answerIndex 3 accepts keys until the text reaches 5 characters,
                    // and each later key plays the wrong sound instead.
                    if (content.length() < sub_blank.answerIndex + 2) {
                        owner.mainActivity.playClickSound();
                        sub_blank.view.setText(Html.fromHtml("<b>" + content + str + "</b>"));
                    } else {
                        owner.mainActivity.playWrongSound();
                    }
                }
                break;
        }

        // Returning true consumes every touch, including ignored ones, so the view's own click
        // handling does not also run.
        return true;
    }
}
