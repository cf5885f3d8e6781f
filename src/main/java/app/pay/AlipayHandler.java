/*
 * Routes Android Handler messages to one of six behaviours fixed by the type chosen at
 * construction. target holds the object each behaviour acts on: a LoginDialogHost for type 0, a
 * WeakReference to a dialog for type 1 button messages, goBuy for 2, FilmPlayOnActivity for 3,
 * FilmPlayPortrait for 4 and Alifind for 5. Type 0 is intercepted in dispatchMessage, so every
 * message sent to such a handler ends with the login dialog being dismissed on its activity's UI
 * thread. Other types fall through to handleMessage. There, types 2 and 5 turn Alipay result maps
 * into an Alipayresult screen or an authorization follow-up, and types 3 and 4 refresh a player's
 * time label, seek bar and controls.
 */
package app.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.aliapi.Alifind;
import com.quaderel.gzyytbx.aliapi.Alipayresult;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.goBuy;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;
import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.text.StringHelper;
import app.util.AlipayUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Handler whose behaviour depends on {@code type}: 0 dismisses a login dialog,
 * 1 forwards dialog button messages, 2 shows a payment result (goBuy),
 * 3 and 4 update video playback UI, 5 handles an Alipay authorization result (Alifind).
 */
public final class AlipayHandler extends Handler {

    /**
     * Fixed for the handler's lifetime: the no-argument constructor picks 1, the goBuy constructor
     * picks 2, and the three-argument constructor takes it from the caller.
     */
    public final int type;
    /**
     * Not final and never checked against type, so a target of the wrong class fails with
     * ClassCastException only when a message arrives.
     */
    public Object target;          // host object reference (varies by type)

    /**
     * Uses the calling thread's Looper and leaves target null, so target must be set to a
     * WeakReference before a button message is sent; the dismiss message (what 1) never reads
     * target.
     */
    public AlipayHandler() {
        super();
        this.type = 1;
    }

    /**
     * Messages are handled on the given looper's thread; LoginDialogHost passes the main looper
     * with type 0.
     */
    public AlipayHandler(Object target, Looper looper, int type) {
        super(looper);
        this.type = type;
        this.target = target;
    }

    /**
     * Type 2 handler on the calling thread's Looper, holding the goBuy screen that launches the
     * payment result page.
     */
    public AlipayHandler(goBuy goBuy) {
        super();
        this.type = 2;
        this.target = goBuy;
    }

    @Override
    public void dispatchMessage(Message msg) {
        switch (type) {
            // The message's what and obj are ignored, and so is any posted Runnable, because
            // super.dispatchMessage is not called; DialogRunnable action 1 removes pending what-1
            // messages and dismisses the dialog only if it is showing.
            case 0: {
                LoginDialogHost host0 = (LoginDialogHost) target;
                Activity activity0 = host0.activity;
                // A host without an activity turns the message into a no-op.
                if (activity0 != null) {
                    activity0.runOnUiThread(new DialogRunnable(host0, 1));
                }
                break;
            }
            // Handler's standard dispatch runs a posted Runnable if the message carries one,
            // otherwise it calls handleMessage below.
            default:
                super.dispatchMessage(msg);
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (type) {
            case 1: {
                // Dialog button click — forward to listener, or dismiss dialog
                switch (msg.what) {
                    // These are DialogInterface.BUTTON_NEUTRAL (-3), BUTTON_NEGATIVE (-2) and
                    // BUTTON_POSITIVE (-1), and the same what value is passed on as the button id.
                    case -3:
                    case -2:
                    case -1:
                        // Forward button click to listener (positive/neutral/negative)
                        DialogInterface.OnClickListener listener =
                                (DialogInterface.OnClickListener) msg.obj;
                        // If the dialog has already been garbage collected, get() returns null and
                        // the listener receives a null dialog.
                        DialogInterface dialog = (DialogInterface) ((WeakReference<?>) target).get();
                        listener.onClick(dialog, msg.what);
                        break;
                    case 1:
                        // Dismiss dialog
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                }
                break;
            }

            case 2: {
                // Alipay SDK payment result callback (map of result keys)
                if (msg.what == 1) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String resultStatus = null;
                    String result = null;
                    if (resultMap != null) {
                        // A key missing from the map leaves its variable null.
                        for (String key : resultMap.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = resultMap.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                result = resultMap.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                String memo = resultMap.get(key);
                            }
                        }
                    }
                    goBuy goBuyHost = (goBuy) target;
                    Intent intent = new Intent(goBuyHost.context, Alipayresult.class);
                    // Only resultStatus is forwarded; for example a map holding resultStatus=9000
                    // sends RESULT=9000 to Alipayresult.
                    intent.putExtra("RESULT", resultStatus);
                    goBuyHost.startActivity(intent);
                }
                break;
            }

            case 3: {
                // Video player UI update (FilmPlayOnActivity)
                super.handleMessage(msg);
                FilmPlayOnActivity host = (FilmPlayOnActivity) target;
                switch (msg.what) {
                    case 1: {
                        // Update playback time and progress
                        if (host.videoView.getCurrentPosition() > 0) {
                            host.playTimeView.setText(FilmPlayOnActivity.formatTime(host.videoView.getCurrentPosition()));
                            // Progress is a percentage: position 30000 with duration 120000 gives
                            // 3000000 / 120000 = 25.
                            int progress = (host.videoView.getCurrentPosition() * 100) / host.videoView.getDuration();
                            host.seekBar.setProgress(progress);
                            // Within the last 100 units of the duration, label and bar are reset
                            // to the start, overriding the values just set; with duration 120000
                            // this happens once the position passes 119900.
                            if (host.videoView.getCurrentPosition() > host.videoView.getDuration() - 100) {
                                host.playTimeView.setText("00:00");
                                host.seekBar.setProgress(0);
                            }
                            // Buffer percentage reaches the secondary bar only on this branch, so
                            // it is not refreshed while the position is zero.
                            host.seekBar.setSecondaryProgress(host.videoView.getBufferPercentage());
                        } else {
                            host.playTimeView.setText("00:00");
                            host.seekBar.setProgress(0);
                        }
                        break;
                    }
                    case 2: {
                        // Toggle controls visibility
                        FilmPlayOnActivity.toggleControls(host);
                        break;
                    }
                }
                break;
            }

            case 4: {
                // Video player UI update (FilmPlayPortrait)
                super.handleMessage(msg);
                // Same time, progress and end-reset arithmetic as type 3, read from the
                // FilmPlayPortrait host's own fields and its formatTime.
                FilmPlayPortrait host = (FilmPlayPortrait) target;
                switch (msg.what) {
                    case 1: {
                        if (host.videoView.getCurrentPosition() > 0) {
                            host.playTimeView.setText(FilmPlayPortrait.formatTime(host.videoView.getCurrentPosition()));
                            int progress = (host.videoView.getCurrentPosition() * 100) / host.videoView.getDuration();
                            host.seekBar.setProgress(progress);
                            if (host.videoView.getCurrentPosition() > host.videoView.getDuration() - 100) {
                                host.playTimeView.setText("00:00");
                                host.seekBar.setProgress(0);
                            }
                            host.seekBar.setSecondaryProgress(host.videoView.getBufferPercentage());
                        } else {
                            host.playTimeView.setText("00:00");
                            host.seekBar.setProgress(0);
                        }
                        break;
                    }
                    case 2: {
                        FilmPlayPortrait.toggleControls(host);
                        break;
                    }
                }
                break;
            }

            case 5: {
                // Alipay auth callback — extract result fields, then finish or re-login
                if (msg.what == 2) {
                    @SuppressWarnings("unchecked")
                    Map<String, String> resultMap = (Map<String, String>) msg.obj;
                    String resultStatus = null;
                    String fullResult = null;
                    String resultCode = null;

                    if (resultMap != null) {
                        for (String key : resultMap.keySet()) {
                            if (TextUtils.equals(key, "resultStatus")) {
                                resultStatus = resultMap.get(key);
                            } else if (TextUtils.equals(key, "result")) {
                                fullResult = resultMap.get(key);
                            } else if (TextUtils.equals(key, "memo")) {
                                String memo = resultMap.get(key);
                            }
                        }

                        // Parse alipay_open_id, auth_code, result_code from result string
                        if (fullResult != null) {
                            // The result string is key=value pairs joined by &, and each substring
                            // offset skips the key and its equals sign: alipay_open_id has 14
                            // characters, so substring(15) starts after the =, as do 10 for
                            // auth_code and 12 for result_code.
                            for (String part : fullResult.split("&")) {
                                if (part.startsWith("alipay_open_id")) {
                                    String openId = part.substring(15);
                                    AlipayUtils.extractValue(openId);
                                } else if (part.startsWith("auth_code")) {
                                    String authCode = part.substring(10);
                                    AlipayUtils.extractValue(authCode);
                                } else if (part.startsWith("result_code")) {
                                    // result_code feeds the success check below, after
                                    // AlipayUtils.extractValue processes the text that follows
                                    // result_code=.
                                    resultCode = AlipayUtils.extractValue(part.substring(12));
                                }
                            }
                        }
                    }

                    Alifind host = (Alifind) target;
                    // Both must hold: resultStatus exactly 9000 and the extracted result_code
                    // exactly 200; TextUtils.equals treats null as unequal, so missing fields fall
                    // to the toast.
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        // A fixed base plus ? lets Uri parse the whole result string as a query,
                        // so getQueryParameter can read user_id and auth_code, getting null for an
                        // absent key.
                        Uri resultUri = Uri.parse("https://app.shop.example?" + fullResult);
                        String userId = resultUri.getQueryParameter("user_id");
                        String authCode = resultUri.getQueryParameter("auth_code");

                        // FakeLogin is checked first, so a state containing both takes this
                        // branch; a state containing neither makes a successful authorization do
                        // nothing.
                        if (MainApp.settings.authState.contains("FakeLogin")) {
                            // FakeLogin — return a SplashActivity intent as result and finish
                            Intent splashIntent = new Intent();
                            splashIntent.setClass(host, SplashActivity.class);
                            // -1 is Activity.RESULT_OK, so the caller receives RESULT_OK with this
                            // intent naming SplashActivity.
                            host.setResult(-1, splashIntent);
                            host.finish();
                        } else if (MainApp.settings.authState.contains("ReLogin")) {
                            // ReLogin — submit Alipay result to backend
                            HttpRequestTask task = new HttpRequestTask(host);
                            HashMap<String, String> params = StringHelper.twoPairMap(
                                    "funcid", "93", "aliuserid", userId);
                            // authCode may be null when auth_code was absent, and HashMap stores
                            // the null value.
                            params.put("authcode", authCode);
                            params.put("deviceid", MainApp.getAppDeviceId());
                            // Called once the map holds all four entries; mode and url are then
                            // set before the task runs.
                            task.signRequest(params);
                            task.mode = 1;
                            task.url = "https://app.shop.example/v3/ALIpay/findpay";
                            // Runs the request on HttpRequestTask.cachedExecutor; the empty String
                            // array passes no arguments.
                            task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
                        }
                    } else {
                        // Shown on the Alifind screen, which stays open so the user can retry.
                        Toast.makeText(host, "支付宝未能正常授权！", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }

            // Types outside 0–5 get Handler's empty default; type 0 never reaches handleMessage
            // through dispatchMessage.
            default:
                super.handleMessage(msg);
                break;
        }
    }
}
