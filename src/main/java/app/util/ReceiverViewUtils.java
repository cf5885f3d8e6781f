/*
 * Thin static wrappers that pass fixed flag values to platform calls: registering broadcast
 * receivers as exported or not, setting TextView font variations and auto-size modes, and reading
 * the binder behind a Messenger. The methods keep no state and return what the wrapped call
 * returns, if anything.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.widget.TextView;

import com.quaderel.gzyytbx.wxapi.WXEntryActivity;

import android.os.Messenger;

public abstract class ReceiverViewUtils {

    public static void registerNotExportedReceiver(WXEntryActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
        // 4 即 Context.RECEIVER_NOT_EXPORTED，仅接收本应用发送的广播。
        activity.registerReceiver(receiver, filter, 4);
    }

    public static Intent registerExportedReceiver(Context context, IntentFilter filter) {
        // 2 即 Context.RECEIVER_EXPORTED；receiver 为 null 时只返回当前的粘性广播 Intent。
        return context.registerReceiver(null, filter, 2);
    }

    public static void applyFontVariation(TextView textView, String settings) {
        // 传入 font-variation-settings 字符串（如 "'wght' 700"）控制字体变体。
        textView.setFontVariationSettings(settings);
    }

    public static void applyAutoSizePresets(TextView textView, int[] presetSizes) {
        // 按预设字号档位自动调整文字大小，单位 0 即 TypedValue.COMPLEX_UNIT_PX。
        textView.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
    }

    public static void applyAutoSizeUniform(TextView textView, int min, int max, int step) {
        // 在 min 与 max 之间按 step 自动调整字号，单位为像素。
        textView.setAutoSizeTextTypeUniformWithConfiguration(min, max, step, 0);
    }

    /**
     * The returned binder can be sent to another component, which can rebuild a Messenger from it
     * to send messages back.
     */
    public static IBinder getBinderFrom(Messenger notifier) {
        return notifier.getBinder();
    }
}
