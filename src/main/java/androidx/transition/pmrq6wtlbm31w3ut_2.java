package androidx.transition;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import app.navigation.BaseSingleton;
import app.navigation.FontLoader;
import app.navigation.Tid;
import app.task.DispatchRunnable;
import app.text.StringHelper;

import amsy0dzx66c8fhr5.StatisticsHolder;

import androidx.core.view.KeyEventDispatcher;
import compat.KeyEventTracker;
import compat.ViewHelper;
import androidx.core.view.ViewCompat;

import app.config.ConfigManager;
import app.logging.Logger;


import packet.VersionedRequest;


import protocol.Request;


import com.quaderel.gzyytbx.R;

import java.io.ByteArrayOutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public final class pmrq6wtlbm31w3ut_2 {

    /**
     * Each ...Fetched flag records that its reflective lookup was tried; it is set even when the
     * lookup fails, so a missing member is never looked up again.
     */
    public static boolean dialogKeyFieldFetched;

    public static boolean menuKeyEventFetched;

    public static Method onMenuKeyEventMethod;

    public static Field onKeyListenerField;

    public static volatile String cachedValue;

    public static volatile boolean active;

    public static boolean overlapAnchorFetched;
    public static Field overlapAnchorField;

    public static boolean windowLayoutTypeFetched;
    public static Method setWindowLayoutTypeMethod;

    public static boolean dispatchUnhandledKey(View view, KeyEvent event) {
        WeakHashMap viewMap = ViewHelper.viewMap;
        boolean handled;
        // From API 28 on this path never consumes the event and leaves the per-view tracker
        // untouched.
        if (Build.VERSION.SDK_INT >= 28) {
            handled = false;
        } else {
            ArrayList trackedViews = KeyEventTracker.trackedViews;
            KeyEventTracker mgr = (KeyEventTracker) view.getTag(R.id.tag_unhandled_key_event_manager);
            if (mgr == null) {
                mgr = new KeyEventTracker();
                mgr.handlerViews = null;
                mgr.capturedViews = null;
                mgr.lastKeyEvent = null;
                view.setTag(R.id.tag_unhandled_key_event_manager, mgr);
            }
            Reference lastEv = mgr.lastKeyEvent;
            // The same KeyEvent object can arrive here more than once; only the first pass is
            // processed and any repeat reports unhandled.
            if (lastEv != null && lastEv.get() == event) {
                return false;
            } else {
                mgr.lastKeyEvent = new WeakReference(event);
                if (mgr.capturedViews == null) {
                    mgr.capturedViews = new SparseArray();
                }
                SparseArray resultViews = mgr.capturedViews;
                WeakReference currentView = null;
                // Action 1 is ACTION_UP: the view captured for this key code is released on
                // key-up, so the capture spans exactly one down/up pair.
                if (event.getAction() == 1) {
                    int result = resultViews.indexOfKey(event.getKeyCode());
                    if (result >= 0) {
                        currentView = (WeakReference) resultViews.valueAt(result);
                        resultViews.removeAt(result);
                    }
                }

                // For any other action the captured view stays registered and is only looked up.
                if (currentView == null) {
                    currentView = (WeakReference) resultViews.get(event.getKeyCode());
                }

                if (currentView != null) {
                    View target = (View) currentView.get();
                    if (target != null && ViewCompat.isAttachedToWindow(target)) {
                        ArrayList listeners = (ArrayList) target.getTag(R.id.tag_unhandled_key_listeners);
                        if (listeners != null) {
                            for (int last = listeners.size() - 1; last >= 0; last--) {
                                // listeners are tried from the most recently added until one handles the key
                                if (((ViewCompat.OnUnhandledKeyEventListenerCompat) listeners.get(last)).onUnhandledKeyEvent(target, event)) {
                                    break;
                                }
                            }
                        }
                    }

                    // The event counts as handled whenever a capture record exists, even if its
                    // view has been collected or detached.
                    handled = true;
                } else {
                    handled = false;
                }
            }
        }
        return handled;
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String str) {
        boolean ret = true;
        if (str != null) {
            int l = str.length();
            if (l != 0) {
                for (int i = 0; i < l; i++) {
                    if (!Character.isWhitespace(str.charAt(i))) {
                        ret = false;
                        break;
                    }
                }
            }
        }

        return ret;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isExternalStorageAvailable() {
        boolean sdCardExist = false;
        String externalStorage = Environment.getExternalStorageState();

        // A read-only mount also counts as available.
        if (externalStorage != null && externalStorage.length() > 0 && (Environment.MEDIA_MOUNTED.equals(externalStorage) || Environment.MEDIA_MOUNTED_READ_ONLY
                .equals(externalStorage))) {
            // SDCard exists
            if (Environment.getExternalStorageDirectory() != null) {
                sdCardExist = true;
            }
        }
        return sdCardExist;
    }

    /**
     * <p>
     * Checks if two strings are equal, handling null values. Two <code>null</code> values are considered to be equal.
     * </p>
     *
     * <p>
     * <pre>
     * equalsNullSafe(null, null)   = true
     * equalsNullSafe(null, "abc")  = false
     * equalsNullSafe("abc", null)  = false
     * equalsNullSafe("abc", "abc") = true
     * equalsNullSafe("abc", "ABC") = false
     * </pre>
     * </p>
     *
     * @param str1 the first string, may be <code>null</code>
     * @param str2 the second string, may be <code>null</code>
     * @return <code>true</code> if the strings are equal, handling <code>null</code>
     */
    public static boolean equalsNullSafe(String str1, String str2) {
        if (str1 == null) {
            return str2 == null;
        } else {
            return str1.equals(str2);
        }
    }

    /**
     * 当ctx、tid或nodeId为null时将不会予以记录
     */
    public static synchronized void uploadLog(Context ctx, Tid tid, String nodeId, String nodeContent) {
        if (ctx == null || tid == null || nodeId == null) {
            return;
        }

        // The node id is resolved through the Tid before upload; this method and uploadAsync share
        // the class lock, so the save and thread start are serialized.
        String utdid = tid.resolve(nodeId);
        uploadAsync(ctx, utdid, nodeContent);
    }

    public static void setWindowLayoutType(PopupWindow popupWindow, int layoutType) {
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setWindowLayoutType(layoutType);
        } else {
            // Lookup happens only once; later calls reuse the cached Method or return early when
            // it is null.
            if (!windowLayoutTypeFetched) {
                try {
                    setWindowLayoutTypeMethod = PopupWindow.class.getDeclaredMethod("setWindowLayoutType", int.class);
                    setWindowLayoutTypeMethod.setAccessible(true);
                } catch (Exception e) {
                }
                windowLayoutTypeFetched = true;
            }
            Method setWindowLayoutType = setWindowLayoutTypeMethod;
            if (setWindowLayoutType == null) {
                return;
            }
            try {
                // Invocation failures are swallowed, so below API 23 the layout type may silently
                // stay unchanged.
                setWindowLayoutType.invoke(popupWindow, layoutType);
            } catch (Exception e) {
                // Reflection call failed, ignore
            }
        }
    }

    public static void setOverlapAnchor(PopupWindow popupWindow, boolean overlapAnchor) {
        if (Build.VERSION.SDK_INT >= 23) {
            popupWindow.setOverlapAnchor(overlapAnchor);
        } else {
            // The private mOverlapAnchor field is fetched once; if absent, later calls do nothing.
            if (!overlapAnchorFetched) {
                try {
                    overlapAnchorField = PopupWindow.class.getDeclaredField("mOverlapAnchor");
                    overlapAnchorField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.i("PopupWindowCompatApi21", "Could not fetch mOverlapAnchor field from PopupWindow", e);
                }
                overlapAnchorFetched = true;
            }
            Field field = overlapAnchorField;
            if (field != null) {
                try {
                    field.set(popupWindow, overlapAnchor);
                } catch (IllegalAccessException e) {
                    Log.i("PopupWindowCompatApi21", "Could not set overlap anchor field in PopupWindow", e);
                }
            }
        }
    }

    public static String buildCurrentResult() {
        int dwFinish = StringHelper.mapErrorCode(6001);
        int resultStatus = StringHelper.toChannelCode(dwFinish);
        String memo = StringHelper.getStatusMessage(dwFinish);
        return buildResultString(memo, resultStatus, "");
    }

    public static String buildResultString(String memo, int resultStatus, String result) {
        // Output has the form resultStatus={status};memo={memo};result={...}, which parseResultMap
        // and extractBracedValue read back; status 9000 with memo "ok" starts
        // "resultStatus={9000};memo={ok};result={".
        StringBuilder sb = new StringBuilder("resultStatus={");
        sb.append(resultStatus).append("};memo={").append(memo).append("};result={");
        return StringHelper.appendAndBuild(sb, result, "}");
    }

    public static boolean runTaskAndRecord(Context c, String str) {
        // Locks the same monitor as the synchronized static methods of this class.
        synchronized (pmrq6wtlbm31w3ut_2.class) {
            Logger.debug("mspl", "stat sub " + str);

            Request request = ConfigManager.getInstance().enabled ? new VersionedRequest(3) : new VersionedRequest(4);
            boolean sent;
            try {
                sent = false;
                // Only a non-null response is recorded through onSubmitted; a null response or any
                // Throwable yields false.
                if (request.send(null, c, str) != null) {
                    BaseSingleton.onSubmitted(c, str);
                    sent = true;
                }
                return sent;
            } catch (Throwable th) {
                Logger.error(th);
            }
            return false;
        }
    }

    public static boolean dispatchKeyEventCompat(KeyEventDispatcher.Component component, View view, Window.Callback callback, KeyEvent event) {
        // A null component means nothing can dispatch the event, so it is reported unhandled.
        if (component != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                return component.superDispatchKeyEvent(event);
            }
            if (callback instanceof Activity) {
                Activity activity = (Activity) callback;
                // Mirrors Activity.dispatchKeyEvent: user interaction is signalled before any
                // handler sees the key.
                activity.onUserInteraction();
                Window window = activity.getWindow();
                // Feature 8 is Window.FEATURE_ACTION_BAR and key code 82 is KEYCODE_MENU; only
                // then does the action bar get the first chance at the key.
                if (window.hasFeature(8)) {
                    ActionBar actionBar = activity.getActionBar();
                    if (event.getKeyCode() == 82 && actionBar != null) {
                        if (!menuKeyEventFetched) {
                            try {
                                onMenuKeyEventMethod = actionBar.getClass().getMethod("onMenuKeyEvent", KeyEvent.class);
                            } catch (NoSuchMethodException ignore) {
                            }
                            menuKeyEventFetched = true;
                        }

                        boolean handled = false;
                        if (onMenuKeyEventMethod != null) {
                            try {
                                Object ret = onMenuKeyEventMethod.invoke(actionBar, event);
                                if (ret != null) {
                                    handled = (Boolean) ret;
                                }
                            } catch (IllegalAccessException ignore) {
                            } catch (InvocationTargetException ignore) {
                            }
                        }

                        if (handled) {
                            return true;
                        }
                    }
                }

                // Order matters: window first, then the decor's pre-hierarchy listeners, and only
                // then KeyEvent.dispatch to the activity itself.
                if (window.superDispatchKeyEvent(event)) {
                    return true;
                } else {
                    View decor = window.getDecorView();
                    if (!dispatchUnhandledKey(decor, event)) {
                        return event.dispatch(activity, decor != null ? decor.getKeyDispatcherState() : null, activity);
                    }
                    return true;
                }
            } else if (callback instanceof Dialog) {
                Dialog dialog = (Dialog) callback;
                // Dialog's own mOnKeyListener is consulted before the window, matching the
                // platform order for dialogs.
                if (!dialogKeyFieldFetched) {
                    try {
                        onKeyListenerField = Dialog.class.getDeclaredField("mOnKeyListener");
                        onKeyListenerField.setAccessible(true);
                    } catch (NoSuchFieldException e) {
                    }
                    dialogKeyFieldFetched = true;
                }

                DialogInterface.OnKeyListener onKeyListener = null;
                if (onKeyListenerField != null) {
                    try {
                        DialogInterface.OnKeyListener onKeyValue = (DialogInterface.OnKeyListener) onKeyListenerField.get(dialog);
                        onKeyListener = onKeyValue;
                    } catch (IllegalAccessException e) {
                    }
                }

                if (onKeyListener == null || !onKeyListener.onKey(dialog, event.getKeyCode(), event)) {
                    Window window = dialog.getWindow();
                    if (window.superDispatchKeyEvent(event)) {
                        return true;
                    } else {
                        View decor = window.getDecorView();
                        if (!dispatchUnhandledKey(decor, event)) {
                            return event.dispatch(dialog, decor != null ? decor.getKeyDispatcherState() : null, dialog);
                        }
                        return true;
                    }
                }
                // The dialog's key listener consumed the event.
                return true;
            } else if (view != null && dispatchUnhandledKey(view, event)) {
                return true;
            } else if (component.superDispatchKeyEvent(event)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static HashMap parseResultSafely(StatisticsHolder bizContext, String str) {
        int dwFinish2 = StringHelper.mapErrorCode(6001);
        // The default map is returned only when parsing throws, e.g. for a null string or an item
        // without "={".
        HashMap defaultResultMap = new HashMap();
        defaultResultMap.put("resultStatus", Integer.toString(StringHelper.toChannelCode(dwFinish2)));
        defaultResultMap.put("memo", StringHelper.getStatusMessage(dwFinish2));
        defaultResultMap.put("result", "");
        try {
            return parseResultMap(str);
        } catch (Throwable th) {
            FontLoader.logErrorWithTag(bizContext, "biz", "FormatResultEx", th);
            return defaultResultMap;
        }
    }

    public static HashMap parseResultMap(String str) {
        HashMap tmp = new HashMap();
        String[] items = str.split(";");

        for (String item : items) {
            // An item lacking "={" throws here, since indexOf returns -1; parseResultSafely
            // catches it.
            String key = item.substring(0, item.indexOf("={"));
            String prefix = StringHelper.concat(key, "={");
            int start = item.indexOf(prefix);
            // The value runs to the last '}' in the item, and a repeated key keeps its last value;
            // "memo={ok};result={}" gives memo "ok" and result "".
            String value = item.substring(prefix.length() + start, item.lastIndexOf("}"));
            tmp.put(key, value);
        }
        return tmp;
    }

    public static String parseExternalSdkData(String str) {
        String externalSdkData = null;
        try {
            String[] memos = str.split(";");
            for (String memo1 : memos) {
                // Splitting on the first '=' only keeps '=' inside the value intact.
                String[] memoData = memo1.split("=", 2);
                if (memoData.length == 2) {
                    String v = memoData[0].trim();
                    String d = memoData[1].trim();
                    if (TextUtils.equals(v, "externalSdkData")) {
                        // Drops the first and last characters, the surrounding braces; the last
                        // matching item wins, and null is returned when none matches.
                        externalSdkData = d.substring(1, d.length() - 1);
                    }
                }
            }
        } catch (Throwable e) {
            Logger.error(e);
        }
        return externalSdkData;
    }

    public static String extractBracedValue(String str, String format) {
        try {
            // The key is placed into the regex unescaped, so metacharacters in it act as pattern
            // syntax; it must start the string or follow ';', and the value stops at the first
            // '}'. With "a={1};b={2}" and key "b" the result is "2".
            Matcher m = Pattern.compile("(^|;)" + format + "=\\{([^}]*?)\\}").matcher(str);
            if (m.find()) {
                return m.group(2);
            }
        } catch (Throwable e) {
            Logger.error(e);

        }
        // "?" marks a missing key, never null.
        return "?";
    }

    public static String gzipBase64(String str) {
        String gzipBase64;
        try {
            // The 4-byte little-endian prefix holds the char count, not the UTF-8 byte count;
            // "abc" gives 03 00 00 00.
            byte[] b = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream bout = new ByteArrayOutputStream(str.length());
            GZIPOutputStream zip = new GZIPOutputStream(bout);
            zip.write(str.getBytes("UTF-8"));
            zip.close();
            bout.close();
            byte[] data = bout.toByteArray();
            byte[] output = new byte[data.length + 4];
            System.arraycopy(b, 0, output, 0, 4);
            System.arraycopy(bout.toByteArray(), 0, output, 4, data.length);

            // URL_SAFE alone does not set NO_WRAP, so long output contains line breaks and ends
            // with a newline.
            gzipBase64 = Base64.encodeToString(output, Base64.URL_SAFE);
        } catch (Exception x) {
            // Any failure, including a null input, yields an empty string.
            gzipBase64 = "";
        }
        return gzipBase64;
    }

    public static String getOrEmpty(String str, Map<String, String> map) {
        String value;
        // A null map, a missing key and a null value all give "".
        if (map != null && (value = map.get(str)) != null) {
            return value;
        }
        return "";
    }

    /**
     * 生成16进制字符串
     *
     * @param utdid 需要计算摘要的字符串
     * @return SHA-1摘要的16进制字符串，空白输入或出错时返回null
     */
    public static String sha1Hex(String utdid) {
        try {
            if (isBlank(utdid)) {
                return null;
            }

            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");

            msgDigest.update(utdid.getBytes("UTF-8"));

            byte[] bytes = msgDigest.digest();
            StringBuilder buffer = new StringBuilder();

            for (int i = 0; i < bytes.length; i++) {
                // %02x formats a negative byte as its unsigned value, so each byte gives two
                // lowercase hex digits and SHA-1's 20 bytes give 40 characters.
                buffer.append(String.format("%02x", bytes[i]));
            }

            return buffer.toString();
        } catch (Exception e) {
            return null;
        }

    }


    public static synchronized void uploadAsync(Context context, String str, String str2) {
        if (context == null) {
            return;
        }
        // An empty id skips the local save, but the dispatch thread still starts.
        if (!TextUtils.isEmpty(str)) {
            BaseSingleton.save(context, str, str2);
        }
        // Each call starts a new thread.
        new Thread(new DispatchRunnable(str, context, 3, false)).start();
    }
}
