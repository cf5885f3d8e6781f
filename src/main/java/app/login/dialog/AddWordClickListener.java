/*
 * Toggles the service-code line in a ContactUs screen, using the int stored as the tag of
 * tvService as its state. While the tag is 0, a click sends a signed request to the servicecode
 * endpoint, and the HttpRequestTask is built with contact.mainActivity. Any other tag masks the
 * text, sets the tag back to 0 and shows the down arrow. The tag must already hold an Integer,
 * because the cast unboxes it.
 */
package app.login.dialog;

import android.os.Build;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.login.ContactUs;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.text.StringHelper;

import java.security.SecureRandom;
import java.util.HashMap;

public final class AddWordClickListener implements View.OnClickListener {
	public final ContactUs contact;

	public AddWordClickListener(ContactUs contact) {
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		if ((int) this.contact.tvService.getTag() == 0) {
			HttpRequestTask task = new HttpRequestTask(this.contact.mainActivity);
			HashMap<String, String> params = StringHelper.twoPairMap("funcid", String.valueOf(68), "marketid", "E");
			params.put("bookid", String.valueOf(MainApp.session.bookId));
			params.put("versdk", String.valueOf(Build.VERSION.SDK_INT));
			params.put("mobileinfo", BitmapUtils.getDeviceDescription());
			params.put("deviceid", MainApp.getAppDeviceId());
			// nextInt(899999) gives 0 to 899998, so adding 100000 always yields a six-digit value
			// from 100000 to 999998.
			params.put("servcode", String.valueOf((new SecureRandom()).nextInt(899999) + 100000));
			params.put("innerversion", "10001200");
			// Every parameter is added before signRequest is called.
			task.signRequest(params);
			task.mode = 1;
			task.url = "https://app.server.example/v3/Serve/servicecode";
			String[] paras = new String[0];
			task.executeOnExecutor(HttpRequestTask.cachedExecutor, paras);
		} else {
			this.contact.tvService.setText("******");
			this.contact.tvService.setTag(0);
			this.contact.ivServiceArrow.setImageResource(R.drawable.ic_arrow_down);
		}
	}
}
