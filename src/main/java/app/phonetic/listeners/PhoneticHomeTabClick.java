/*
 * Handles clicks on the phonetic home screen. Three tab buttons are matched by id. The first two
 * toggle which of resultIcon and consonantLayout is visible, setting one button to colorPrimary
 * and the other two to colorPrimaryDark. The third fetches a fixed word through HttpRequestTask.
 * Any other view is treated as a phonetic item: its tag supplies the category id, and a membership
 * dialog may stop it. Otherwise the item is fetched and a studied message is saved to shared
 * preferences.
 */
package app.phonetic.listeners;

import android.content.SharedPreferences;
import android.widget.TextView;

import app.stats.BeforeMainDialog;
import app.text.StringHelper;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticHome;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class PhoneticHomeTabClick implements android.view.View.OnClickListener {

    public final PhoneticHome phoneticHome;

    public PhoneticHomeTabClick(PhoneticHome phoneticHome) {
        this.phoneticHome = phoneticHome;
    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        PhoneticHome home = this.phoneticHome;
        // id already holds view.getId(), so all three tests compare the clicked view's id.
        if (id == R.id.yuanyin_bt || view.getId() == R.id.fuyin_bt || view.getId() == R.id.jieshao_bt) {
            if (view.getId() == R.id.yuanyin_bt) {
                home.resultIcon.setVisibility(0);
                home.consonantLayout.setVisibility(8);
                home.consonantButton.setBackgroundColor(home.getResources().getColor(R.color.colorPrimaryDark));
                home.introButton.setBackgroundColor(home.getResources().getColor(R.color.colorPrimaryDark));
                home.prevButton.setBackgroundColor(home.getResources().getColor(R.color.colorPrimary));
            } else if (view.getId() == R.id.fuyin_bt) {
                home.consonantLayout.setVisibility(0);
                home.resultIcon.setVisibility(8);
                home.prevButton.setBackgroundColor(home.getResources().getColor(R.color.colorPrimaryDark));
                home.introButton.setBackgroundColor(home.getResources().getColor(R.color.colorPrimaryDark));
                home.consonantButton.setBackgroundColor(home.getResources().getColor(R.color.colorPrimary));
            } else if (view.getId() == R.id.jieshao_bt) {
                // This branch sends the fixed pair 138 and 58480 to fetchOneWord. Item clicks
                // below send 137 with the tag's category id.
                new HttpRequestTask(home.mainActivity).fetchOneWord(String.valueOf(138L), "58480");
            }
        } else {
            // Tags must contain an underscore before the id: a tag "a_12" sets categoryId to "12".
            // A tag with no underscore throws ArrayIndexOutOfBoundsException. A null tag throws
            // NullPointerException.
            String[] tagParts = ((String) view.getTag()).split("_");
            home.categoryId = tagParts[1];
            // Check membership status unless the view is one of the open items
            if (!MainApp.session.purchased && !MainApp.adsDisabled) {
                switch (view.getId()) {
                    case R.id.tv_50435:
                    case R.id.tv_50436:
                    case R.id.tv_50437:
                    case R.id.tv_50444:
                    case R.id.tv_50445:
                    case R.id.tv_50446:
                        break;
                    // Only the six ids above continue to the request. Any other id shows
                    // BeforeMainDialog and returns before any request or preference write.
                    // categoryId has already been updated at that point.
                    default:
                        new BeforeMainDialog(home.mainActivity).showDialog();
                        return;
                }
            }
            new HttpRequestTask(home.mainActivity).fetchOneWord(String.valueOf(137L), home.categoryId);
            // The key ends with the home-grid slot of the column. The view must be a
            // TextView.
            SharedPreferences.Editor prefs = StringHelper.getPrefsEditor(home.mainActivity, "WSGZYYTBXFiles", 0);
            TextView tagView = (TextView) view;
            // Each write under the same statusCode key replaces the previous message, so only the
            // latest studied item is kept.
            prefs.putString("ItemStudied" + home.mainActivity.statusCode, "您学习了音标“" + tagView.getText().toString() + "”");
            // apply() writes asynchronously, so the click does not wait on disk.
            prefs.apply();
        }
    }
}
