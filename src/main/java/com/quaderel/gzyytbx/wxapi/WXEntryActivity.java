/*
 * Entry screen for WeChat callbacks. onCreate and onNewIntent hand the incoming intent to the
 * shared IWXAPI, which calls back onReq or onResp. An auth response whose state matches the stored
 * auth state either returns to the splash screen or sends the auth code to the server; the
 * server's reply arrives in onDataLoaded. A receiver registered in onResume and removed in onPause
 * registers the app with WeChat again whenever WeChat broadcasts a refresh.
 */
package com.quaderel.gzyytbx.wxapi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.Letter;
import com.quaderel.gzyytbx.utilitis.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;

import app.login.dialog.UserSelectDialog;
import app.util.ReceiverViewUtils;

/**
 * Handles WeChat login and share callbacks, and shows the login screen unless authState marks a
 * share-only flow.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler, ResultListener {
    /**
     * Static, so each onCreate replaces it with a fresh instance. It is created with
     * MainApp.userToken as the app id and is also used by the refresh receiver.
     */
    public static IWXAPI wxApi;
    /**
     * Non-null only between onResume and onPause.
     */
    public BroadcastReceiver receiver;
    public Button loginButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true asks the SDK to check the signature of the WeChat app it talks to.
        wxApi = WXAPIFactory.createWXAPI(this, MainApp.userToken, true);
        wxApi.registerApp(MainApp.userToken);
        setContentView(R.layout.activity_wxentry);
        ConstraintLayout container = findViewById(R.id.container);
        // An authState containing "Share" hides the whole login container.
        if (MainApp.settings.authState.contains("Share")){//仅分享
            container.setVisibility(View.GONE);
        } else {
            container.setVisibility(View.VISIBLE);
        }
        loginButton = container.findViewById(R.id.btLogin);
        ImageView iv = container.findViewById(R.id.ivWX);
        setTitle("登录");
        TextView policy = container.findViewById(R.id.tvPrivatePolicy);
        TextPaint paint = policy.getPaint();
        paint.setAntiAlias(true);//基础属性
        // Offsets 11 to 15 (exclusive) cover the four characters 点此返回. The italic style and the
        // CloseSpan both apply only to that range.
        SpannableString span = new SpannableString("不同意跳转到微信授权（点此返回）");
        span.setSpan(new StyleSpan(Typeface.ITALIC), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置斜体
        span.setSpan(new CloseSpan(this), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        policy.setText(span);
        // Spans only receive taps when the TextView uses LinkMovementMethod.
        policy.setMovementMethod(LinkMovementMethod.getInstance());//一定要设置这个LinkMovementMethod对象
        // A transparent highlight keeps a tapped span from flashing a background color.
        policy.setHighlightColor(getResources().getColor(android.R.color.transparent));

        loginButton.setImeActionLabel("微信账号授权", EditorInfo.IME_ACTION_DONE);
        loginButton.setOnClickListener(new LoginClickListener(this));
        Drawable drawableWechat = getResources().getDrawable(R.drawable.ic_wechatw);
        // The icon is shifted 24 pixels to the right and sized to App_size_dp36 square. For
        // example, if that dimension is 36 pixels, the bounds run from 24 to 60 horizontally and
        // from 0 to 36 vertically.
        drawableWechat.setBounds(24, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp36) + 24,
                getResources().getDimensionPixelSize(R.dimen.App_size_dp36)); //设置边界
        loginButton.setCompoundDrawables(drawableWechat, null, null, null);
        loginButton.setEnabled(true);
        loginButton.setText("微信账号授权");
        iv.setVisibility(View.VISIBLE);
        TextView bottomView = container.findViewById(R.id.tvBottom);
        bottomView.setText(getString(R.string.app_name));
        Drawable drawable = getResources().getDrawable(R.drawable.logo_bar);
        // Unlike the other drawables, these bounds are raw pixels, so the logo's size does not
        // scale with screen density.
        drawable.setBounds(0, 0, 36, 36);
        bottomView.setCompoundDrawables(drawable, null, null, null);
        // handleIntent runs after the views are set up because onResp may use loginButton. The try
        // block keeps an unexpected intent from crashing the screen.
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent before it is handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Setting the field to null afterwards prevents a second unregister, which would throw for
        // a receiver that is no longer registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public final void onReq(BaseReq req) {
        // The request type is read and then discarded, so incoming requests have no effect.
        req.getType();
    }


    @Override
    public final void onResp(BaseResp resp) {
        // A non-zero error code closes the screen for a share response; otherwise, with no
        // message, it enables the login button again.
        if (resp.errCode == 0) {
            switch (resp.getType()) {
                case ConstantsAPI.COMMAND_SENDAUTH:
                    // The cast is valid only because this case is reached for SendAuth responses.
                    final SendAuth.Resp response = (SendAuth.Resp) resp;
                    String state = response.state;
                    String code = response.code;
                    // The state must equal authState exactly before its content is checked. A
                    // matching state containing neither "FakeLogin" nor "ReLogin" does nothing.
                    if (!state.equals(MainApp.settings.authState)) {
                        Toast.makeText(this, "微信验证失败。", Toast.LENGTH_SHORT).show();
                    } else if (state.contains("FakeLogin")) {
                        Intent intent = new Intent();
                        intent.setClass(this, SplashActivity.class);
                        setResult(-1, intent);
                        finish();
                    } else if (state.contains("ReLogin")) {
                        // This activity is passed to the task, so the reply is handled by
                        // onDataLoaded. The "93" sent here matches the mode checked there.
                        HttpRequestTask task = new HttpRequestTask(this);
                        task.queryWxPayByCode("93", code);
                    }
                    break;
                case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                    Toast.makeText(this, "微信分享成功。", Toast.LENGTH_SHORT).show();
                    finish();
                    break;
                default:
                    break;
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            finish();
        } else {
            loginButton.setEnabled(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A new receiver is made on each resume because onPause discards the previous one.
        receiver = new BroadcastReceiver() {

            @Override
            public final void onReceive(Context context, Intent intent) {
                wxApi.registerApp(MainApp.userToken); // 将该app注册到微信
            }
        };
        IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        // From API 33, a runtime receiver must state whether it is exported, so a helper is used
        // there instead of plain registerReceiver.
        if (Build.VERSION.SDK_INT >= 33) {
            ReceiverViewUtils.registerNotExportedReceiver(this, receiver, filter);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    @Override
    public final void onDataLoaded(Letter letter) {
        // The envelope must be a JSON array. Index 0 is the result code (-1 if absent), index 2 is
        // the mode (0 if absent) and index 4 holds the array given to UserSelectDialog.
        if (TextUtils.isEmpty(letter.envelope)) {
            Toast.makeText(this, "服务器数据为空。", Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray json ;
        try {
            json = new JSONArray(letter.envelope);//to json
        } catch (JSONException e) {
            Toast.makeText(this, "解析数据错误。", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }

        // For example, [0, x, 93, y, [...]] shows the user selection dialog. [0, x, 5] leads to
        // the data-error toast, and [1] or an empty array leads to the "payment not found" toast.
        int result = json.optInt(0, -1);
        if (result == 0) {
            int mode = json.optInt(2, 0);
            if (mode == 93) {
                // MainActivity is looked up by its class name in the app's activity stack. If it
                // is not there, no dialog is shown, but the screen still finishes.
                MainActivity mainActivity = (MainActivity) MainApp.activityStack.get("com.quaderel.gzyytbx.MainActivity");
                if (mainActivity != null) {
                    // The dialog is attached to MainActivity rather than to this activity, because
                    // this activity finishes right after.
                    UserSelectDialog dialog = new UserSelectDialog(mainActivity, json.optJSONArray(4));
                    dialog.showDialog();
                }
                finish();
            } else {
                Toast.makeText(this, "服务器获取数据错误。", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "未找到您的付费信息，请确认您选择的课本是否正确。", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Part of ResultListener; dismissal needs no action on this screen.
     */
    @Override
    public final void onDismissed() {

    }
}
