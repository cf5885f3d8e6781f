/*
 * Click listener that builds one text line for each of the cross's three across and three down
 * words, hands them with a new DeviceInfoProvider(1) to a PopupController, then shows the
 * resulting Dialog sized to the screen width.
 */
package app.countdown;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import app.drawing.DeviceInfoProvider;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.games.gameCross;

public final class ShowDialogClickListener implements View.OnClickListener {
    public final gameCross cross;

    public ShowDialogClickListener(gameCross cross) {
		
        this.cross = cross;
    }

    @Override
    public void onClick(View view) {
		
        // Each line is the word, two spaces and its hint, e.g. "CAT" and "Pet" give "CAT  Pet"; an
        // empty word gives an empty line whatever its hint.
        String mainWordLine;
        if (!cross.acrossWord1.equals(""))
            mainWordLine = cross.acrossWord1 + "  " + cross.acrossHint1;
        else
            mainWordLine = "";
        String wordTwoLine;
        if (!cross.acrossWord2.equals(""))
            wordTwoLine = cross.acrossWord2 + "  " + cross.acrossHint2;
        else
            wordTwoLine = "";

        String wordFourAltLine;
        if (!cross.acrossWord3.equals(""))
            wordFourAltLine = cross.acrossWord3 + "  " + cross.acrossHint3;
        else
            wordFourAltLine = "";

        String wordVerticalLine;
        if (!cross.downWord1.equals(""))
            wordVerticalLine = cross.downWord1 + "  " + cross.downHint1;
        else
            wordVerticalLine = "";

        String wordFourLine;
        if (!cross.downWord2.equals(""))
            wordFourLine = cross.downWord2 + "  " + cross.downHint2;
        else
            wordFourLine = "";

        String wordThreeLine;
        if (!cross.downWord3.equals(""))
            wordThreeLine = cross.downWord3 + "  " + cross.downHint3;
        else
            wordThreeLine = "";
        DeviceInfoProvider callback = new DeviceInfoProvider(1);
        // The three across lines are passed before the three down lines, each group in word order.
        PopupController popup = new PopupController(cross.mainActivity, mainWordLine, wordTwoLine, wordFourAltLine,
                wordVerticalLine, wordFourLine, wordThreeLine, callback);
        Dialog dialog = (Dialog) popup.value;
        // If the popup produced no Dialog or it has no window, the click does nothing. Width is
        // 88% of MainApp.screenWidth, e.g. 1080 gives 950.
        if (dialog != null && dialog.getWindow() != null) {
            // The popup's view becomes the window content before the window is resized and shown.
            dialog.getWindow().setContentView((View) popup.view);
            dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Cancelable lets the back key close the dialog.
            dialog.setCancelable(true);
            dialog.show();
        }
    }
}
