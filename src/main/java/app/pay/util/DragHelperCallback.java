/*
 * Groups unrelated static helpers with an abstract view-drag callback. The token helpers parse a
 * trade_token out of a result string and store it, and they store the umid token after passing it
 * through FontLoader.encryptAes. The colour helpers tint a view from its theme and composite a
 * faded overlay colour. The RecyclerView scrollbar helpers turn the first and last visible
 * children into extent, offset and range values. The device lookups hand work to
 * DeviceExecutor.execute. The instance side declares drag hooks that subclasses implement, with
 * zero or no-op defaults for the optional ones.
 */
package app.pay.util;

import app.navigation.PrefsHelper;
import app.navigation.NavUtils;
import app.navigation.FontLoader;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.pmrq6wtlbm31w3ut_2;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.data.BrightnessUtil;
import androidx.core.graphics.ColorUtils;
import app.config.ConfigManager;
import device.DeviceExecutor;
import app.device.DeviceInfoTask;
import app.device.UtdidTask;
import app.logging.Logger;
import app.drawing.DeviceInfoProvider;
import amsy0dzx66c8fhr5.StatisticsHolder;

public abstract class DragHelperCallback {

    public static boolean initialized;

    public static Field field;

    /**
     * Synchronized, so concurrent callers write one at a time. It writes the token, as returned by
     * FontLoader.encryptAes, under umidtk in the xxxwww_v2 preferences. A null context returns
     * without writing. Any Throwable from encryption or writing is swallowed, so callers get no
     * signal of failure.
     */
    public static synchronized void reportUmidToken(Context context, String token) {
        // Nothing is attempted unless both constant names pass this check; otherwise the call is a
        // no-op.
        if (!pmrq6wtlbm31w3ut_2.isBlank("xxxwww_v2") && !pmrq6wtlbm31w3ut_2.isBlank("umidtk")) {
            try {
                if (context == null) {
                    return;
                }
                String encoded = FontLoader.encryptAes(token);
                HashMap hashMap = new HashMap();
                hashMap.put("umidtk", encoded);
                PrefsHelper.putAll(context, "xxxwww_v2", hashMap);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Resolves a theme attribute against the view's own context and also passes the view class's
     * canonical name, which Java gives as null for anonymous or local classes.
     */
    public static int getViewTint(View view, int attrId) {
        Context context = view.getContext();
        return NavUtils.getThemeAttrData(attrId, context, view.getClass().getCanonicalName());
    }

    // 按比例调整 overlayColor 的透明度后叠加到 baseColor 上
    public static int layerColor(int baseColor, float alphaFraction, int overlayColor) {
        // For example, an overlay with alpha 200 and alphaFraction 0.5 gets alpha round(100.0) =
        // 100 before compositing. Fractions that push the alpha outside 0..255 make
        // setAlphaComponent throw IllegalArgumentException.
        return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round(Color.alpha(overlayColor) * alphaFraction)), baseColor);
    }

    // 从 "result={...}" 段中取出 trade_token 的值，带引号或不带引号均可
    public static String parseTradeToken(String result) {
        String token = null;
        // Null or empty input returns null.
        if (TextUtils.isEmpty(result)) {
            return token;
        } else {
            // Every matching result={...} segment is scanned, and the inner break only ends the
            // current segment, so when several segments carry a token the last one wins.
            for (String t : result.split(";")) {
                if (t.startsWith("result={") && t.endsWith("}")) {
                    // 8 is the length of "result={", so this strips that prefix and the closing
                    // brace. For example, result={a=1&trade_token="T1"} splits into a=1 and
                    // trade_token="T1", giving T1.
                    for (String u : t.substring(8, t.length() - 1).split("&")) {
                        // The quoted form is tested first, since the unquoted branch would also
                        // match it and keep the quotes; 13 skips trade_token=" and the last
                        // character drops the closing quote.
                        if (u.startsWith("trade_token=\"") && u.endsWith("\"")) {
                            token = u.substring(13, u.length() - 1);
                            break;
                        } else if (u.startsWith("trade_token=")) {
                            token = u.substring(12);
                            break;
                        }
                    }
                }
            }
            return token;
        }
    }

    /**
     * Logs only whether a token was found, never its value, and stores it under pref_trade_token
     * only when it is non-empty. Failures are reported through FontLoader.logErrorWithTag and
     * Logger.error instead of propagating.
     */
    public static void saveTradeToken(StatisticsHolder aRCType, Context context, String result) {
        try {
            String tradeToken = parseTradeToken(result);
            Logger.debug("mspl", "trade token: " + (TextUtils.isEmpty(tradeToken) ? "empty" : "present"));
            if (!TextUtils.isEmpty(tradeToken)) {
                FontLoader.stashStatisticEvent(aRCType, context, "pref_trade_token", tradeToken);
            }
        } catch (Throwable e) {
            FontLoader.logErrorWithTag(aRCType, "biz", "SaveTradeTokenError", e);
            Logger.error(e);
        }
    }

    /**
     * Scrollbar extent for the visible range. Without smooth scrolling it counts items, so
     * positions 4 and 9 give |4-9|+1 = 6. With smooth scrolling it is the pixel span from the
     * start child's decorated start to the end child's decorated end. No children, no items or a
     * null child gives 0.
     */
    public static int computeScrollDistance(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager manager, boolean smoothScrollbar) {
        if (manager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            int startPos = manager.getPosition(startChild);
            int endPos = manager.getPosition(endChild);
            return Math.abs(startPos - endPos) + 1;
        }
        int span = helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild);
        // The pixel span is capped by helper.getTotalSpace().
        return Math.min(helper.getTotalSpace(), span);
    }

    /**
     * The offset is the number of items before the visible range: iMin normally, or itemCount -
     * iMax - 1 in reverse layout (20 items, iMax 9 gives 10), floored at 0. Smooth mode scales
     * that by the average pixels per visible item and adds how far the start child sits before the
     * padded start. Example: 20 items, positions 5..9 spanning 300 px, start child at -20, padding
     * 0 gives 5*60 + 20 = 320.
     */
    public static int computeScrollOffset(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager manager, boolean smoothScrollbar, boolean reverseLayout) {
        if (manager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        int startPos = manager.getPosition(startChild);
        int endPos = manager.getPosition(endChild);
        int iMin = Math.min(startPos, endPos);
        int iMax = Math.max(startPos, endPos);
        int offset;
        if (reverseLayout) {
            offset = Math.max(0, (state.getItemCount() - iMax) - 1);
        } else {
            offset = Math.max(0, iMin);
        }
        if (!smoothScrollbar) {
            return offset;
        }
        return Math.round(offset * ((float) Math.abs(helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)) / (Math.abs(manager.getPosition(startChild) - manager.getPosition(endChild)) + 1)) + (helper.getStartAfterPadding() - helper.getDecoratedStart(startChild)));
    }

    /**
     * Range is the item count, or in smooth mode the average pixels per visible item times the
     * item count, truncated to int. For example, 300 px over 5 items with 20 items gives 60*20 =
     * 1200, in the same units as the offset and extent.
     */
    public static int computeScrollRange(RecyclerView.State state, OrientationHelper helper, View startChild, View endChild, RecyclerView.LayoutManager manager, boolean smoothScrollbar) {
        if (manager.getChildCount() == 0 || state.getItemCount() == 0 || startChild == null || endChild == null) {
            return 0;
        }
        if (!smoothScrollbar) {
            return state.getItemCount();
        }
        return (int) ((float) (helper.getDecoratedEnd(endChild) - helper.getDecoratedStart(startChild)) / (Math.abs(manager.getPosition(startChild) - manager.getPosition(endChild)) + 1) * state.getItemCount());
    }

    /**
     * Optional hooks: the defaults report zero pages and zero drag range and ignore idle, scroll
     * and capture events, so subclasses override only what they use.
     */
    public int getPageCount() {
        return 0;
    }

    public int getViewDragRange(View view) {
        return 0;
    }

    public void onDragIdle() {
    }

    public void onScrolled(int x, int y) {
    }

    public void onViewCaptured(View view, int index) {
    }

    /**
     * Required hooks: subclasses clamp proposed positions, react to drag-state, position and
     * release events, and decide whether a touched child may be captured.
     */
    public abstract int clampViewPositionHorizontal(View child, int position);

    public abstract int clampViewPositionVertical(View child, int position);

    public abstract void onViewDragStateChanged(int state);

    public abstract void onViewPositionChanged(View child, int x, int y);

    public abstract void onViewReleased(View child, float x, float y);

    public abstract boolean tryCaptureView(View child, int index);

    /**
     * Runs a UtdidTask through DeviceExecutor.execute and casts the result to String, which throws
     * ClassCastException if something else comes back. A non-null context is reduced to its
     * application context, and a null one is passed through as null.
     */
    public static String fetchUserInfo(StatisticsHolder aRCType, Context context) {
        ConcurrentHashMap cache = DeviceExecutor.pool;
        Context appContext = context == null ? null : context.getApplicationContext();
        return (String) DeviceExecutor.execute(3, 1L, TimeUnit.DAYS, new DeviceInfoProvider(6), new UtdidTask(aRCType, appContext), true, 3L, TimeUnit.SECONDS, aRCType, false);
    }

    /**
     * When ConfigManager's enabled flag is off, this returns an empty string without running
     * anything. Otherwise it follows the same path as fetchUserInfo with a DeviceInfoTask and
     * DeviceInfoProvider(5).
     */
    public static String fetchAuthInfo(StatisticsHolder aRCType, Context context) {
        if (!ConfigManager.getInstance().enabled) {
            return "";
        }
        ConcurrentHashMap cache = DeviceExecutor.pool;
        Context appContext = context == null ? null : context.getApplicationContext();
        return (String) DeviceExecutor.execute(1, 1L, TimeUnit.DAYS, new DeviceInfoProvider(5), new DeviceInfoTask(appContext, 0), true, 200L, TimeUnit.MILLISECONDS, aRCType, true);
    }
}
