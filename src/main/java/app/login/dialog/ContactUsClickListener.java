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
    /**
     * Toggles the report text. A visible one collapses and its arrow turns down; otherwise the
     * report file is fetched with code 109.
     */
    @Override public void onClick(View v) {
        if (contactUs.reportText.getVisibility()==View.VISIBLE){
            contactUs.reportText.setVisibility(View.GONE);
            contactUs.reportArrow.setImageResource(R.drawable.ic_arrow_down);
        }else{
            HttpRequestTask task = new HttpRequestTask(contactUs.context);
            task.fetchHtmlFile(String.valueOf(109), contactUs.getString(R.string.report_file));
        }
    }
}
