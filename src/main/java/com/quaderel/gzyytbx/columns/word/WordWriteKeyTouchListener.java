/*
 * Drives the on-screen keyboard for spelling a word, where wordEnText holds letters and blanks
 * written as "_ ". Type 0 marks function keys and any other type marks letter keys. Each key
 * darkens on down and is restored on up or cancel, and only an up acts. A letter fills the first
 * blank, while the function keys, matched by their label, delete, clear back to blankText or call
 * checkSpelling. Every event is consumed by returning true.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

/**
 * 模拟键盘的处理
 */
public final class WordWriteKeyTouchListener implements View.OnTouchListener {
    public final int type;
    public final WordWrite owner;

    public WordWriteKeyTouchListener(WordWrite owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        WordWrite self = owner;
        switch (type) {
            // default sits before case 0 but still takes every type other than 0.
            default:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_blue_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_blue);
                    // A cancelled touch only restores the background.
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    self.scored = false;

                    String wordEn = self.wordEnText.getText().toString();
                    int pos = wordEn.indexOf("_ ");
                    if (pos > -1) {
                        self.mainActivity.playClickSound();

                        String ch = ((TextView) view).getText().toString();
                        self.totalPoints++;

                        // Only the underscore is replaced and its space kept, so "_ _ _ " with key
                        // "c" becomes "c _ _ ".
                        wordEn = wordEn.substring(0, pos) + ch + wordEn.substring(pos + 1);
                        self.wordEnText.setText(wordEn);
                    } else {
                        // With no blank left, the wrong sound plays and the text is unchanged.
                        self.mainActivity.playWrongSound();
                    }
                }
                break;

            // 功能键
            case 0:
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    view.setBackgroundResource(R.drawable.gradual_yellow_d);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    view.setBackgroundResource(R.drawable.gradual_yellow);
                    if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    String k = ((Button) view).getText().toString();
                    switch (k) {
                        case "删除":
                            self.mainActivity.playClickSound();
                            self.scored = false;
                            self.totalPoints++;

                            String wordEn = self.wordEnText.getText().toString();
                            int pos = wordEn.indexOf("_ ");
                            // With pos 2 or more, the filled letter two characters before the
                            // first blank becomes a blank, so "c a _ " becomes "c _ _ ". Otherwise
                            // the last two characters are replaced, so a full "c a t " becomes "c
                            // a _ " and an empty "_ _ _ " stays unchanged.
                            if (pos >= 2) {
                                // 从空白处开始往前删除最近的字母
                                wordEn = wordEn.substring(0, pos - 2) + "_ " + wordEn.substring(pos);
                            } else {
                                // 默认删除最后一个
                                wordEn = wordEn.substring(0, wordEn.length() - 2) + "_ ";
                            }
                            self.wordEnText.setText(wordEn);
                            break;
                        case "清空":
                            self.mainActivity.playClickSound();
                            self.scored = false;
                            // Clearing resets totalPoints to 0, whereas each letter and each
                            // delete adds one.
                            self.totalPoints = 0;
                            self.wordEnText.setText(self.blankText);
                            break;
                        case "确定":
                            self.mainActivity.playClickSound();
                            WordWrite.checkSpelling(self);
                            break;
                    }
                }
                break;
        }
        return true;
    }
}
