/*
 * Shows a screen that asks the user to authorize their payment account, with a tappable return
 * link and an app-name footer, and then handles the server's reply through onDataLoaded. The
 * button listener and the link span both get this activity. The reply is a JSON array: index 0
 * holds the status, index 2 a task code and index 4 a payload array. Task 43 hands a payload
 * string to a DispatchRunnable on a new thread. Task 93 opens a user-choice dialog on the
 * registered MainActivity and closes this screen. An empty reply, a parse error or a nonzero
 * status only shows a toast.
 */
package com.quaderel.gzyytbx.aliapi;

import app.pay.AlipayHandler;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.Letter;
import com.quaderel.gzyytbx.utilitis.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;

import alipay.auth.AlipayAuthClickListener;
import alipay.auth.AlipayFinishSpan;

import app.login.dialog.UserSelectDialog;
import app.task.DispatchRunnable;

public class Alifind extends AppCompatActivity implements ResultListener {
    public final AlipayHandler handler;

    public Alifind() {
        // The handler is bound to the main looper, so whatever it handles runs on the UI thread,
        // whichever thread sends to it.
        this.handler = new AlipayHandler(this, Looper.getMainLooper(), 5);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_alifind);
        Button authButton = findViewById(R.id.btFind);
        authButton.setText("支付宝帐号授权");
        authButton.setOnClickListener(new AlipayAuthClickListener(this));
        TextView policyHintView = findViewById(R.id.tvPrivatePolicy);
        policyHintView.getPaint().setAntiAlias(true);
        SpannableString spannable = new SpannableString("不同意跳转到支付宝授权（点此返回）");
        // Chars 12 to 16 cover only the four characters between the full-width brackets, the
        // tap-to-return words, leaving both brackets plain. StyleSpan(2) is Typeface.ITALIC and
        // flag 33 is SPAN_EXCLUSIVE_INCLUSIVE.
        spannable.setSpan(new StyleSpan(2), 12, 16, 33);
        spannable.setSpan(new AlipayFinishSpan(this), 12, 16, 33);
        policyHintView.setText(spannable);
        policyHintView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops the tapped link from flashing a colored background.
        policyHintView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        TextView bottomBar = findViewById(R.id.tvBottom);
        bottomBar.setText(getString(R.string.app_name));
        Drawable logoBar = getResources().getDrawable(R.drawable.logo_bar);
        // The bounds are raw pixels, not dp, so the logo's visible size varies with screen
        // density.
        logoBar.setBounds(0, 0, 36, 36);
        bottomBar.setCompoundDrawables(logoBar, null, null, null);
    }

    @Override
    public final void onDataLoaded(Letter response) {
        JSONArray array;
        if (TextUtils.isEmpty(response.envelope)) {
            Toast.makeText(this, "服务器数据为空。", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            array = new JSONArray(response.envelope);
        } catch (JSONException e) {
            Toast.makeText(this, "解析数据错误。", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        // A missing or non-numeric status reads as -1, so only an explicit 0 goes on. Task codes
        // other than 43 and 93 are ignored without a message.
        if (array.optInt(0, -1) != 0) {
            Toast.makeText(this, "未找到您的付费信息，请确认您选择的课本是否正确。", Toast.LENGTH_LONG).show();
            return;
        }
        int task = array.optInt(2, 0);
        if (task == 43) {
            String alipayStr = array.optJSONArray(4).optString(0, "");
            DispatchRunnable alipayTask = new DispatchRunnable(this, alipayStr, 26);
            new Thread(alipayTask).start();
        } else if (task == 93) {
            // The key is the fully qualified class name. If MainActivity is not registered, no
            // dialog is shown, but this screen still closes.
            MainActivity actMain = (MainActivity) MainApp.activityStack.get("com.quaderel.gzyytbx.MainActivity");
            if (actMain != null) {
                new UserSelectDialog(actMain, array.optJSONArray(4)).showDialog();
            }
            finish();
        }
    }

    @Override
    public final void onDismissed() {
    }
}
