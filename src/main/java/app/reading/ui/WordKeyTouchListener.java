/*
 * Runs an on-screen spelling keyboard for hbWordWrite. The answer in wordEnView is a string in
 * which each empty slot is "_ ". Letter keys fill the first empty slot; the action keys delete,
 * clear or submit. mode 0 is for the action buttons, which are told apart by their label text; any
 * other mode is for letter keys. Pressed backgrounds are swapped by hand on down, cancel and up.
 * Returning true consumes every event, so the view's own click handling never runs. Every edit
 * clears answerLocked.
 */
package app.reading.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;

/**
 * Touch listener for word keyboard keys.
 */
public final class WordKeyTouchListener implements View.OnTouchListener {
    public final int mode;
    public final hbWordWrite write;
    
    public WordKeyTouchListener(hbWordWrite write, int mode) {
        this.mode = mode;
        this.write = write;
    }
    
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // Action buttons: delete, clear, confirm
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.gradual_yellow_d);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.gradual_yellow);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.gradual_yellow);
                    String s = ((Button) v).getText().toString();
                    // Matching is on the exact button text, so each label in the layout must equal
                    // one of these strings, or the tap does nothing.
                    switch (s) {
                        case "删除":
                            write.mainActivity.playClickSound();
                            write.answerLocked = false;
                            // Delete also increments inputCount, like a letter key; only clear
                            // sets it back to 0.
                            write.inputCount++;
                            String mystr = write.wordEnView.getText().toString();
                            // Empties the slot just before the first blank. For "c a _ ", end is
                            // 4, giving "c " + "_ " + "_ " = "c _ _ ".
                            int end = mystr.indexOf("_ ");
                            if (end >= 2) {
                                mystr = mystr.substring(0, end - 2) + "_ " + mystr.substring(end);
                            } else {
                                // Reached when there is no blank (end -1) or the first slot is
                                // already blank (end 0). With no blank, the last slot is emptied:
                                // "c a " becomes "c _ ". "_ _ " stays "_ _ ".
                                mystr = mystr.substring(0, mystr.length() - 2) + "_ ";
                            }
                            write.wordEnView.setText(mystr);
                            break;
                        case "清空":
                            write.mainActivity.playClickSound();
                            write.answerLocked = false;
                            write.inputCount = 0;
                            // blankPattern restores the all-blank answer.
                            write.wordEnView.setText(write.blankPattern);
                            break;
                        case "确定":
                            write.mainActivity.playClickSound();
                            hbWordWrite.scoreAnswer(write);
                            break;
                    }
                }
                break;
            default:
                // Letter key touch
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.gradual_blue_d);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    v.setBackgroundResource(R.drawable.gradual_blue);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    write.answerLocked = false;
                    v.setBackgroundResource(R.drawable.gradual_blue);
                    String currentAnswer = write.wordEnView.getText().toString();
                    // Only the underscore is replaced and its trailing space kept. For "c _ _ ",
                    // blankPos is 2, so letter "a" gives "c " + "a" + " _ " = "c a _ ".
                    int blankPos = currentAnswer.indexOf("_ ");
                    if (blankPos > -1) {
                        write.mainActivity.playClickSound();
                        String letter = ((TextView) v).getText().toString();
                        final String newAnswer;
                        write.inputCount++;
                        newAnswer = currentAnswer.substring(0, blankPos) + letter + currentAnswer.substring(blankPos + 1);
                        write.wordEnView.setText(newAnswer);
                    } else {
                        // With no blank left, the text is unchanged and the wrong sound plays.
                        // answerLocked has still been cleared.
                        write.mainActivity.playWrongSound();
                    }
                }
                break;
        }
        return true;
    }
}
