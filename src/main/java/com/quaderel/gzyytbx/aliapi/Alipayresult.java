/*
 * Shows the outcome of a payment and returns to the previous flow. onCreate reads the RESULT
 * extra: the exact string 9000 starts a TaskCountdown, and anything else shows a failure message
 * and schedules the return. The server's answer arrives in onDataLoaded as a JSON array. For task
 * 12 its payload gives a trade status and optional promotion data, which pick between a promotion
 * popup and a delayed return. scheduleReturn is the one place that posts the delayed
 * VideoTaskRunnable. onDestroy cancels the countdown so it cannot outlive the screen.
 */
package com.quaderel.gzyytbx.aliapi;

import app.countdown.PopupController;
import app.countdown.TaskCountdown;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.ResultListener;
import com.quaderel.gzyytbx.utilitis.Letter;

import org.json.JSONArray;
import org.json.JSONException;

import alipay.auth.AlipayResultClickListener;

public class Alipayresult extends AppCompatActivity implements ResultListener {
    public long lastPollTime;
    public static final int DEFAULT_DELAY;
    public TaskCountdown pollTimer;
    public Button backButton;

    static {
        DEFAULT_DELAY = 0;
    }

    /**
     * new Handler() takes the calling thread's looper, so this must be called from a looper
     * thread. Every call here comes from lifecycle or listener callbacks on the main thread. Each
     * call posts a separate runnable, so onCreate's failure path and onResume can both schedule
     * one.
     */
    public final void scheduleReturn(int delay) {
        new Handler().postDelayed(new VideoTaskRunnable(17, this), delay);
        this.lastPollTime = System.currentTimeMillis();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_alipayresult);
        this.backButton = findViewById(R.id.ButtonBack);
        this.backButton.setOnClickListener(new AlipayResultClickListener(this));
        this.pollTimer = null;
        Intent intent = getIntent();
        // TextUtils.equals tolerates a null extra, so a missing RESULT takes the failure branch
        // instead of throwing.
        if (TextUtils.equals(intent.getStringExtra("RESULT"), "9000")) {
            this.backButton.setText("正在支付，请稍候......");
            this.pollTimer = new TaskCountdown(this);
            this.pollTimer.start();
        } else {
            this.backButton.setText("支付失败，正在返回。如未能返回请点击。");
            scheduleReturn(1000);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancelling and clearing here keeps the countdown from calling back into an activity that
        // has been destroyed.
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Mode 0 is MODE_PRIVATE. The file name matches the one MainApp reads user settings from.
        SharedPreferences prefs = getSharedPreferences("WSGZYYTBXFiles", 0);
        int shouldGoAdvert = prefs.getInt("SHOULD_GO_ADVERT", 0);
        // Only the value 1 triggers the return, half a second after each resume. A missing key
        // reads as 0.
        if (shouldGoAdvert == 1) {
            scheduleReturn(500);
        }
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
        if (array.optInt(0, -1) != 0) {
            // A nonzero status shows the server's own message from index 1, which is an empty
            // toast if it is absent.
            Toast.makeText(this, array.optString(1, ""), Toast.LENGTH_LONG).show();
            return;
        }
        int task = array.optInt(2, 0);
        if (task == 12) {
            JSONArray data = array.optJSONArray(4);
            String tradeStatus = data.optString(0, "");
            int promotioned = data.optInt(1, 0);
            String adTitle = data.optString(2, "");
            String adImgUrl = data.optString(3, "");
            // Any of the three status strings counts as paid. An empty or missing status falls to
            // the problem branch.
            if (tradeStatus.equals("TRADE_SUCCESS") || tradeStatus.equals("TRADE_FINISHED") || tradeStatus.equals("SUCCESS")) {
                this.backButton.setText("支付成功，正在返回。如未能返回请点击。");
                // The popup needs all three conditions: promoted is 1, a title and an image URL.
                // For example, the payload TRADE_SUCCESS, 1, empty title, some URL fails the title
                // check and returns after 1000 ms.
                if (promotioned != 1 || TextUtils.isEmpty(adTitle) || TextUtils.isEmpty(adImgUrl)) {
                    scheduleReturn(1000);
                } else {
                    new PopupController(this, adTitle, adImgUrl, new ActionDispatcher(24, this)).show();
                }
            } else {
                this.backButton.setText("支付出现问题，请稍后再试，点击返回。");
                // lastPollTime is set three seconds in the past rather than to the current time.
                this.lastPollTime = System.currentTimeMillis() - 3000L;
            }
        } else {
            Toast.makeText(this, "服务器获取数据错误。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onDismissed() {
    }
}
