/*
 * Receives WeChat's payment callback and shows the progress on a single button. A successful
 * payment waits one second, then queries the server through DelayedAction mode 0. The reply
 * arrives in onDataLoaded, which either shows a popup or schedules the return. A failed or
 * cancelled payment schedules the return to the Advert screen at once, through
 * scheduleAdvertReturn and DelayedAction mode 1. lastReturnTime is shared with RetryClickListener
 * to space out repeated returns.
 */
package com.quaderel.gzyytbx.wxapi;

import app.countdown.PopupController;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.ResultListener;
import com.quaderel.gzyytbx.utilitis.Letter;

import org.json.JSONArray;
import org.json.JSONException;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler, ResultListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Created in onCreate, so onNewIntent depends on onCreate having run first.
     */
    public IWXAPI wxApi;
    public Button backButton;
    /**
     * Time in milliseconds of the last scheduled return. RetryClickListener compares it with the
     * current time and needs a gap of more than 3000 ms.
     */
    public long lastReturnTime;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_result);
        backButton = (Button) findViewById(R.id.ButtonBack);
        backButton.setOnClickListener(new RetryClickListener(this));
        // MainApp.userToken is passed as the app id of the WeChat API.
        wxApi = WXAPIFactory.createWXAPI(this, MainApp.userToken);
        // handleIntent hands the launching intent's result to this activity's onResp.
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent rather than the one that
        // created the activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only responses of type 5 are handled. Error codes other than 0, -1 and -2 leave the
        // button text as it is and schedule nothing.
        if(baseResp.getType() == 5) {
            if(baseResp.errCode == 0) {
                backButton.setText("正在支付，请稍候......");
                // The one-second delay runs DelayedAction in mode 0, which sends the server query.
                new Handler().postDelayed(new DelayedAction(this, 0), 1000);
            } else if(baseResp.errCode == -1) {
                backButton.setText("支付失败，正在返回。如未能返回请点击。");
                scheduleAdvertReturn(1000);
            } else if(baseResp.errCode == -2) {
                backButton.setText("支付取消，正在返回。如未能返回请点击。");
                scheduleAdvertReturn(1000);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        SharedPreferences sharedPreferences = getSharedPreferences("WSGZYYTBXFiles", MODE_PRIVATE);
        // A missing key reads as DEFAULT_STATE (0) and triggers nothing. Only a stored 1 schedules
        // a return, after 500 ms.
        int shouldGoAdvert = sharedPreferences.getInt("SHOULD_GO_ADVERT", DEFAULT_STATE);
        if(shouldGoAdvert == 1) {
            scheduleAdvertReturn(500);
        }
    }

    @Override
    public void onDataLoaded(Letter letter) {
        if(TextUtils.isEmpty(letter.envelope)) {
            Toast.makeText(this, "服务器数据为空。", Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray resultData;
        try {
            resultData = new JSONArray(letter.envelope);
        } catch(JSONException ex) {
            Toast.makeText(this, "解析数据错误。", Toast.LENGTH_LONG).show();
            ex.printStackTrace();
            return;
        }
        // Index 0 is the status. A missing value reads as -1, so it is treated as an error, and
        // the message at index 1 is shown as a toast.
        if(resultData.optInt(0, -1) != 0) {
            Toast.makeText(this, resultData.optString(1, ""), Toast.LENGTH_LONG).show();
        } else {
            // Index 2 must equal 9, the code sent by DelayedAction. Index 4 is then read as an
            // array holding, in order, the order state, 券类型, 券标题 and 券描述.
            if(resultData.optInt(2, DEFAULT_STATE) == 9) {
                JSONArray returnBody = resultData.optJSONArray(4);
                String orderState = returnBody.optString(0, "");
                int 券类型 = returnBody.optInt(1, 0);
                String 券标题 = returnBody.optString(2, "");
                String 券描述 = returnBody.optString(3, "");
                if(orderState.equals("SUCCESS")) {
                    backButton.setText("支付成功，正在返回。如未能返回请点击。");
                    // The popup appears only when 券类型 is 1 and both texts are non-empty. Otherwise
                    // the normal one-second return is scheduled.
                    if(券类型 == 1 && !TextUtils.isEmpty(券标题) && !TextUtils.isEmpty(券描述)) {
                        new PopupController(this, 券标题, 券描述, new ActionDispatcher(3, this)).show();
                    } else {
                        scheduleAdvertReturn(1000);
                    }
                } else {
                    backButton.setText("支付出现问题，请稍后再试，点击返回。");
                    // Setting the time three seconds back means RetryClickListener's three-second
                    // window is already over for the next tap.
                    lastReturnTime = System.currentTimeMillis() - 3000;
                }
            } else {
                Toast.makeText(this, "服务器获取数据错误。", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onDismissed() {
    }

    /**
     * Posts DelayedAction in mode 1 after delay milliseconds and records the time for
     * RetryClickListener. Every call posts a new runnable, and nothing here cancels a runnable
     * posted earlier.
     */
    public void scheduleAdvertReturn(int delay) {
        new Handler().postDelayed(new DelayedAction(this, 1), delay);
        lastReturnTime = System.currentTimeMillis();
    }
}
