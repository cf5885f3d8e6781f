package listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.login.ContactUs;

/**
 * Contact row of ContactUs: folds the WeChat panel away, or opens it again, turning the arrow.
 */
public final class BackClickListener6 implements View.OnClickListener {
    public final ContactUs contact;

    public BackClickListener6(ContactUs contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        if (contact.llWX.getVisibility() == View.VISIBLE) {
            contact.llWX.setVisibility(View.GONE);
            contact.ivContactArrow.setImageResource(R.drawable.ic_arrow_down);
        } else {
            contact.llWX.setVisibility(View.VISIBLE);
            contact.ivContactArrow.setImageResource(R.drawable.ic_arrow_up);
        }
    }
}
