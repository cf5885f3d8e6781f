package app.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The waiting dialog of a LoginDialogHost: a spinner and a line of text while the sign-in page
 * loads.
 */
public final class LoginProgressDialog extends Dialog {
    public final LoginDialogHost host;

    public LoginProgressDialog(LoginDialogHost host, Activity activity) {
        super(activity);
        this.host = host;
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText("正在加载，请稍候…");
        text.setPadding(32, 0, 0, 0);
        layout.addView(text);
        setContentView(layout);
    }
}
