/*
 * Toggles the report section on the contact screen. If the report text is visible, it is hidden
 * and the arrow icon is set to point down. Otherwise the report HTML file is fetched with code
 * 109.
 */
package app.login.dialog;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.login.ContactUs;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ContactUsClickListener implements View.OnClickListener {
    public final ContactUs contactUs;
    public ContactUsClickListener(ContactUs contact){
        contactUs = contact;
    }
    @Override public void onClick(View v) {
        if (contactUs.tvReport.getVisibility()==View.VISIBLE){
            contactUs.tvReport.setVisibility(View.GONE);
            contactUs.ivReportArrow.setImageResource(R.drawable.ic_arrow_down);
        }else{
            // The task is built around the contact screen's main activity rather than the
            // ContactUs object, and this branch does not change tvReport's visibility itself.
            HttpRequestTask task = new HttpRequestTask(contactUs.mainActivity);
            task.fetchHtmlFile(String.valueOf(109), contactUs.getString(R.string.report_file));
        }
    }
}
