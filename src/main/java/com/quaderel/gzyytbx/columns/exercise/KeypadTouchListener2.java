/*
 * Drives an on-screen keypad for exerType7. Function keys edit or submit the text in blankInput,
 * and character keys append their label to it. The mode given at construction picks which pair of
 * drawables and which behaviour apply. The key's own label, read from the view, picks the action.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

/**
 * Keypad touch handler. It sets the pressed background on down and restores it on up or cancel,
 * and the key acts on up only.
 */
public final class KeypadTouchListener2 implements View.OnTouchListener {

    /**
     * Only 0 is treated specially; any other value behaves as a character key.
     */
    public final int mode;
    public final exerType7 host;

    /**
     * 0 -> 功能按键（删除、清空、确定）
     * 其他 -> 字符按键
     */
    public KeypadTouchListener2(exerType7 _host, int _mode) {
        mode = _mode;
        host = _host;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (mode) {
            case 0:
                // Actions other than DOWN, UP and CANCEL, such as MOVE, change nothing but are
                // still consumed.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_primary_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_primary);
                    // CANCEL restores the normal background but skips the action, so a cancelled
                    // gesture has no effect.
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    // The action is chosen by the button's visible text, so a label that matches
                    // no case does nothing.
                    String funcName = ((Button) view).getText().toString();
                    switch (funcName) {
                        case "确定":
                            // The click sound is not played here for "确定"; this branch only calls
                            // the static checkAnswer with the host and true.
                            exerType7.checkAnswer(host, true);
                            break;
                        case "清空":
                            host.mainActivity.playClickSound();
                            // "清空" and "删除" both reset the text colour to colorBlack before
                            // editing, undoing any colour set elsewhere.
                            host.blankInput.setTextColor(host.getResources().getColor(R.color.colorBlack));
                            host.blankInput.setText("");
                            break;
                        case "删除":
                            host.mainActivity.playClickSound();
                            host.blankInput.setTextColor(host.getResources().getColor(R.color.colorBlack));
                            String text = host.blankInput.getText().toString();
                            // Deleting from an empty field leaves it empty without error.
                            if (text.length() > 0) {
                                text = text.substring(0, text.length() - 1);
                                host.blankInput.setText(text);
                            }
                            break;
                    }
                }
                break;
            default:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_accent_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_accent);
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    String key = ((TextView) view).getText().toString();
                    String current = host.blankInput.getText().toString();
                    // Appending is allowed while the current length is below maxWordLength + 2.
                    // With single-character keys and maxWordLength 5, a seventh character is
                    // accepted (6 < 7), and the next press only plays the wrong sound.
                    if (current.length() < host.maxWordLength + 2) {
                        host.mainActivity.playClickSound();
                        current += key;
                        host.blankInput.setText(current);
                    } else {
                        host.mainActivity.playWrongSound();
                    }
                }
                break;
        }

        // Returning true consumes every event, so the view's own touch and click handling never
        // runs.
        return true;
    }
}
