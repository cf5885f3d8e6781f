package app.drawing;

import androidx.core.view.ViewCompat;
import app.text.StringHelper;
import app.payload.RequestParams;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import device.DeviceExecutor;
import app.device.DeviceInfoTask;
import app.device.ResultFilter;
import app.navigation.BaseSingleton;
import app.payload.DeviceProfile;

import deviceid.DeviceIdServiceProxy;
import deviceid.DeviceIdServiceStub;

import com.quaderel.gzyytbx.utilitis.AudioPathHelper;

import com.google.android.material.internal.ViewUtils;


import openid.MeizuCache;
import openid.MeizuOpenIdManager;
import openid.MeizuResult;

import androidx.core.view.WindowInsetsCompat;

public class DeviceInfoProvider implements ViewModelProvider.Factory, ViewUtils.OnApplyWindowInsetsListener, BitmapCallback, ResultFilter, alipayutils.SecurityGuard, AbdcViewCallback, resolver.NoteBackClickListener, reportsink.Listener {

    public static DeviceInfoProvider sInstance;
    public static DeviceInfoProvider sSecondaryInstance;
    public static app.ui.dispatch.MultiRoleHolder sReportClient;
    private static final Object REPORT_LOCK = new Object();
    /**
     * Selects what the overridden methods do. 6 is the network-result filter, 2 is one model
     * factory, 10 and 11 are id sources, and 5 marks a translation request.
     */
    public final int type;

    public DeviceInfoProvider(int type) {

        this.type = type;
    }

    /**
     * Returns the network class whose mobile subtype matches the active connection,
     * 1 for a connection of type 1, and 16 otherwise or on failure.
     */
    public static int getNetworkClass(Context context) {
        try {
            ConcurrentHashMap pool = DeviceExecutor.pool;
            Context appContext = context == null ? null : context.getApplicationContext();
            // The lookup runs through DeviceExecutor with 10 second limits. The type 6 instance
            // passed along has a check that accepts only a NetworkInfo or null.
            NetworkInfo info = (NetworkInfo) DeviceExecutor.execute(2, 10L, TimeUnit.SECONDS, new DeviceInfoProvider(6), new DeviceInfoTask(appContext, 1), false, 10L, TimeUnit.SECONDS, null, false);
            // Type 0 is ConnectivityManager.TYPE_MOBILE and type 1 is TYPE_WIFI.
            if (info != null && info.getType() == 0) {
                int subtype = info.getSubtype();
                int[] networkClasses;
                int count = (networkClasses = AudioPathHelper.getTypes(16)).length;
                for (int index = 0; index < count; ++index) {
                    int networkClass = networkClasses[index];

                    int expectedSubtype;
                    // Maps each network class to the mobile subtype it stands for; the first class
                    // whose subtype equals the active one is returned. For example, subtype 13
                    // yields class 10. Class 16 maps to -1.
                    switch (networkClass) {
                        case 1:
                            expectedSubtype = 0;
                            break;
                        case 2:
                            expectedSubtype = 1;
                            break;
                        case 3:
                            expectedSubtype = 2;
                            break;
                        case 4:
                            expectedSubtype = 4;
                            break;
                        case 5:
                            expectedSubtype = 5;
                            break;
                        case 6:
                            expectedSubtype = 6;
                            break;
                        case 7:
                            expectedSubtype = 12;
                            break;
                        case 8:
                            expectedSubtype = 8;
                            break;
                        case 9:
                            expectedSubtype = 3;
                            break;
                        case 10:
                            expectedSubtype = 13;
                            break;
                        case 11:
                            expectedSubtype = 11;
                            break;
                        case 12:
                            expectedSubtype = 9;
                            break;
                        case 13:
                            expectedSubtype = 10;
                            break;
                        case 14:
                            expectedSubtype = 15;
                            break;
                        case 15:
                            expectedSubtype = 20;
                            break;
                        case 16:
                            expectedSubtype = -1;
                            break;
                        default:
                            throw null;
                    }

                    if (expectedSubtype == subtype) {
                        return networkClass;
                    }
                }
            } else if (info != null && info.getType() == 1) {
                return 1;
            }
        } catch (Exception ignored) {
        }
        // Also reached when info is null, when no class matches, or when any step throws.
        return 16;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }

    /**
     * Type 6 accepts NetworkInfo results and every other type accepts Strings. Null passes for
     * both.
     */
    @Override
    public Boolean check(Object value) {
        switch (type) {
            case 6:
                return value instanceof NetworkInfo || value == null;
            default:
                return value instanceof String || value == null;
        }
    }

    @Override
    public ViewModel create(Class cls) {
        switch (type) {
            default:
                return new viewmodels.Default();
        }
    }

    /**
     * Reads a device id: from the Meizu content provider (type 10), the Samsung device id
     * service (type 11), or otherwise through the reflected getter.
     */
    @Override
    public String getOpenId(Context context) {
        String openId = null;
        switch (type) {
            case 10:
                if (context != null) {
                    Context application = null;
                    try {
                        // The reflected currentApplication method is looked up once and cached in
                        // BaseSingleton. A failure is only logged and leaves application null, so
                        // the Meizu branch then returns null.
                        if (BaseSingleton.currentAppMethod == null) {
                            BaseSingleton.currentAppMethod = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                            BaseSingleton.currentAppMethod.setAccessible(true);
                        }
                        application = (Context) BaseSingleton.currentAppMethod.invoke(null);
                    } catch (Exception e) {
                        Log.e("OpenIdHelper", "ActivityThread:currentApplication --> " + e.toString());
                    }
                    if (application != null && MeizuOpenIdManager.getInstance().isSupported(application, false)) {
                        MeizuOpenIdManager manager = MeizuOpenIdManager.getInstance();
                        Context appContext = context.getApplicationContext();
                        MeizuCache cache = (MeizuCache) manager.cachedValue;
                        // A cached id is reused until its expireTime passes; only then is the
                        // provider queried.
                        if (cache.expireTime > System.currentTimeMillis()) {
                            openId = cache.id;
                        } else if (manager.isSupported(appContext, true)) {
                            Uri uri = Uri.parse("content://com.meizu.flyme.openidsdk/");
                            Cursor cursor = null;
                            try {
                                // The cached package name is passed as the selection argument.
                                cursor = appContext.getContentResolver().query(uri, null, null, new String[]{cache.packageName}, null);
                                if (cursor != null) {
                                    MeizuResult result = MeizuOpenIdManager.parseCursor(cursor);
                                    openId = result.id;
                                    // The new id and expiry are written to the cache and returned
                                    // even when the result code is not 1000.
                                    cache.id = openId;
                                    cache.expireTime = result.expireTime;
                                    // Any code other than 1000 also resets the manager.
                                    if (result.code != 1000) {
                                        manager.reset(appContext);
                                        if (!manager.isSupported(appContext, false)) {
                                            boolean forcedSupport = manager.isSupported(appContext, true);
                                            "not support, forceQuery isSupported: ".concat(String.valueOf(forcedSupport));
                                        }
                                    }
                                } else if (manager.isSupported(appContext, false)) {
                                    boolean forcedSupport = manager.isSupported(appContext, true);
                                    "forceQuery isSupported : ".concat(String.valueOf(forcedSupport));
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            } finally {
                                // The cursor is closed on every path, including when parsing
                                // throws.
                                if (cursor != null) {
                                    cursor.close();
                                }
                            }
                        }
                    }
                }
                return openId;
            case 11:
                samsungidservices.Connection connection = new samsungidservices.Connection(1);
                Intent intent = new Intent();
                intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
                // Flag 1 is Context.BIND_AUTO_CREATE. The service is queried only when binding
                // succeeds. It is unbound in finally whether or not getDeviceId throws, and any
                // failure yields null.
                if (context.bindService(intent, connection, 1)) {
                    try {
                        return ((DeviceIdServiceProxy) DeviceIdServiceStub.asInterface(connection.getBinder())).getDeviceId();
                    } catch (Exception ignored) {
                    } finally {
                        context.unbindService(connection);
                    }
                }
                return null;
            default:
                // The reflected class, instance and getter must all be present. A failed
                // invocation is logged, and null is returned.
                if (context != null && oaidsdk.Reflect.clazz != null && oaidsdk.Reflect.instance != null) {
                    Object obj = oaidsdk.Reflect.instance;
                    if (obj != null) {
                        Method method = oaidsdk.Reflect.getter;
                        if (method != null) {
                            try {
                                Object value = method.invoke(obj, context);
                                if (value != null) {
                                    return (String) value;
                                }
                            } catch (Exception e) {
                                Log.e("IdentifierManager", "invoke exception!", e);
                            }
                        }
                    }
                }
                return null;
        }
    }

    /**
     * Builds a report request from the profile, sends it on a new thread through sReportClient,
     * and blocks this thread until a result arrives. Returns null when the profile is null or when
     * no result is available after the wait.
     */
    public RequestParams requestDeviceReport(DeviceProfile profile) throws InterruptedException {
        DataReportRequest request = null;
        if (profile != null) {
            request = new DataReportRequest();
            request.os = profile.payload;
            request.rpcVersion = profile.token;
            request.bizType = "1";
            request.bizData = new HashMap();
            request.bizData.put("apdid", profile.version);
            request.bizData.put("apdidToken", profile.appName);
            request.bizData.put("umidToken", profile.utdid);
            request.bizData.put("dynamicKey", profile.content);
            request.deviceData = profile.extras;
        }

        app.ui.dispatch.MultiRoleHolder client = sReportClient;
        DataReportResult result;
        if (request == null) {
            result = null;
        } else {
            synchronized (REPORT_LOCK) {
                // reportResult is static and shared by every caller, and callers take turns. It
                // is cleared before the thread starts, so a non-null value seen by the loop comes
                // from this request, not an earlier one.
                app.ui.dispatch.MultiRoleHolder.reportResult = null;
                if ((DataReportService) client.secondary != null) {
                    (new Thread(new app.task.DispatchRunnable(client, request, 28, false))).start();
                    // Waits for the background report in 50 ms steps, for up to 300 seconds.
                    int remaining;
                    // The loop ends when a reply lands in the shared field or once remaining drops
                    // below zero. That is 6001 sleeps of 50 ms, since 300000 down to 0 in steps of 50
                    // passes the check 6001 times.
                    for (remaining = 300000; app.ui.dispatch.MultiRoleHolder.reportResult == null && remaining >= 0; remaining -= 50) {
                        Thread.sleep(50L);
                    }
                }
                result = app.ui.dispatch.MultiRoleHolder.reportResult;
            }
        }

        // Defaults: not encrypted, with empty method and path. The path stays empty unless
        // apse_degrade is present.
        RequestParams params = new RequestParams();
        params.encrypted = false;
        params.method = "";
        params.path = "";
        if (result == null) {
            params = null;
        } else {
            params.encrypted = result.success;
            params.method = result.resultCode;
            Map data = result.resultData;
            if (data != null) {
                params.host = (String) data.get("apdid");
                params.utdid = (String) data.get("apdidToken");
                params.apdid = (String) data.get("dynamicKey");
                params.body = (String) data.get("timeInterval");
                params.sign = (String) data.get("webrtcUrl");
                params.signature = "";
                String drmSwitch = (String) data.get("drmSwitch");
                // Characters 0 and 2 of drmSwitch become content and timestamp, so "1,0" gives "1"
                // and "0". A two-character value sets only content.
                if (androidx.transition.pmrq6wtlbm31w3ut_2.isNotBlank(drmSwitch)) {
                    if (drmSwitch.length() >= 1) {
                        params.content = "" + drmSwitch.charAt(0);
                    }

                    if (drmSwitch.length() >= 3) {
                        params.timestamp = "" + drmSwitch.charAt(2);
                    }
                }

                if (data.containsKey("apse_degrade")) {
                    params.path = (String) data.get("apse_degrade");
                }
            }
        }

        return params;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding padding) {
        int bottom = padding.bottom;
        // The bottom system inset is added to the stored bottom padding and written back into
        // padding. A bottom of 16 with an inset of 48 gives 64, and later calls start from that
        // sum. Start, top and end stay as stored.
        int newBottom = padding.bottom = insets.getSystemWindowInsetBottom() + bottom;
        ViewCompat.setPaddingRelative(view, padding.start, padding.top, padding.end, newBottom);
        return insets;
    }

    @Override
    public void onProgress(Integer... values) {
    }

    @Override
    public resolver.Resolution getRegistry(String key) {
        return resolutions.Resolutions.EMPTY;
    }

    /**
     * Only length is used, as the first corner value; center and interpolation have no effect.
     */
    public void moveToCorner(float length, float center, float interpolation, ExerciseTypeTwoHost host) {
        host.setCorner(length, 0.0F);
    }

    @Override
    public void onResult(String message) {
    }

    /**
     * Sends the request as soon as the object is built, on HttpRequestTask.cachedExecutor. Direction 1
     * translates English to Simplified Chinese, and any other value the reverse. The body is a
     * one-element array such as [{"Text":"hi"}]. If the text cannot be put, the array holds an
     * empty object.
     */
    public DeviceInfoProvider(String subscriptionKey, String region, int direction, String text, app.ui.dispatch.MultiRoleHolder callback) {
        this(5);
        String url = direction == 1
                ? "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&from=en&to=zh-Hans"
                : "https://api.cognitive.microsofttranslator.com/translate?api-version=3.0&from=zh-Hans&to=en";
        HashMap headers = StringHelper.twoPairMap("Content-Encoding", "gzip", "Content-Type", "application/json");
        headers.put("Ocp-Apim-Subscription-Key", subscriptionKey);
        headers.put("Ocp-Apim-Subscription-Region", region);
        JSONArray array = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            object.put("Text", text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        array.put(object);
        String body = array.toString();
        new HttpRequestTask2(url, headers, body, callback)
                .executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
    }
}
