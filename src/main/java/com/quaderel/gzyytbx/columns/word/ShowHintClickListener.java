/*
 * Reveals the answer to a WordExercise2 question when its hint text is tapped, counts the use, and
 * restarts the question's countdown.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

public final class ShowHintClickListener implements View.OnClickListener {
    public final WordExercise2 question2;

    public ShowHintClickListener(WordExercise2 question) {
        this.question2 = question;
    }

    @Override
    public void onClick(View view) {
        // Acts only while the hint still shows the prompt text. Once the answer replaces it,
        // further taps do nothing.
        if (this.question2.tipsText.getText().equals("点击提示")) {
            // tryCount and rightCount are both incremented for a revealed hint.
            this.question2.tryCount++;
            this.question2.rightCount++;
            String answer = this.question2.currentStep.answer;
            if (answer == null) {
                answer = "";
            }
            // Shows the part after the first '^'. For example, "apple^苹果" gives "苹果". With no '^',
            // indexOf returns -1 and substring(0) shows the whole answer.
            this.question2.tipsText.setText(answer.substring(answer.indexOf("^") + 1));
            // Cancelling before starting makes the countdown run again from its beginning.
            this.question2.countdown.cancel();
            this.question2.countdown.start();
        }
    }
}
