/*
 * Drives the previous button by its label. "返回" navigates to id_letterwords, "上一个" shows the item
 * before currentIndex through showItem, and any other label is ignored.
 */
package app.letter.ui;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.letter.LetterMain;

public final class LetterPrevClickListener implements View.OnClickListener {

    public final LetterMain main;

    public LetterPrevClickListener(LetterMain letterMain) {
        this.main = letterMain;
    }

    @Override
    public void onClick(View v) {
        LetterMain m = this.main;
        if (m.prevButton.getText().toString().equals("返回")) {

            m.mainActivity.navController.navigate(R.id.id_letterwords);

        } else if (m.prevButton.getText().toString().equals("上一个")) {

            m.showItem(m.currentIndex - 1);
        }
    }
}
