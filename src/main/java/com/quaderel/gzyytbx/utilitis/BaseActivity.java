/*
 * Base activity for the app's screens. onCreate either sends the user back to SplashActivity when
 * no user or session is loaded, or registers the activity in MainApp.activityStack and prepares
 * five short sound players; onDestroy undoes both. onKeyDown implements the back-key rules, and
 * requestPermissions, onPermissionsGranted and onPermissionsDenied form one permission flow that
 * reports to the shared static sampleListener. onResume sends one request per resume, and
 * onDataLoaded unpacks a JSON array reply and hands it to onServerData for subclasses to override.
 */
package com.quaderel.gzyytbx.utilitis;

import androidx.core.content.ContextCompat;
import app.text.StringHelper;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;

import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.ganhuo.SoundErrorListener;
import com.quaderel.gzyytbx.qcode.Qcodepay;

import androidx.core.app.ActivityCompat;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;
import pub.devrel.easypermissions.helper.PermissionHelper;

public abstract class BaseActivity extends AppCompatActivity implements ResultListener, EasyPermissions.PermissionCallbacks {

    public static final int PERMISSION_SETTINGS_REQUEST_CODE = 16061; // 权限设置页面的请求码。

    /**
     * The sound players are created in onCreate and set to null in onDestroy. The play methods
     * check for null, so calling them after destroy, or after the login redirect in onCreate, does
     * nothing.
     */
    public MediaPlayer clickSoundPlayer;
    public MediaPlayer wrongSoundPlayer;
    public MediaPlayer rightSoundPlayer;
    public MediaPlayer successSoundPlayer;
    public MediaPlayer failSoundPlayer;
    /**
     * Counts back presses on the HOME page in onKeyDown, cycling 0, 1, 2 and then back to 0 when
     * the exit dialog is shown.
     */
    public int backPressCount;
    /**
     * Set in requestPermissions to the text for the first missing permission, or left at its
     * previous value if no name matches. It is cleared to "" when every permission is already
     * held, and onPermissionsDenied reuses it as the start of the settings-dialog text.
     */
    public String permissionRationale;
    public AlertDialog permissionDialog;
    public int permissionCount; // 本次请求的权限数量。
    /**
     * Holds the full permission list while only the single permission that needs a rationale is
     * being requested. onPermissionsGranted uses it to request the whole list again.
     */
    private String[] pendingPermissions;
    /**
     * Static, so it is shared by every activity, and the most recent requestPermissions call
     * replaces the listener of any earlier one.
     */
    public static SampleListener sampleListener;

    /**
     * Guards onResume so that its request is sent only once between a pause and the next resume.
     */
    public boolean resumed = false;
    public NavController navController;
    public HostFragment homeState;
    public boolean initialized = true;

    public BaseActivity() {
    }

    /**
     * seekTo(0) rewinds the clip so repeated taps replay it from the start. Nothing plays when the
     * player is null or sound is switched off in settings.
     */
    public final void playClickSound() {
        if (clickSoundPlayer != null && MainApp.settings.soundOn) {
            clickSoundPlayer.seekTo(0);
            clickSoundPlayer.start();
        }
    }

    public final void playWrongSound() {
        if (wrongSoundPlayer != null && MainApp.settings.soundOn) {
            wrongSoundPlayer.seekTo(0);
            wrongSoundPlayer.start();
        }
    }

    public final void playRightSound() {
        if (rightSoundPlayer != null && MainApp.settings.soundOn) {
            rightSoundPlayer.seekTo(0);
            rightSoundPlayer.start();
        }
    }

    public final void playSuccessSound() {
        if (successSoundPlayer != null && MainApp.settings.soundOn) {
            successSoundPlayer.seekTo(0);
            successSoundPlayer.start();
        }
    }

    public final void playFailSound() {
        if (failSoundPlayer != null && MainApp.settings.soundOn) {
            failSoundPlayer.seekTo(0);
            failSoundPlayer.start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any activity other than the splash or ad screen needs settings with a positive userId
        // and a session. Otherwise it finishes, closes every activity, resets app state and starts
        // SplashActivity. Registration and sound setup are skipped, so the players stay null.
        if (!(this instanceof SplashActivity || this instanceof Advert) && (MainApp.settings == null || MainApp.settings.userId <= 0 || MainApp.session == null)) {
            this.finish();
            MainApp thisApp = (MainApp) getApplication();
            MainApp.finishAllActivities();
            thisApp.initAppState();
            startActivity(new Intent(thisApp.getApplicationContext(), SplashActivity.class));
            /* 标记为假，使onDestroy方法跳过清理。 */
            initialized = false;
            return;
        }
        // Keyed by class name, so a second instance of the same activity class replaces the first
        // one's entry.
        MainApp.activityStack.put(getClass().getName(), this);
        backPressCount = 0;

        // Each player gets its own SoundErrorListener code, from 2 to 6, in the same order as the
        // play methods.
        clickSoundPlayer = new MediaPlayer();
        clickSoundPlayer.setOnErrorListener(new SoundErrorListener(2));
        wrongSoundPlayer = new MediaPlayer();
        wrongSoundPlayer.setOnErrorListener(new SoundErrorListener(3));
        rightSoundPlayer = new MediaPlayer();
        rightSoundPlayer.setOnErrorListener(new SoundErrorListener(4));

        successSoundPlayer = new MediaPlayer();
        successSoundPlayer.setOnErrorListener(new SoundErrorListener(5));
        failSoundPlayer = new MediaPlayer();
        failSoundPlayer.setOnErrorListener(new SoundErrorListener(6));

        // All five files load in one try block, so an IOException on one file leaves the later
        // players created but without a data source.
        try {
            clickSoundPlayer.setDataSource(MainApp.filesDirPath + "/click.mp3");
            clickSoundPlayer.prepare();
            // Click, right and success play at volume 0.3; wrong and fail play at 0.1.
            clickSoundPlayer.setVolume((float) 0.3, (float) 0.3);
            wrongSoundPlayer.setDataSource(MainApp.filesDirPath + "/wrong.mp3");
            wrongSoundPlayer.prepare();
            wrongSoundPlayer.setVolume((float) 0.1, (float) 0.1);
            rightSoundPlayer.setDataSource(MainApp.filesDirPath + "/right.mp3");
            rightSoundPlayer.prepare();
            rightSoundPlayer.setVolume((float) 0.3, (float) 0.3);
            successSoundPlayer.setDataSource(MainApp.filesDirPath + "/sucess.mp3");
            successSoundPlayer.prepare();
            successSoundPlayer.setVolume((float) 0.3, (float) 0.3);
            failSoundPlayer.setDataSource(MainApp.filesDirPath + "/fail.mp3");
            failSoundPlayer.prepare();
            failSoundPlayer.setVolume((float) 0.1, (float) 0.1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!initialized) {
            return;
        }
        // Removes the entry by value rather than by class-name key, so an entry already replaced
        // by a newer instance of the same class is left alone.
        MainApp.activityStack.values().remove(this);

        // Each player is stopped only while it is playing, then released and set to null so the
        // play methods skip it.
        if (clickSoundPlayer != null) {
            if (clickSoundPlayer.isPlaying()) {
                clickSoundPlayer.stop();
            }
            clickSoundPlayer.release();
            clickSoundPlayer = null;
        }
        if (wrongSoundPlayer != null) {
            if (wrongSoundPlayer.isPlaying()) {
                wrongSoundPlayer.stop();
            }
            wrongSoundPlayer.release();
            wrongSoundPlayer = null;
        }
        if (rightSoundPlayer != null) {
            if (rightSoundPlayer.isPlaying()) {
                rightSoundPlayer.stop();
            }
            rightSoundPlayer.release();
            rightSoundPlayer = null;
        }

        if (successSoundPlayer != null) {
            if (successSoundPlayer.isPlaying()) {
                successSoundPlayer.stop();
            }
            successSoundPlayer.release();
            successSoundPlayer = null;
        }
        if (failSoundPlayer != null) {
            if (failSoundPlayer.isPlaying()) {
                failSoundPlayer.stop();
            }
            failSoundPlayer.release();
            failSoundPlayer = null;
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside MainActivity, back finishes the activity and consumes the key, except in
        // Qcodepay, which gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!getClass().getName().equals("com.quaderel.gzyytbx.MainActivity")) {
                if (this instanceof Qcodepay) {
                    return super.onKeyDown(keyCode, event);
                }
                finish();
                return true;
            }

            // The cast is safe only because of the class-name check above; a subclass of
            // MainActivity would have taken the finish branch.
            MainActivity mainActivity = (MainActivity) this;
            // While the home popup is showing, back is swallowed and no sound plays.
            if (mainActivity.homeState.popupWindow != null && mainActivity.homeState.popupWindow.isShowing()) {
                return true;
            }

            playClickSound();
            // On the HOME page it takes three presses to reach the exit dialog: the first is only
            // counted, the second shows the toast, and the third opens the dialog and resets the
            // count. Other pages navigate up instead.
            if ("HOME".equals(mainActivity.homeState.title)) {
                if (backPressCount == 0) {
                    backPressCount = 1;
                    return false;
                }
                if (backPressCount == 1) {
                    Toast.makeText(this, "再按一次返回键将退出程序。", Toast.LENGTH_LONG).show();
                    backPressCount = 2;
                    return false;
                }
                if (backPressCount == 2) {
                    mainActivity.showExitDialog();
                    backPressCount = 0;
                    return false;
                }
                return false;
            }
            return this.onSupportNavigateUp();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions sorts the results and calls back onPermissionsGranted and
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /* 将授权结果转交处理。 */
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * All the permissions of the request were granted: the listener gets a single
     * PERMISSION_GRANTED entry. A partial grant is left to onPermissionsDenied.
     */
    @Override
    public final void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only a full grant of the requested set counts here. Example: for CAMERA and
        // WRITE_EXTERNAL_STORAGE where only CAMERA needs a rationale, permissionCount is 1.
        // Granting CAMERA then matches that count and re-requests both permissions through
        // pendingPermissions instead of notifying the listener.
        if (perms.size() == permissionCount && sampleListener != null) {
            // Taken and cleared before the new request, so the grant that follows reports to the
            // listener unless that request saves a list again.
            String[] pending = pendingPermissions;
            pendingPermissions = null;
            if (pending != null) {
                requestPermissions(requestCode, sampleListener, pending);
                return;
            }
            sampleListener.onSamples(new int[]{PackageManager.PERMISSION_GRANTED}, requestCode);
        }
    }

    /**
     * 处理未被授予的权限。
     *
     * @param requestCode 请求代码。
     * @param perms       未被授予的权限列表。
     */
    @Override
    public final void onPermissionsDenied(int requestCode, List perms) {
        // 该列表为权限名的数组。
        if (perms.size() != 0) {
            // A denied install-packages permission reports an empty array at once, with no
            // settings dialog. Without a listener the code falls through to the loop below.
            for (int i = 0; i < perms.size(); i++) {
                // 安装应用程序权限被拒绝。
                if (((String) perms.get(i)).contains("REQUEST_INSTALL_PACKAGES")) {
                    if (sampleListener != null) {
                        sampleListener.onSamples(new int[0], requestCode);
                        return;
                    }
                }
            }
            // For the first denied permission still missing, a settings dialog is offered and the
            // method returns without calling the listener. The dialog text is the last request's
            // rationale followed by a note to grant the permission by hand.
            for (String permission : (List<String>) perms) {
                if (!EasyPermissions.hasPermissions(this, permission)) {
                    String permissionRationale = StringHelper.concat(this.permissionRationale,
                            "\r\n您已拒绝此权限 , 需要手动前往设置界面为应用进行授权。");

                    String rationale = permissionRationale;
                    if (TextUtils.isEmpty(permissionRationale)) {
                        rationale = getString(R.string.rationale_ask_again);
                    }

                    String title = "需要手动设置权限";
                    if (TextUtils.isEmpty(title)) {
                        title = getString(R.string.title_settings_dialog);
                    }

                    String positiveButton = "前往设置界面";
                    if (TextUtils.isEmpty(positiveButton)) {
                        positiveButton = getString(android.R.string.ok);
                    }

                    String negativeButton = "不使用该功能";
                    if (TextUtils.isEmpty(negativeButton)) {
                        negativeButton = getString(android.R.string.cancel);
                    }

                    // 引导用户前往设置界面手动授权。
                    // The dialog is shown through AppSettingsDialogHolderActivity. Its result returns
                    // under PERMISSION_SETTINGS_REQUEST_CODE. Nothing is started if the activity is
                    // no longer valid.
                    if (BitmapUtils.isActivityValid(this)) {
                        new AppSettingsDialog.Builder(this).setRationale(rationale).setTitle(title)
                                .setPositiveButton(positiveButton).setNegativeButton(negativeButton)
                                .setRequestCode(PERMISSION_SETTINGS_REQUEST_CODE).build().show();
                    }
                    return;
                }
            }

            // Every denied permission turned out to be held, so the listener is told with an empty
            // array, the same signal used for refusal.
            if (sampleListener != null) {
                sampleListener.onSamples(new int[0], requestCode);
            }
        } else {
            // 所有权限均被授权。
            if (sampleListener != null) {
                sampleListener.onSamples(new int[0], requestCode);
            }
        }
    }

    /**
     * Checks the permissions in order. At the first missing one it picks the rationale, asks for
     * permission through one of three routes and returns; the whole list is asked for, not just
     * the missing entry. If nothing is missing, the listener gets a single PERMISSION_GRANTED.
     */
    public final void requestPermissions(int requestCode, SampleListener listener, String... perms) {
        sampleListener = listener;
        permissionCount = perms.length;
        pendingPermissions = null;
        for (String permission : perms) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                // Matching is by substring of the permission name, and the first branch that
                // matches wins.
                if (permission.contains("RECORD_AUDIO")) {
                    permissionRationale = "系统需要麦克风权限，才能完成录音功能。\r\n麦克风权限用于录制、回放您的语音，并为您的语音进行测评。";
                } else if (permission.contains("REQUEST_INSTALL_PACKAGES")) {
                    permissionRationale = "系统需要安装权限，才能自动下载安装软件更新包。您也可以在应用市场自行下载更新本APP。";
                } else if (permission.contains("CAMERA")) {
                    permissionRationale = "系统需要摄像头权限，才能完成拍照。\r\n摄像头权限用于拍摄照片，完成照片图片的翻译。";
                } else if (permission.contains("WRITE_EXTERNAL_STORAGE")) {
                    permissionRationale = "系统需要存储权限，以存储图片。\r\n存储权限用于存储您拍摄和上传的图片。";
                } else if (permission.contains("READ_EXTERNAL_STORAGE") || permission.contains("READ_MEDIA_IMAGES")) {
                    permissionRationale = "系统需要存储权限，以读取相册图片。\r\n存储权限用于读取您相册的图片，以便完成图片翻译功能。";
                }

                // When ads are not disabled, all permissions go through one EasyPermissions
                // request. A null rationale falls back to R.string.rationale_ask.
                if (!MainApp.adsDisabled) {
                    PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
                    String rationale = permissionRationale;
                    if (rationale == null) {
                        rationale = permissionHelper.getContext().getString(R.string.rationale_ask);
                    }
                    pub.devrel.easypermissions.EasyPermissions.requestPermissions(
                            new PermissionRequest.Builder(this, requestCode, perms).setRationale(rationale).setPositiveButtonText("去授权").setNegativeButtonText("取消").build()
                    );
                } else {
                    /* 若有可显示说明的权限，只对该权限显示说明；否则弹出自定义对话框。 */
                    String permissionHasRationale = "";
                    // Finds the first permission for which the system says a rationale should be
                    // shown.
                    for (String secondPermission : perms) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, secondPermission)) {
                            permissionHasRationale = secondPermission;
                            break;
                        }
                    }

                    // Asks for just that permission and sets permissionCount to 1 to match. The
                    // full list is saved so onPermissionsGranted can request it again after the
                    // grant.
                    if (!TextUtils.isEmpty(permissionHasRationale)) {
                        String[] showPermission = new String[1];
                        showPermission[0] = permissionHasRationale;
                        permissionCount = showPermission.length;
                        pendingPermissions = perms;

                        PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
                        String rationale = permissionRationale;
                        if (rationale == null) {
                            rationale = permissionHelper.getContext().getString(R.string.rationale_ask);
                        }
                        pub.devrel.easypermissions.EasyPermissions.requestPermissions(
                                new PermissionRequest.Builder(this, requestCode, showPermission).setRationale(rationale).setPositiveButtonText("去授权").setNegativeButtonText("取消").build()
                        );
                    } else {
                        // With no permission needing a rationale, the app's own dialog is shown
                        // and the list is handed to the button listeners. It is kept in
                        // permissionDialog.
                        AlertDialog.Builder builder  = new AlertDialog.Builder(this);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage(permissionRationale);
                        builder.setPositiveButton("同意", new PermissionRationaleClickListener(this, requestCode, perms));
                        builder.setNegativeButton("拒绝", new ConfirmClickListener2(this, requestCode));
                        permissionDialog = builder.create();
                        permissionDialog.show();
                    }
                }
                return;
            }
        }

        // Reached only when every permission is already held.
        permissionRationale = "";
        if (sampleListener != null) {
            int[] perm = new int[1];
            perm[0] = PackageManager.PERMISSION_GRANTED;
            sampleListener.onSamples(perm, requestCode);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            return;
        }
        resumed = true;

        /* 启动页和广告页不发送请求。 */
        if (this instanceof SplashActivity || this instanceof Advert) {
            return;
        }
        // Reads UserIndex from the private preferences file, defaulting to 0, and sends it to
        // fetchLastDevice with the fixed value 152.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
        int userIndex = preferences.getInt("UserIndex", 0);
        HttpRequestTask requestTask = new HttpRequestTask(new ItemPlayClickListener(0, this));
        requestTask.fetchLastDevice(String.valueOf(152), String.valueOf(userIndex));
    }

    @Override
    public final void onDataLoaded(Letter serverData) {
        // The envelope is read as a JSON array of code, message, mode, report and data array. The
        // literal "wxappid error" is checked before parsing because it is not JSON.
        if (TextUtils.isEmpty(serverData.envelope)) {
            Toast.makeText(this, "服务器数据为空。", Toast.LENGTH_LONG).show();
            return;
        }
        JSONArray jsonArray;
        try {
            if (serverData.envelope.equals("wxappid error")) {
                Toast.makeText(this, "暂时无法使用微信，请尝试其他方式。", Toast.LENGTH_LONG).show();
                return;
            }
            jsonArray = new JSONArray(serverData.envelope);
        } catch (JSONException e) {
            Toast.makeText(this, "解析数据错误。", Toast.LENGTH_LONG).show();
            e.printStackTrace();
            return;
        }
        // 0 通常表示是一条正常消息。
        int code = jsonArray.optInt(0, -1);
        // 一般返回的消息内容。
        String message = jsonArray.optString(1, "");
        if (code != 0) {
            // 弹出消息提示。
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            return;
        }
        /* 处理网络数据。 */
        int mode = jsonArray.optInt(2, 0);
        String report = jsonArray.optString(3, "");
        // Example: the envelope [0,"ok",3,"r",[…]] with an empty body leads to onServerData(3,
        // "r", […], "ok").
        if (serverData.body.equals("")) {
            serverData.body = message;
        }
        onServerData(mode, report, jsonArray.optJSONArray(4), serverData.body);
    }

    @Override
    public final void onDismissed() {

    }

    /**
     * Subclasses override this to get the parsed reply; the default ignores it. jsonBank is null
     * when element 4 is missing or is not an array.
     */
    public void onServerData(int mode, String report, JSONArray jsonBank, String rawdata) {

    }
}
