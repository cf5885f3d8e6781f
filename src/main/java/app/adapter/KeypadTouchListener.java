/*
 * Handles touches on the listening question screen, with one class serving three roles chosen by
 * kind: 0 for the delete, clear and confirm buttons, 1 for the character keys that type into the
 * selected item's input view, and any other value for multiple-choice options. Every role shows a
 * pressed background on DOWN and acts on UP. Each role works on listeningMain's selectedItem,
 * which option touches also set. Input is refused once a question is done in playMode 0, and
 * always in playMode 10.
 */
package app.adapter;

import androidx.core.content.ContextCompat;
import app.data.GameState;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.listening.listeningMain;


public final class KeypadTouchListener implements View.OnTouchListener {
    /**
     * Picks the role in onTouch; only 0 and 1 are special, and every other value is handled as an
     * option.
     */
    public final int kind;
    public final listeningMain main;
    public KeypadTouchListener(listeningMain main, int operAppCode) {
        kind = operAppCode;
        this.main = main;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        listeningMain main = this.main;
        switch (kind){
            //删除、清空、确认按钮
            case 0:
                // The action buttons work only while a question is selected; otherwise the touch
                // is consumed with no effect.
                if (main.selectedItem != null) {
                    // Returning false leaves the touch unhandled, so a finished exam question or
                    // playMode 10 takes no edits and shows no press.
                    if ((GameState.playMode == 0 && main.isDone) || GameState.playMode == 10)
                        return false;
                    // DOWN shows the pressed background; the action runs on UP only, while a
                    // cancelled touch just restores the background.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundResource(R.drawable.gradual_yellow_d);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setBackgroundResource(R.drawable.gradual_yellow);
                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                            return true;
                        String label = ((Button)view).getText().toString();
                        // The buttons are told apart by their shown text; a label that matches
                        // none of these cases does nothing.
                        switch (label) {
                            case "删除":
                                if (main.selectedItem.inputView == null)
                                    break;
                                main.mainActivity.playClickSound();
                                String text = main.selectedItem.inputView.getText().toString();
                                // Removes one trailing character, so "abc" becomes "ab"; an empty
                                // field stays as it is.
                                if (text.length() > 0) {
                                    text = text.substring(0, text.length() - 1);
                                    main.selectedItem.inputView.setText(text);
                                }
                                break;
                            case "清空":
                                if (main.selectedItem.inputView == null)
                                    break;
                                main.mainActivity.playClickSound();
                                main.selectedItem.inputView.setText("");
                                break;
                            case "确认":
                                // Confirm does not need an input view, so it also submits choice
                                // questions; marking the item done locks further input in playMode
                                // 0.
                                main.mainActivity.playClickSound();
                                listeningMain.submitAnswers(main);
                                main.isDone = true;
                                break;
                        }
                    }
                }
                return true;
            //题干键盘
            case 1:
                // Character keys also need the selected item to have an input view, so they do
                // nothing for choice questions.
                if (main.selectedItem != null && main.selectedItem.inputView != null) {
                    if ((GameState.playMode == 0 && main.isDone) || GameState.playMode == 10)
                        return false;

                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundResource(R.drawable.gradual_blue_d);
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setBackgroundResource(R.drawable.gradual_blue);
                        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)
                            return true;
                        String text = ((TextView)view).getText().toString();
                        String label = main.selectedItem.inputView.getText().toString();
                        // Input is capped at three characters beyond the answer's length: with a
                        // 5-letter answer, single-character keys can fill the field up to 8, and a
                        // key pressed past that plays the wrong sound and types nothing.
                        if (label.length() < main.selectedItem.answer.length() + 3) {
                            main.mainActivity.playClickSound();
                            label += text;
                            main.selectedItem.inputView.setText(label);
                        } else {
                            main.mainActivity.playWrongSound();
                        }
                    }
                }
                return true;
            //选择题选项
            default:
                // Each option's parent row carries the QuestionItem as its tag, so touching any
                // option makes that item the selected one, even before the lock check below.
                View parent = (LinearLayout)view.getParent();
                if (parent != null) {
                    main.selectedItem = (QuestionItem)parent.getTag();
                    if (main.selectedItem != null) {
                        if ((GameState.playMode == 0 && main.isDone) || GameState.playMode == 10)
                            return false;
                        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                            view.setBackgroundResource(R.drawable.gradual_blue_d);
                        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                            int index = (Integer) view.getTag();
                            // A cancelled touch picks nothing; the option gets back its own look.
                            if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                                // The option's tag is its zero-based index, and index + 65 gives
                                // its letter, so 0 is A and 2 is C; the option keeps the light
                                // background only if that letter is the one already picked.
                                view.setBackgroundResource(String.valueOf((char) (index + 65)).equals(main.selectedItem.typed) ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                                return true;
                            }
                            StringBuilder builder = new StringBuilder();
                            builder.append((char) (index + 65));
                            // Stores the chosen letter as the answer; picking another option
                            // overwrites it.
                            main.selectedItem.typed = builder.toString();

                            // The same drawable goes on the left and right of every option, sized
                            // by the dp20 and dp32 dimensions; if it cannot be loaded, the options
                            // get no side drawables.
                            Drawable drawable = ContextCompat.getDrawable(main.mainActivity, R.drawable.shape_none);
                            if (drawable != null) {
                                drawable.setBounds(0, 0, main.getResources().getDimensionPixelSize(R.dimen.App_size_dp20), main.getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                            }

                            // Repaints all options so that only the chosen index is highlighted,
                            // which clears any earlier pick.
                            for (int i = 0; i < main.selectedItem.optionViews.size(); i++) {
                                TextView optionView = (TextView) main.selectedItem.optionViews.get(i);
                                if (i != index) {
                                    optionView.setBackgroundResource(R.drawable.gradual_blue);
                                } else {
                                    optionView.setBackgroundResource(R.drawable.gradual_lblue);
                                }

                                optionView.setCompoundDrawablePadding(0);
                                optionView.setCompoundDrawables(drawable, null, drawable, null);
                            }
                        }
                    }
                }
                return true;
        }
    }
}
