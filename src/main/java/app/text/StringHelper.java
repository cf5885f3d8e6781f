/*
 * Static helpers used across the app: string joins that append to a new or caller-supplied
 * StringBuilder, lookups that turn small integer codes into names, messages or channel codes,
 * small map builders, a preferences editor getter and a linear rescale. The helpers keep no state.
 * The switch lookups throw a NullPointerException through throw null for any code they do not
 * list, except mapErrorCode, which falls back to 2.
 */
package app.text;

import android.content.SharedPreferences;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.tencent.mm.opensdk.utils.Log;
import com.quaderel.gzyytbx.MainActivity;

import java.io.File;
import java.util.HashMap;

public abstract class StringHelper {
    /**
     * Appends the exception message to the caller's builder and logs the whole builder text as an
     * error with key as the tag; the builder keeps the appended text.
     */
    public static void logError(Exception e, StringBuilder s, String key) {
        s.append(e.getMessage());
        Log.e(key, s.toString());
    }

    /**
     * For example, ("item", 3, ".png") gives "item3.png".
     */
    public static String concatWithInt(String prefix, int index, String suffix) {
        return new StringBuilder(prefix).append(index).append(suffix).toString();
    }

    /**
     * Appends to the passed builder rather than a copy, so a reused builder returns its earlier
     * text followed by base and suffix.
     */
    public static String appendTwo(StringBuilder builder, String base, String suffix) {
        builder.append(base);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatThree(String e, String id, String title) {
        return new StringBuilder(e).append(id).append(title).toString();
    }

    /**
     * Sets orientation and gravity on cell, but the returned params are not attached to anything;
     * the caller must apply them to a view.
     */
    public static LinearLayout.LayoutParams configureLinearLayout(LinearLayout cell, int orientation, int gravity, int width, int height) {
        cell.setOrientation(orientation);
        cell.setGravity(gravity);
        return new LinearLayout.LayoutParams(width, height);
    }

    /**
     * Accepts 1 to 9 only; for example 4 gives RIGHT, while 0 or 10 reaches throw null.
     */
    public static String sideToString(int side) {
        switch (side) {
            case 1 -> {
                return "NONE";
            }
            case 2 -> {

                return "LEFT";
            }
            case 3 -> {

                return "TOP";
            }
            case 4 -> {

                return "RIGHT";
            }
            case 5 -> {

                return "BOTTOM";
            }
            case 6 -> {

                return "BASELINE";
            }
            case 7 -> {

                return "CENTER";
            }
            case 8 -> {

                return "CENTER_X";
            }
            case 9 -> {

                return "CENTER_Y";
            }
        }
        throw null;
    }

    /**
     * The int is appended in decimal before orderNo, so 12 and "A7" give "12A7" on an empty
     * builder.
     */
    public static String appendIntAndString(StringBuilder builder, int transactionId, String orderNo) {
        builder.append(transactionId);
        builder.append(orderNo);
        return builder.toString();
    }

    /**
     * Codes 1 to 8 match the status numbers that mapErrorCode returns and toChannelCode accepts.
     */
    public static String getStatusMessage(int status) {
        switch (status) {
            case 1 -> {
                return "处理成功";
            }
            case 2 -> {
                return "系统繁忙，请稍后再试";
            }
            case 3 -> {
                return "用户取消";
            }
            case 4 -> {
                return "网络连接异常";
            }
            case 5 -> {
                return "支付未完成";
            }
            case 6 -> {
                return "参数错误";
            }
            case 7 -> {
                return "重复请求";
            }
            case 8 -> {
                return "支付结果确认中";
            }
        }
        throw null;
    }

    public static String appendIntAndTwoStrings(StringBuilder builder, int index, String segment, String suffix) {
        builder.append(index);
        builder.append(segment);
        builder.append(suffix);
        return builder.toString();
    }

    public static String concatWithObject(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * Codes 5 to 7 share one name, and 8 and 9 share another; anything outside 1 to 16 throws.
     */
    public static String networkTypeName(int networkType) {
        switch (networkType) {
            case 1 -> {
                return "WIFI";
            }
            case 2 -> {
                return "unicom2G";
            }
            case 3 -> {
                return "mobile2G";
            }
            case 4 -> {
                return "telecom2G";
            }
            case 5, 6, 7 -> {
                return "telecom3G";
            }
            case 8, 9 -> {
                return "unicom3G";
            }
            case 10 -> {
                return "LTE";
            }
            case 11 -> {
                return "IDEN";
            }
            case 12 -> {
                return "HSUPA";
            }
            case 13 -> {
                return "HSPA";
            }
            case 14 -> {
                return "HSPAP";
            }
            case 15 -> {
                return "5G";
            }
            case 16 -> {
                return "none";
            }
        }
        throw null;
    }

    /**
     * Maps channel result codes to the internal status numbers; any unlisted code, 4000 included,
     * becomes 2. Through toChannelCode, 3 gives 6001 and comes back as 3, while 5 gives 6007,
     * which is unlisted here and comes back as 2.
     */
    public static int mapErrorCode(int status) {
        switch (status) {
            case 6001 -> {
                return 3;
            }
            case 6002 -> {
                return 4;
            }
            case 9000 -> {
                return 1;
            }
            case 8000 -> {
                return 8;
            }
            case 5000 -> {
                return 7;
            }
            case 4001 -> {
                return 6;
            }
        }
        return 2;
    }

    public static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    /**
     * Returns a modifiable HashMap, so callers may add more keys.
     */
    public static HashMap singletonMap(String k, String v) {
        HashMap map = new HashMap();
        map.put(k, v);
        return map;
    }

    /**
     * If k1 equals k2, the second put wins and the map holds one entry with v2.
     */
    public static HashMap twoPairMap(String k1, String v1, String k2, String v2) {
        HashMap map = new HashMap();
        map.put(k1, v1);
        map.put(k2, v2);
        return map;
    }

    /**
     * Uses the application context; edits made through the returned editor are kept only after the
     * caller calls apply or commit.
     */
    public static SharedPreferences.Editor getPrefsEditor(MainActivity activity, String name, int flags) {
        return activity.getApplicationContext().getSharedPreferences(name, flags).edit();
    }

    /**
     * Turns a status number from 1 to 8 into a channel code; 2 gives 4000 and 5 gives 6007, and
     * mapErrorCode lists neither of these.
     */
    public static int toChannelCode(int status) {
        switch (status) {
            case 1 -> {
                return 9000;
            }
            case 2 -> {
                return 4000;
            }
            case 3 -> {
                return 6001;
            }
            case 4 -> {
                return 6002;
            }
            case 5 -> {
                return 6007;
            }
            case 6 -> {
                return 4001;
            }
            case 7 -> {
                return 5000;
            }
            case 8 -> {
                return 8000;
            }
        }
        throw null;
    }

    public static boolean isNotNull(Object mm) {
        return mm != null;
    }

    public static String concat(String a, String b) {
        return new StringBuilder(a).append(b).toString();
    }

    /**
     * position is stored as its decimal string under keyName, so 7 becomes "7", and content is
     * stored under keyContent.
     */
    public static void putIntAndString(int position, HashMap map, String keyName, String keyContent, String content) {
        map.put(keyName, String.valueOf(position));
        map.put(keyContent, content);
    }

    public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }

    /**
     * Returns the builder rather than a string, so callers can keep appending.
     */
    public static StringBuilder newStringBuilder(String base, String suffix) {
        return new StringBuilder().append(base).append(suffix);
    }

    /**
     * Shifts v by min, scales it and then offsets it; v 5, min 2, scale 3 and translation 1 give
     * 10.
     */
    public static float scaleAndOffset(float v, float min, float scale, float translation) {
        return (v - min) * scale + translation;
    }
}
