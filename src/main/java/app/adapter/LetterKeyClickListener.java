/*
 * Reacts to a tap on an answer box in the listening screen. It marks the tapped box as the
 * selected QuestionItem on the shared listeningMain, then fills letterLayout with a shuffled set
 * of keys made from that item's trimmed answer plus random extra characters. The keys are placed
 * in centred rows sized to the screen width, and every key gets one shared KeypadTouchListener,
 * which handles the typing. Tapping the box that is already selected, or tapping while editing is
 * blocked, leaves the keyboard unchanged.
 */
package app.adapter;

import app.data.GameState;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.listening.listeningMain;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Selects an answer box in the listening task and builds the on-screen
 * letter keyboard for it from the characters of the box's answer.
 */
public final class LetterKeyClickListener implements View.OnClickListener {
    public final listeningMain listening;

    public LetterKeyClickListener(listeningMain listening) {
        this.listening = listening;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View view) {
        listeningMain f = listening;
        QuestionItem selected = f.selectedItem;
        // Comparing against inputView means a second tap on the active box keeps the current keys
        // instead of reshuffling them.
        if (selected != null && selected.inputView == view) {
            // Current input box is already selected; nothing to do.
            return;
        }
        int currentStage = GameState.playMode;
        // playMode 10 always blocks; playMode 0 blocks only once isDone is set. Other values, such
        // as 11 or 1, fall through to editing.
        if ((currentStage == 0 && f.isDone) || currentStage == 10) {
            // Editing is not allowed in this state.
            return;
        }

        // The previous box gets its normal background back before the new one takes the editing
        // background, so only one box looks active.
        if (selected != null && selected.inputView != null) {
            selected.inputView.setBackgroundResource(R.drawable.layer_edit);
        }

        TextView keyLetter = (TextView) view;
        // The view's tag must hold a QuestionItem. The new selection replaces the old one even if
        // its answer turns out to be empty.
        f.selectedItem = (QuestionItem) keyLetter.getTag();
        keyLetter.setTextColor(Color.BLACK);
        keyLetter.setBackgroundResource(R.drawable.layer_editing);

        // Old keys are cleared before the empty-answer check, so an empty answer leaves an empty
        // keyboard rather than the previous box's keys.
        f.letterLayout.removeAllViews();

        String answer = f.selectedItem.answer.trim();
        int answerLen = answer.length();
        if (answerLen <= 0) return;

        // Collect the unique characters of the correct answer (case-sensitive).
        ArrayList<String> letters = new ArrayList<>();
        String ch;
        boolean hasDigit = false;
        // Example: the answer "a1a" yields letters [a, 1] and sets hasDigit.
        for (int i = 0; i < answerLen; i++) {
            ch = answer.substring(i, i + 1);
            if (!letters.contains(ch)) letters.add(ch);
            if (Character.isDigit(answer.charAt(i))) hasDigit = true;
        }

        // Sprinkle in up to three random digits when the answer contains digits.
        if (hasDigit) {
            int added = 0, tries = 0;
            // The 50-try cap bounds the loop, so fewer than three digits may be added when most
            // digits are already present.
            while (added < 3 && tries < 50) {
                tries++;
                ch = String.valueOf((char) (48 + Math.random() * 10));
                if (!letters.contains(ch)) {
                    letters.add(ch);
                    added++;
                }
            }
        }

        // Add extra random letters; when too many would be needed, add the whole alphabet instead.
        int target = letters.size() + MainApp.session.extraLetters;
        // At a target of 26 or more, every missing lowercase letter is added instead of sampling,
        // which may end below the target.
        if (target < 26) {
            int tries = 0;
            while (letters.size() < target && tries < 50) {
                tries++;
                ch = String.valueOf((char) (97 + Math.random() * 26));
                if (!letters.contains(ch)) letters.add(ch);
            }
        } else {
            for (char c = 'a'; c <= 'z'; c++) {
                ch = String.valueOf(c);
                if (!letters.contains(ch)) letters.add(ch);
            }
        }
        // Without the shuffle, the answer's own characters would always appear first, in answer
        // order.
        Collections.shuffle(letters);

        // Determine how many keys fit in each row of the keyboard.
        int keySize = f.getResources().getDimensionPixelSize(R.dimen.App_size_dp36);
        int itemSize = keySize + 2 * f.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
        // Number of itemSize slots that fit in MainApp.screenWidth after two dp1 margins.
        int maxItems = (MainApp.screenWidth
                - 2 * f.getResources().getDimensionPixelSize(R.dimen.App_size_dp1)) / itemSize;
        // Example: 30 keys with maxItems 8 give 4 rows and itemsPerRow ceil(30/4)=8, so the rows
        // hold 8, 8, 8 and 6. Recomputing itemsPerRow balances the rows instead of filling each
        // one to maxItems.
        int rows = (int) Math.ceil(letters.size() / (double) maxItems);
        int itemsPerRow = (int) Math.ceil(letters.size() / (double) rows);

        KeypadTouchListener touchListener = new KeypadTouchListener(f, 1);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.gravity = Gravity.CENTER;
        int buttonDim = f.getResources().getDimensionPixelSize(R.dimen.App_size_dp36);
        LinearLayout.LayoutParams itemParams =
                new LinearLayout.LayoutParams(buttonDim, buttonDim);
        itemParams.gravity = Gravity.CENTER;
        int margin = f.getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
        itemParams.setMargins(margin, margin, margin, margin);

        LinearLayout row = null;
        for (int i = 0; i < letters.size(); i++) {
            // A new row starts at each multiple of itemsPerRow. Index 0 always starts one, so row
            // is set before the first key is added.
            if (i % itemsPerRow == 0) {
                row = new LinearLayout(f.mainActivity);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER);
                row.setLayoutParams(rowParams);
                f.letterLayout.addView(row);
            }
            ch = letters.get(i);
            TextView btn = new TextView(f.mainActivity);
            btn.setGravity(Gravity.CENTER);
            btn.setLayoutParams(itemParams);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            btn.setTypeface(Typeface.MONOSPACE);
            btn.setText(ch);
            btn.setBackgroundResource(R.drawable.gradual_blue);
            btn.setOnTouchListener(touchListener);
            btn.setTextColor(Color.BLACK);
            row.addView(btn);
        }
        f.letterLayout.invalidate();
    }
}
