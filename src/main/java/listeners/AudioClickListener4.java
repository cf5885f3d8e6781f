package listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.login.ContactUs;

/**
 * WeChat code image of ContactUs: copies the WeChat code shown beside it, so it can be pasted
 * into WeChat's search.
 */
public final class AudioClickListener4 implements View.OnClickListener {
    public final ContactUs contact;

    public AudioClickListener4(ContactUs contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboard = (ClipboardManager) contact.mainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("wxcode", contact.tvWXCode.getText()));
        Toast.makeText(contact.mainActivity, "微信号已复制，请在微信中搜索添加。", Toast.LENGTH_SHORT).show();
    }
}
