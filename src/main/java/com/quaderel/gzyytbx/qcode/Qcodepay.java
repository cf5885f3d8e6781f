/*
 * Shows a payment screen with a WeChat and an Alipay QR code. onCreate sends two signed requests
 * (funcid 47 and 48) carrying the book id, the "saleprice" intent extra and device details;
 * commands 47 and 48 store the trade number and draw each code. Commands 9 and 12 report payment
 * status: on success paymentConfirmed is set and either an ad popup is shown or a
 * VideoTaskRunnable with mode 19 is posted after one second. Back presses need confirmation until
 * payment is confirmed, and onResume resets that counter and can schedule the same delayed task
 * from a saved preference.
 */
package com.quaderel.gzyytbx.qcode;

import app.countdown.PopupController;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.ConfirmDialog;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONArray;

import app.text.StringHelper;
import payment.CallbackHub;
import payment.NoteBackClickListener;

public class Qcodepay extends BaseActivity {
    public ImageView wxCodeImage;
    public ImageView aliCodeImage;
    public Button wxCompleteButton;
    public Button aliCompleteButton;
    public TextView wxCodeHint;
    public TextView aliCodeHint;

    /**
     * Set only by a successful status command; it lets onBackPressed leave without the
     * confirmation dialog.
     */
    public boolean paymentConfirmed = false;
    /**
     * Both trade numbers are stored from their responses even when the response reports failure.
     */
    public String wxTradeNo;
    public String aliTradeNo;
    /**
     * Back presses since the last onResume; it decides whether the confirmation dialog can be
     * dismissed.
     */
    public int rtn = 0;
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the base class clears initialized, nothing below runs: no layout, no views, no
        // requests.
        if(!initialized) {
            return;
        }
        setContentView(R.layout.activity_qcodepay);
        Intent intent = getIntent();
        // A missing extra gives null, which is put into both requests unchanged.
        String salePrice = intent.getStringExtra("saleprice");

        HttpRequestTask httpRequestTask = new HttpRequestTask(this);
        HashMap<String, String> params = StringHelper.singletonMap("funcid", "47");
        StringHelper.putIntAndString(MainApp.session.bookId, params, "bookid", "marketid", "E");
        params.put("saleprice", salePrice);
        params.put("deviceid", MainApp.getAppDeviceId());
        params.put("mobileinfo", BitmapUtils.getDeviceDescription());
        httpRequestTask.signRequest(params);
        httpRequestTask.mode = 1;
        httpRequestTask.url = "https://backend.example/v3/WXpay/getpaycode";
        httpRequestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);

        HttpRequestTask httpRequestTask48 = new HttpRequestTask(this);
        HashMap<String, String> params48 = StringHelper.singletonMap("funcid", "48");
        StringHelper.putIntAndString(MainApp.session.bookId, params48, "bookid", "marketid", "E");
        params48.put("saleprice", salePrice);
        params48.put("deviceid", MainApp.getAppDeviceId());
        params48.put("mobileinfo", BitmapUtils.getDeviceDescription());
        httpRequestTask48.signRequest(params48);
        httpRequestTask48.mode = 1;
        httpRequestTask48.url = "https://backend.example/v3/ALIpay/getpaycode";
        httpRequestTask48.executeOnExecutor(HttpRequestTask.cachedExecutor);

        wxCodeImage = findViewById(R.id.ivWXCode);
        aliCodeImage = findViewById(R.id.ivALICode);
        wxCompleteButton = findViewById(R.id.btWXComplete);
        aliCompleteButton = findViewById(R.id.btAliComplete);
        wxCodeHint = findViewById(R.id.tvWXCode);
        aliCodeHint = findViewById(R.id.tvALICode);

        // Each button gets its own CallbackHub instance bound to this activity.
        wxCompleteButton.setText("完成支付后请点击确认");
        wxCompleteButton.setOnClickListener(new CallbackHub(this));

        aliCompleteButton.setText("完成支付后请点击确认");
        aliCompleteButton.setOnClickListener(new CallbackHub(this));

        // Until a successful 47 or 48 response, the codes stay invisible and the hints keep the
        // generating text; a failed response leaves them that way.
        wxCodeImage.setVisibility(View.INVISIBLE);
        aliCodeImage.setVisibility(View.INVISIBLE);
        wxCodeHint.setText("正在生成付款码");
        aliCodeHint.setText("正在生成付款码");
    }

    @Override
    public final void onServerData(int command, String message, JSONArray packet, String errorMsg) {
        if(command == 47) {
            // Success needs errCode 0 (a missing entry reads as -1) and "success" in any case; the
            // code is drawn at 400x400 in black on transparent with the rounded payment icon in
            // the middle.
            int errCode = packet.optInt(0, -1);
            String result = packet.optString(1, "");
            wxTradeNo = packet.optString(2, "");
            String wxQrcode = packet.optString(3, "");
            if(errCode == 0 && result.equalsIgnoreCase("success")) {
                Bitmap centralBitmap = BitmapUtils.createRoundedDrawableBitmap(this, R.drawable.ic_wechatg, 400, 400, true);
                Bitmap bitmap = BitmapUtils.generateQrCode(wxQrcode, 400, 400, "1", getResources().getColor(R.color.colorBlack), getResources().getColor(android.R.color.transparent), centralBitmap);

                wxCodeImage.setImageBitmap(bitmap);
                wxCodeImage.setVisibility(View.VISIBLE);
                wxCodeHint.setText("微信扫码付款");
            }
        } else if(command == 48) {
            int errCode = packet.optInt(0, -1);
            String result = packet.optString(1, "");
            aliTradeNo = packet.optString(2, "");
            String aliQrcode = packet.optString(3, "");
            if(errCode == 0 && result.equalsIgnoreCase("success")) {
                Bitmap centralBitmap = BitmapUtils.createRoundedDrawableBitmap(this, R.drawable.ic_alig, 400, 400, true);
                Bitmap bitmap = BitmapUtils.generateQrCode(aliQrcode, 400, 400, "1", getResources().getColor(R.color.colorBlack), getResources().getColor(android.R.color.transparent), centralBitmap);

                aliCodeImage.setImageBitmap(bitmap);
                aliCodeImage.setVisibility(View.VISIBLE);
                aliCodeHint.setText("支付宝扫码付款");
            }
        } else if(command == 9) {   //微信
            String isSuccess = packet.optString(0, "");
            int 推送观看广告 = packet.optInt(1, 0);
            String 观看广告の包名 = packet.optString(2, "");
            String 观看广告の地址 = packet.optString(3, "");
            // WeChat success needs exactly "SUCCESS", while the Alipay branch also accepts
            // "TRADE_SUCCESS" and "TRADE_FINISHED".
            if(isSuccess.equals("SUCCESS")) {
                paymentConfirmed = true;
                wxCompleteButton.setText("支付成功，正在返回。如未能返回请点击。");
                // The ad popup needs the flag set to 1 and a non-empty package and address;
                // otherwise the delayed task is posted after 1000 ms.
                if(推送观看广告 == 1 && !TextUtils.isEmpty(观看广告の包名) && !TextUtils.isEmpty(观看广告の地址)) {
                        // The listener gets 0 here, 1 from the Alipay branch and 2 from the back
                        // dialog.
                        PopupController adDialog = new PopupController(Qcodepay.this, 观看广告の包名, 观看广告の地址, new NoteBackClickListener(Qcodepay.this, 0));
                        adDialog.show();
                } else {
                    postDelayedCheck(1000);
                }
            } else {
                wxCompleteButton.setText("支付出现问题，请稍后再试，点击返回。");
            }
        } else if(command == 12) {  //支付宝
            String isSuccess = packet.optString(0, "");
            int 推送观看广告 = packet.optInt(1, 0);
            String 观看广告の包名 = packet.optString(2, "");
            String 观看广告の地址 = packet.optString(3, "");
            if(isSuccess.equals("TRADE_SUCCESS") || isSuccess.equals("TRADE_FINISHED") || isSuccess.equals("SUCCESS")) {
                paymentConfirmed = true;
                aliCompleteButton.setText("支付成功，正在返回。如未能返回请点击。");
                if(推送观看广告 == 1 && !TextUtils.isEmpty(观看广告の包名) && !TextUtils.isEmpty(观看广告の地址)) {
                    PopupController adDialog = new PopupController(Qcodepay.this, 观看广告の包名, 观看广告の地址, new NoteBackClickListener(Qcodepay.this, 1));
                    adDialog.show();
                } else {
                    postDelayedCheck(1000);
                }
            } else {
                aliCompleteButton.setText("支付出现问题，请稍后再试，点击返回。");
            }
        }
    }

    public final void postDelayedCheck(int delayed) {
        // A Handler built without a Looper posts to the calling thread's looper; each call makes a
        // new Handler, so repeated calls schedule separate runs of the task.
        Handler handler = new Handler();
        final VideoTaskRunnable checkPaymentTask = new VideoTaskRunnable(19, this);
        handler.postDelayed(checkPaymentTask, delayed);
    }

    @Override
    public final void onBackPressed() {
        if(paymentConfirmed) {
            super.onBackPressed();
        } else {
            // The first press after onResume makes rtn 1, so the dialog cannot be dismissed by
            // back or outside taps; from the second press (rtn 2) it can.
            ++rtn;
            ConfirmDialog confirmDialog = new ConfirmDialog(this, "支付尚未确认，仍然退出吗？", "退出确认", 6, new NoteBackClickListener(Qcodepay.this, 2));
            // Only the OK button's background is changed to the disabled-style selector; its click
            // listener is left as it is.
            confirmDialog.okButton.setBackgroundResource(R.drawable.selector_button_disabled);
            if(rtn < 2) {
                confirmDialog.dialog.setCancelable(false);
                confirmDialog.dialog.setCanceledOnTouchOutside(false);
            }
            confirmDialog.show();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Resetting rtn makes the first back press after returning show a dialog that cannot be
        // dismissed again.
        rtn = 0;
        SharedPreferences preference = getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
        // When the stored SHOULD_GO_ADVERT flag is 1, the same delayed task is posted after 500 ms
        // on every resume.
        int pushAd = preference.getInt("SHOULD_GO_ADVERT", 0);
        if(pushAd == 1) {
            postDelayedCheck(500);
        }
    }
}
