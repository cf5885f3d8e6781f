/*
 * On click, shows a waiting popup centred over the read screen and starts a signed exercise
 * request for the first record's word. The popup is stored on the PhoneticRead screen before it is
 * sized and shown. The HttpRequestTask gets its parameters signed, then its mode and URL set,
 * before it runs on HttpRequestTask.cachedExecutor.
 */
package app.phonetic.listeners;

import android.widget.PopupWindow;

import app.model.PhoneticItem;
import app.text.StringHelper;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

public final class PhoneticReadPopupClick implements android.view.View.OnClickListener {

    public final PhoneticRead phoneticRead;

    public PhoneticReadPopupClick(PhoneticRead phoneticRead) {
        this.phoneticRead = phoneticRead;
    }

    @Override
    public void onClick(android.view.View view) {
        PopupWindow popup = new PopupWindow();
        PhoneticRead read = this.phoneticRead;
        // Kept in read.popupWindow, so the screen holds the popup while the request runs.
        read.popupWindow = popup;
        // -2 is WRAP_CONTENT, so the popup takes the size of the waiting layout.
        popup.setHeight(-2);
        read.popupWindow.setWidth(-2);
        read.popupWindow.setFocusable(true);

        android.view.View inflatedView = android.view.View.inflate(read.getActivity(), R.layout.popwindow_waiting, null);
        read.popupWindow.setContentView(inflatedView);
        // Gravity 17 is CENTER with zero offsets. The decor view only supplies the window to
        // attach to.
        read.popupWindow.showAtLocation(read.requireActivity().getWindow().getDecorView(), 17, 0, 0);

        HttpRequestTask task = new HttpRequestTask(read.mainActivity);
        // recordList must not be empty, or get(0) throws. The first record is cast to
        // PhoneticItem, and its target becomes wordid next to funcid 139.
        HashMap params = StringHelper.twoPairMap("funcid", String.valueOf(139L), "wordid", String.valueOf(((PhoneticItem) read.recordList.get(0)).target));
        params.put("type", "(4,8,17)");
        params.put("count", "0");
        params.put("random", "0");
        params.put("phonetic", "1");

        // All six parameters are in the map before signRequest receives it.
        task.signRequest(params);
        task.mode = 1;
        task.url = "https://app.learning.example/v3/exerdata/wordexercises";

        String[] urls = new String[0];
        // executeOnExecutor runs the task on cachedExecutor rather than the executor execute()
        // would use, with an empty argument array.
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, urls);
    }
}
