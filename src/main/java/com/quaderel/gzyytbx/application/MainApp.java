/*
 * Holds process-wide state for the app as static fields: screen metrics, identity strings, the
 * session and settings, and a map of live activities that other screens use to find and close each
 * other. onCreate runs initAppState, which sets instance first and then fills defaults, the key
 * digest, file paths and saved preferences. getProxy depends on both instance and videoCacheDir,
 * so it only works after that has run. getAppDeviceId computes a UUID once and caches it in
 * deviceId. showAdIfDue uses the per-instance adCounter to space out pre-main dialogs.
 */
package com.quaderel.gzyytbx.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.danikula.videocache.HttpProxyCacheServer;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;


import java.io.File;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import app.stats.BeforeMainDialog;

import app.model.UserPrefs;
import app.model.BookState;
import app.model.DetailRecord;

import app.text.StringHelper;

import cache.UrlFileNameGenerator;

public class MainApp extends Application {
    public static  int                       screenWidth;
    public static  int                       screenHeight    = 0;
    public static  float                     scaleFactor;
    public static        String              userToken;
    public static        String              signatureHash;
    public static        String              appId;
    /**
     * The empty string marks the id as not yet computed; getAppDeviceId fills it on first use.
     */
    public static        String              deviceId        = "";
    public static        String              filesDirPath;
    public static        String              videoCacheDir;
    public static        BookState           session;
    public static        UserPrefs           settings;
    public static        MainApp             instance;
    public static        boolean             adsDisabled     = false;
    /**
     * Keys are fully qualified class names, as Alifind's MainActivity lookup shows. A HashMap
     * keeps one activity per key.
     */
    public static final  HashMap<String, Activity> activityStack=new HashMap<>();//以类名为键登记的活动
    public static        boolean             sessionFlag;
    public static        DetailRecord        updateInfo;     // the update offered at sign-in
    public               int                 adCounter;
    public HttpProxyCacheServer proxyServer;

    public static String getAppDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            // On API 26 and up, serialNo stays empty and later becomes the fallback text, so the
            // id rests on the fingerprint alone.
            String androidId = BitmapUtils.getDeviceFingerprint();
            String serialNo = "";
            if (Build.VERSION.SDK_INT < 26) {
                serialNo = "serial";
                try {
                    // Reflection reads Build.SERIAL. If it throws, serialNo keeps the value
                    // serial, and a null field gives the other fallback.
                    Field field = Build.class.getField("SERIAL");
                    Object o = field.get(null);
                    if (o != null) {
                        serialNo = o.toString();
                    } else {
                        serialNo = "kaouyu";
                    }
                } catch (Exception ignored) {
                }
                String macAddress = BitmapUtils.getWlanMacAddress();
                if (!TextUtils.isEmpty(macAddress)) {
                    serialNo = StringHelper.concat(macAddress, serialNo);
                }
            }
            if (TextUtils.isEmpty(androidId)) {
                androidId = "PsuedoID";
            }
            if (TextUtils.isEmpty(serialNo)) {
                serialNo = "kaouyu";
            }
            // Each String.hashCode int is sign-extended into one 64-bit half of the UUID. The
            // upper 32 bits of each half are therefore all zeros or all ones. The same inputs
            // always give the same id, because String.hashCode is fixed by the Java spec.
            deviceId = new UUID(androidId.hashCode(), serialNo.hashCode()).toString();
        }
        return deviceId;
    }

    /**
     * Where the system property app.server names a server (e.g. http://127.0.0.1:8089, the
     * stand-in in stubs/server), a http(s) URL gets its scheme and host from it; unset, or for any
     * other path, the URL stays as written.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("app.server");
        // The pattern removes the scheme and the authority up to the first slash, question mark or
        // hash, so the path, query and fragment follow the configured server. (?s) lets the check
        // match URLs containing line breaks.
        return server == null || url == null || !url.matches("(?s)https?://.*") ? url : server + url.replaceFirst("^https?://[^/?#]*", "");
    }

    public static HttpProxyCacheServer getProxy() {
        MainApp app = MainApp.instance;
        // The proxy is created lazily on first call and reused afterwards. This needs instance and
        // videoCacheDir to be set, which initAppState does.
        if (app.proxyServer == null) {
            File cacheDir = new File(videoCacheDir);
            // If the folder neither exists nor can be made, the builder gets no cacheDirectory and
            // uses the library's default location.
            if ( cacheDir.exists() || cacheDir.mkdirs() ) {
                app.proxyServer = new HttpProxyCacheServer.Builder(app)
                        .fileNameGenerator(new UrlFileNameGenerator())
                        .cacheDirectory(cacheDir).build();
            } else {
                //创建文件夹失败，还是让系统默认处理吧。
                app.proxyServer = new HttpProxyCacheServer.Builder(app)
                        .fileNameGenerator(new UrlFileNameGenerator()).build();
            }
        }
        return app.proxyServer;
    }

    public static void exitApp() {          //结束所有窗口并退出进程
        for (Map.Entry<String, Activity> stringActivityMap : activityStack.entrySet()) {
            Activity activity = (Activity)((Map.Entry<?, ?>) stringActivityMap).getValue();
            if (activity == null) {
                continue;
            }
            activity.finish();
        }
        // The map is not cleared before System.exit(0), because the whole process ends.
        System.exit(0);
    }

    public static void finishAllActivities() {          //结束所有窗口
        for (Map.Entry<String, Activity> stringActivityMap : activityStack.entrySet()) {
            Activity activity = stringActivityMap.getValue();
            if (activity == null) {
                continue;
            }
            activity.finish();
        }
        // Clearing after finishing means later lookups, such as Alifind's MainActivity lookup,
        // return null until activities register again.
        activityStack.clear();
    }

    /**
     * Drops the session, so the next screen signs in again with the saved user index: the advert
     * screen after a paid record's user is chosen, the splash screen after the personal data are
     * cleared (and for any other screen, see BaseActivity).
     */
    public static void reloadUserData() {
        session = null;
    }

    public final void showAdIfDue(Context context, int interval) {
        // No dialog and no counting happen without a session, after a purchase, or when ads are
        // turned off.
        if (session == null || session.purchased || MainApp.adsDisabled) {
            return;
        }
        // interval must be positive, since modulo by zero throws. With interval 3 and adCounter at
        // 2, calls at counts 2, 3, 4, 5 and 6 show the dialog at 3 and 6, so it appears once every
        // three counted calls.
        if (this.adCounter % interval == 0) {
            new BeforeMainDialog(context).showDialog();
        }
        ++this.adCounter;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        this.initAppState();
    }

    public final void initAppState() {
        // instance is set before anything else because getProxy reads it.
        MainApp.instance = this;
        UserPrefs userPrefs = UserPrefs.instance;
        if (userPrefs == null) {
            // These defaults apply only when no UserPrefs exists yet. The saved preferences below
            // then overwrite most of them; letterSound, for instance, becomes true when its key is
            // absent.
            UserPrefs.instance = userPrefs = new UserPrefs();
            userPrefs.userId = 0;
            userPrefs.soundOn = true;
            userPrefs.letterSound = false;
            userPrefs.autoNext = true;
            userPrefs.autoNextInterval = 0;
            userPrefs.autoNextRepeat = 1;
            userPrefs.startIndex = 0;
            userPrefs.extras = new HashMap<>();
        }
        MainApp.settings = UserPrefs.instance;
        // A random start from 0 to 4 varies which call first shows the pre-main dialog.
        this.adCounter = new Random().nextInt(5);
        appId = String.valueOf(100012);
        byte[] digest = null;
        try {
            MessageDigest hash = MessageDigest.getInstance("SHA-1");
            String originalKey = "YOUR_APP_KEY";
            hash.update(originalKey.getBytes());
            digest = hash.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (digest != null) {
            StringBuilder sHA1Value = new StringBuilder();
            // Each byte is masked to 0 to 255 and written as two hex digits, zero-padded, so 0x0A
            // gives 0a. The 20-byte SHA-1 digest becomes 40 characters, which are then uppercased.
            for (byte b : digest) {
                String hex = Integer.toHexString(b & 0xFF);
                if (hex.length() == 1) {
                    sHA1Value.append("0");
                    sHA1Value.append(hex);
                } else {
                    sHA1Value.append(hex);
                }
            }
            signatureHash = sHA1Value.toString().toUpperCase();
        } else {
            // An empty hash means SHA-1 was unavailable on this runtime.
            signatureHash = "";
        }
        MainApp.userToken = "";
        MainApp.filesDirPath = this.getFilesDir().toString();
        MainApp.videoCacheDir = StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/videocache/");
        SharedPreferences pref = getApplicationContext()
                .getSharedPreferences(
                        "WSGZYYTBXFiles", MODE_PRIVATE);
        MainApp.settings.userId = pref.getInt("UserID", 0);
        MainApp.settings.soundOn = pref.getBoolean("OpenAudio", true);
        MainApp.settings.letterSound = pref.getBoolean("LetterSound", true);
        MainApp.settings.autoNext = pref.getBoolean("AutoNext", true);
        MainApp.settings.autoNextInterval = pref.getInt("AutoNextInterval", 0);
        MainApp.settings.autoNextRepeat = pref.getInt("AutoNextRepeat", 1);
        // A user id of 0 means no signed-in user, so guest is derived from the id just loaded
        // rather than stored separately.
        MainApp.settings.guest = MainApp.settings.userId == 0;
    }
}
