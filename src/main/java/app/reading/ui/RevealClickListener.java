/*
 * Reveals the current word on the peek button. A second tap does nothing because the label is no
 * longer the placeholder. Each reveal increments inputCount, shows the word, and restarts the
 * countdown timer by cancelling it and starting it again.
 */
package app.reading.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.huiben.hbWordWrite;

// 绘本书写训练揭示按钮：只有在按钮还显示“点此偷看”时才生效。
public final class RevealClickListener implements View.OnClickListener {
    public final hbWordWrite write;

    public RevealClickListener(hbWordWrite write) {
        this.write = write;
    }

    @Override
    public void onClick(View v) {
        if (this.write.spyView.getText().equals("点此偷看")) {
            hbWordWrite current = this.write;
            current.inputCount++;
            current.spyView.setText(current.currentWord.word);
            current.countdownTimer.cancel();
            current.countdownTimer.start();
        }
    }
}
