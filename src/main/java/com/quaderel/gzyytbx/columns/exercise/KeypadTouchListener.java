/*
 * Touch handler for the on-screen keypad of an exerType9 fill-in-the-blank screen. Mode 0 marks
 * command keys, which are read by their button label; every other mode marks character keys, whose
 * text is appended to the selected blank. Both paths act on the blank at exercise.selectedIndex.
 * They do nothing, not even the pressed background, when blanks is null or that index is out of
 * range. Each key swaps to a pressed drawable on down and restores it on up or cancel.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

import java.util.ArrayList;

public final class KeypadTouchListener implements View.OnTouchListener {

    public final int mode;
    public final exerType9 exercise;

    public KeypadTouchListener(exerType9 exerc, int m) {
        this.mode = m;
        this.exercise = exerc;
    }
    @Override
    final public boolean onTouch(View view, MotionEvent motionEvent) {
        String vc;
        Button btn;
        switch (this.mode) {
            case 0:
                // The range check guards the get below; a selectedIndex of -1 or past the end
                // makes the touch a no-op.
                if (this.exercise.blanks != null && this.exercise.selectedIndex >= 0 && this.exercise.selectedIndex < this.exercise.blanks.size()) {
                    FillBlankState blank = this.exercise.blanks.get(this.exercise.selectedIndex);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundResource(R.drawable.gradual_primary_d);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setBackgroundResource(R.drawable.gradual_primary);
                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            // This break leaves the mode switch, since the label switch has not
                            // been entered yet.
                            break;
                        }
                        btn = (Button) view;
                        vc = btn.getText().toString();
                        switch (vc) {
                            case "删除":
                                this.exercise.mainActivity.playClickSound();
                                // Calling toString on text set from Html.fromHtml yields plain
                                // characters, so the bold tags never enter the length or the
                                // substring.
                                String current = blank.view.getText().toString();
                                // Delete on an empty blank is silent: no sound and no change.
                                if (current.length() > 0) {
                                    String newv = current.substring(0, current.length() - 1);
                                    blank.view.setText(
                                            Html.fromHtml("<b>" + newv + "</b>")
                                    );
                                    // Each delete or clear resets the text colour to black.
                                    blank.view.setTextColor(this.exercise.getResources().getColor(R.color.colorBlack));
                                }
                                break;
                            case "清空":
                                this.exercise.mainActivity.playClickSound();
                                blank.view.setText("");
                                blank.view.setTextColor(this.exercise.getResources().getColor(R.color.colorBlack));
                                break;
                            case "确定":
                                // Confirm passes true to checkAnswers and plays no click sound
                                // here.
                                exerType9.checkAnswers(this.exercise, true);
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            default:
                if (this.exercise.blanks != null && this.exercise.selectedIndex >= 0 && this.exercise.selectedIndex < this.exercise.blanks.size()) {
                    FillBlankState blank = this.exercise.blanks.get(this.exercise.selectedIndex);
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundResource(R.drawable.gradual_accent_d);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setBackgroundResource(R.drawable.gradual_accent);
                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            break;
                        }
                        TextView txt = (TextView) view;
                        vc = txt.getText().toString();
                        String current = blank.view.getText().toString();
                        // Appending is allowed only while the text is shorter than cursor + 2.
                        // With cursor 3, a 4-character text grows to 5, and at 5 the key plays the
                        // wrong sound instead.
                        if (current.length() < blank.cursor + 2) {
                            this.exercise.mainActivity.playClickSound();
                            // The whole key text is appended after the length check, so a key
                            // whose label has several characters can push the blank past cursor +
                            // 2.
                            String newv = current + vc;
                            blank.view.setText(
                                    Html.fromHtml("<b>" + newv + "</b>")
                            );
                        } else {
                            this.exercise.mainActivity.playWrongSound();
                        }
                    }

                }
                break;
        }
        // Every event is consumed, so no click listener on these keys fires. The keys act only
        // here, on release; a cancel only restores the background.
        return true;
    }
}
