/*
 * Routes callbacks from several screens through one class. Each instance holds a kind code and a
 * target object, and each interface method switches on kind, casts target to the type that branch
 * expects and then updates that object's views, players, recorders or timers. A kind not named in
 * a switch falls to that switch's default branch, so one kind can imply different target types in
 * different methods. If target is not the type the chosen branch casts to, a ClassCastException is
 * thrown. The recording branches of onSamples check the permission result, build an output path,
 * prepare the recorder with a result callback, start a countdown and then start recording, in that
 * order. The static buildPacket assembles a byte array and returns it as the target of a kind-26
 * instance.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.aliapi.Alipayresult;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;
import com.quaderel.gzyytbx.columns.huiben.hbMain;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.columns.letter.LetterWords;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.wxapi.WXPayEntryActivity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import app.letter.ui.LetterCountdownTimer;
import app.letter.ui.LetterUnitHolder;
import app.letter.ui.RecordPermissionClickListener;
import packetheader.PacketHeader;
import packetlistener.PacketListener;
import app.reading.ui.CallbackHolder;
import app.reading.ui.ItemImageHolder;
import app.reading.ui.RecordClickListener;
import app.reading.ui.SoundListAdapter;
import app.reading.ui.WordMainPlayClick;
import audio.AudioRecorder;
import rng.RandomSource;
import app.model.ProfileRecord;
import splashui.InstallPermissionHandler;
import splashui.SettingsDialogListener;
import app.text.StringHelper;
import countdown.AddWordClickListener;
import app.countdown.TaskCountdown;
import app.translate.ui.TranslatePermissionCallback;
import viewcommand.ViewCommand;

public final class ActionDispatcher
        implements DialogActionListener, ActionListener, TaskCallback,
        BitmapCallback, InfoCallback, SampleListener, ViewCommand,
        AbdcViewCallback {

    /**
     * Picks the branch each callback runs and so fixes the type target must have there; for
     * example, 6 needs an ItemImageHolder in onBitmapReady, and any unnamed value takes the
     * default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on. It is public and not final, so it can be
     * assigned after construction.
     */
    public Object target;

    /**
     * Kind 14 matches no case below, so every callback takes its default branch. Target stays null
     * until assigned, so a callback that dereferences it before then throws NullPointerException.
     */
    public ActionDispatcher() {
        kind = 14;
    }

    private final void reserve(Integer... values) {
    }

    private final void reserveExtra(Integer... values) {
    }

    /**
     * Kinds 6, 9 and 20 and the default branch put the bitmap into their target's image view. Kind
     * 18 does not use the bitmap; it only calls showAdvert on the Advert target.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        switch (this.kind) {
            case 6: {
                ((ItemImageHolder) this.target).image.setImageBitmap(bitmap);
                return;
            }
            case 9: {
                ((hbWordMain) this.target).wordImage.setImageBitmap(bitmap);
                return;
            }
            case 18: {
                int displayState = Advert.displayState;
                ((Advert) this.target).showAdvert();
                return;
            }
            case 20: {
                ((LetterMain) this.target).wordImage.setImageBitmap(bitmap);
                return;
            }
            default: {
                ((LetterUnitHolder) this.target).iconView.setImageBitmap(bitmap);
                return;
            }
        }
    }

    /**
     * Kind 16 passes the AuthTask target to AuthTask.a. Any other kind treats target as a PayTask
     * and calls dismissLoading on it.
     */
    @Override
    public void dismissProgress() {
        switch (this.kind) {
            case 16: {
                AuthTask.a((AuthTask) this.target);
                return;
            }
            default: {
                ((PayTask) this.target).dismissLoading();
                return;
            }
        }
    }

    @Override
    public void onSelected(int code, String score, int stars, String comment, String detail) {
        switch (this.kind) {
            case 7: {
                // For kind 7, target is a list-adapter dispatcher whose holder is the
                // SoundListAdapter and whose extra is the ProfileRecord being scored.
                app.list.adapter.ActionDispatcher dialogHolder = (app.list.adapter.ActionDispatcher) this.target;
                // Once the page is stopped, a late evaluation result is dropped instead of changing
                // the list.
                if (!((SoundListAdapter) dialogHolder.holder).listener.stopped) {
                    // An empty or null score becomes "0.0", so parsing never sees an empty string.
                    // A non-numeric score still makes parseFloat throw NumberFormatException.
                    String scoreValue = TextUtils.isEmpty(score) ? "0.0" : score;
                    ProfileRecord item = (ProfileRecord) dialogHolder.extra;
                    // The score is floored to a whole number: "87.6" gives 87 and "0.0" gives 0.
                    // The record is then marked evaluated and the list redrawn.
                    item.score = (int) Math.floor(Float.parseFloat(scoreValue));
                    item.evaluated = true;
                    ((SoundListAdapter) dialogHolder.holder).notifyDataSetChanged();
                }
                return;
            }
            default: {
                hbWordRead read = (hbWordRead) this.target;
                // Nothing is updated once the hosting activity is finishing or the page is
                // stopped, so a late result leaves the views alone.
                if (!read.mainActivity.isFinishing() && !read.stopped) {
                    // Code 0 shows the shield row. Any other code hides it, while the score and
                    // comment below are still shown.
                    if (code == 0) {
                        // Shields fill cumulatively. With stars 3, shields 1 to 3 get
                        // ic_shield_full_d and 4 and 5 get ic_shield_full_u. Zero or fewer stars
                        // leaves all five unfilled, and five or more fills all five.
                        if (stars >= 1) {
                            read.shieldImage1.setImageResource(R.drawable.ic_shield_full_d);
                        } else {
                            read.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
                        }

                        if (stars >= 2) {
                            read.shieldImage2.setImageResource(R.drawable.ic_shield_full_d);
                        } else {
                            read.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
                        }

                        if (stars >= 3) {
                            read.shieldImage3.setImageResource(R.drawable.ic_shield_full_d);
                        } else {
                            read.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
                        }

                        if (stars >= 4) {
                            read.shieldImage4.setImageResource(R.drawable.ic_shield_full_d);
                        } else {
                            read.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
                        }

                        if (stars >= 5) {
                            read.shieldImage5.setImageResource(R.drawable.ic_shield_full_d);
                        } else {
                            read.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
                        }

                        read.shieldLayout.setVisibility(View.VISIBLE);
                    } else {
                        read.shieldLayout.setVisibility(View.INVISIBLE);
                    }

                    read.scoreLayout.setVisibility(View.VISIBLE);
                    Locale locale = Locale.CHINESE;
                    // The score is appended as given, with no default for an empty value as in
                    // kind 7. A null score makes concat throw NullPointerException.
                    String scoreLine = "\u5f97\u5206\uff1a".concat(score);
                    read.scoreText.setText(scoreLine);
                    read.commentText.setText(comment);
                    // audioReady is set for every result that gets past the finishing and stopped
                    // check. The record controls are restored only when recording is set.
                    read.audioReady = true;
                    if (read.recording) {
                        // A fixed locale is passed so that %d renders countdownSeconds the same way
                        // whatever the device locale is.
                        String hint = String.format(locale, "\u70b9\u51fb\u5f55\u97f3\uff0c%d\u79d2\u540e\u81ea\u52a8\u7ed3\u675f", read.countdownSeconds);
                        read.recordText.setText(hint);
                        read.recordImage.setImageResource(R.drawable.ic_record);
                        HostFragment.applyLocalImageLevel(read.playRecordImage);
                    }
                }

                return;
            }
        }
    }

    /**
     * Clears helper and marks the word page ready, then plays the current word's audio through
     * main.player. It prefers a cached file and otherwise uses a proxied server URL. With no
     * player, only the two field writes happen.
     */
    public void playRecording() {
        WordMainPlayClick holder = (WordMainPlayClick) this.target;
        hbWordMain main = holder.wordMain;
        main.helper = null;
        main.ready = true;
        MediaPlayer player = main.player;
        if (player != null) {
            try {
                player.reset();
                // The cache path is videoCacheDir, then bookId, "_" and fileName; for example,
                // bookId 3 and fileName a.mp3 give the cache directory followed by 3_a.mp3.
                String path = MainApp.videoCacheDir + MainApp.session.bookId + "_" + holder.wordMain.currentWord.fileName;
                File file = new File(path);
                // A file counts as cached only if it exists and is non-empty, so a zero-length
                // file falls back to the server URL.
                if (file.exists() && file.length() > 0L) {
                    holder.wordMain.player.setDataSource(path);
                } else {
                    // The server address carries the file name as a filename query parameter, and
                    // it is passed through MainApp.getProxy().getProxyUrl before the player reads
                    // it.
                    String proxyUrl = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(holder.wordMain.currentWord.audioUrl + "&filename=" + holder.wordMain.currentWord.fileName));
                    holder.wordMain.player.setDataSource(proxyUrl);
                }

                // MediaPlayer.prepare is synchronous, so the calling thread waits until the source
                // is ready. An IOException from setDataSource or prepare is printed and the method
                // returns without starting.
                holder.wordMain.player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            holder.wordMain.player.start();
        }
    }

    // Handles the permission results of the recording, install, camera and album requests.
    @Override
    public void onSamples(int[] results, int requestCode) {
        // Used only by the camera branch. It stays null if creating the image file throws.
        File file = null;
        switch (this.kind) {
            case 8: {
                // Kind 8 handles only request code 9; any other code returns with no effect.
                if (requestCode == 9) {
                    int length = results.length;
                    SoundListAdapter adapter = (SoundListAdapter) this.target;
                    hbMain activity = adapter.activity;
                    // The grant counts only when the array is non-empty and its first entry is 0,
                    // which is PERMISSION_GRANTED. An empty array from an interrupted request is
                    // treated as a denial and shows the toast.
                    if (length > 0 && results[0] == 0) {
                        int index = adapter.playingIndex;
                        ArrayList items = adapter.items;
                        // If playingIndex is not below the list size, the grant is ignored and no
                        // toast is shown.
                        if (index < items.size()) {
                            MediaPlayer mediaPlayer = adapter.mediaPlayer;
                            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                                adapter.mediaPlayer.pause();
                            }

                            MediaPlayer wordPlayer = adapter.wordPlayer;
                            if (wordPlayer != null && wordPlayer.isPlaying()) {
                                adapter.wordPlayer.pause();
                            }

                            ProfileRecord item = (ProfileRecord) items.get(adapter.playingIndex);
                            // selected works as a toggle. When the item is already selected, this
                            // tap cancels the countdown and stops the recorder, and it nulls both
                            // references so a later tap creates new ones.
                            if (item.selected) {
                                CountDownTimer timer = adapter.countDownTimer;
                                if (timer != null) {
                                    timer.cancel();
                                    adapter.countDownTimer = null;
                                }

                                AudioRecorder recorder = adapter.recorder;
                                if (recorder != null) {
                                    try {
                                        recorder.stop();
                                    } catch (IllegalStateException e) {
                                        e.printStackTrace();
                                    }

                                    adapter.recorder = null;
                                }
                            } else {
                                item.selected = true;
                                adapter.notifyDataSetChanged();
                                // The file name is the current time in milliseconds appended to
                                // recordPath, so recordings made at different milliseconds get
                                // different paths.
                                String timestamp = String.valueOf(new Date().getTime());
                                String path = StringHelper.appendTwo(new StringBuilder(), activity.recordPath, timestamp);
                                // The limit is one second per 12 characters of text, using integer
                                // division, plus 2. For example, 30 characters give 30/12 + 2 = 4
                                // seconds, and an empty text gives 2.
                                int seconds = item.text.length() / 12 + 2;
                                // An existing recorder is reused; only when none is held is the
                                // shared AudioRecorder.instance taken.
                                if (adapter.recorder == null) {
                                    adapter.recorder = AudioRecorder.instance;
                                }

                                // The recorder is prepared with a kind-11 callback carrying the
                                // adapter, path, item and timestamp. The countdown of seconds *
                                // 1000 ms, kind 26, starts before recording begins.
                                adapter.recorder.prepare(path, new app.list.adapter.ActionDispatcher(adapter, path, item, timestamp, 11));
                                (adapter.countDownTimer = new TaskCountdown(adapter, seconds * 1000, 26)).start();
                                adapter.recorder.start();
                            }
                        }
                    } else {
                        Toast.makeText(activity.context, "\u6ca1\u6709\u5f55\u97f3\u6743\u9650\uff0c\u65e0\u6cd5\u5f55\u97f3\u3002", 0).show();
                    }
                }
                return;
            }
            case 12: {
                if (requestCode == 9) {
                    int length = results.length;
                    RecordClickListener listener = (RecordClickListener) this.target;
                    hbWordRead read = listener.read;
                    if (length > 0 && results[0] == 0) {
                        read.playRecordImage.setImageLevel(0);
                        read.recordImage.setImageResource(R.drawable.ic_record_u);
                        // The name joins the user id and word id with "_", so the same user
                        // re-recording the same word writes to the same path.
                        String name = MainApp.settings.userId + "_" + read.currentWord.id;
                        String path = StringHelper.appendTwo(new StringBuilder(), read.audioDir, name);
                        if (read.recorder == null) {
                            read.recorder = AudioRecorder.instance;
                        }

                        read.recorder.prepare(path, new CallbackHolder(listener, path, name, 2));
                        (read.timer = new AddWordClickListener(read, read.countdownSeconds * 1000)).start();
                        read.recorder.start();
                    } else {
                        Toast.makeText(read.mainActivity, "\u6ca1\u6709\u5f55\u97f3\u6743\u9650\uff0c\u65e0\u6cd5\u5f55\u97f3\u3002", 0).show();
                    }
                }
                return;
            }
            case 19: {
                // Kind 19 handles request code 2. A grant installs the file held in updateFile. A
                // denial shows a dialog whose two buttons use SettingsDialogListener modes 0 and
                // 1, and the dialog is stored in permissionDialog.
                if (requestCode == 2) {
                    int length = results.length;
                    InstallPermissionHandler handler = (InstallPermissionHandler) this.target;
                    if (length > 0 && results[0] == 0) {
                        SplashActivity activity = handler.mainActivity;
                        activity.installUpdate(activity.updateFile);
                    } else {
                        SplashActivity activity = handler.mainActivity;
                        int installState = SplashActivity.installState;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.app_name);
                        builder.setMessage("\u4e3a\u4e86\u6b63\u5e38\u5347\u7ea7APP\uff0c\u8bf7\u70b9\u51fb\u8bbe\u7f6e\u6309\u94ae\uff0c\u5141\u8bb8\u5b89\u88c5\u672a\u77e5\u6765\u6e90\u5e94\u7528\uff0c\u672c\u529f\u80fd\u4ec5\u9650\u7528\u4e8e\u672cAPP\u7248\u672c\u66f4\u65b0\u3002");
                        builder.setPositiveButton("\u8bbe\u7f6e", new SettingsDialogListener(activity, 0));
                        builder.setNegativeButton("\u53d6\u6d88", new SettingsDialogListener(activity, 1));
                        (activity.permissionDialog = builder.create()).show();
                    }
                }
                return;
            }
            case 21: {
                if (requestCode == 9) {
                    int length = results.length;
                    RecordPermissionClickListener listener = (RecordPermissionClickListener) this.target;
                    LetterMain main = listener.main;
                    if (length > 0 && results[0] == 0) {
                        main.playRecordIcon.setImageLevel(0);
                        main.recordIcon.setImageResource(R.drawable.ic_record_u);
                        String name = MainApp.settings.userId + "_" + main.currentItem.wordId;
                        // The path is built by StringHelper.appendIntAndTwoStrings from
                        // filesDirPath plus "/book", the session's bookId, "/audio/" and the
                        // user_word name.
                        String path = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath)
                                .append("/book"), MainApp.session.bookId, "/audio/", name);
                        if (main.recorder == null) {
                            main.recorder = AudioRecorder.instance;
                        }

                        main.recorder.prepare(path, new CallbackHolder(listener, path, name, 4));
                        (main.showAnswerTimer = new LetterCountdownTimer(main, main.count * 1000)).start();
                        main.recorder.start();
                    } else {
                        Toast.makeText(main.mainActivity, "\u6ca1\u6709\u5f55\u97f3\u6743\u9650\uff0c\u65e0\u6cd5\u5f55\u97f3\u3002", 0).show();
                    }
                }
                return;
            }
            default: {
                TranslatePermissionCallback handler = (TranslatePermissionCallback) this.target;
                // Request code 7 opens the camera and 14 opens the album. Any other code does
                // nothing.
                if (requestCode == 7) {
                    if (results.length > 0 && results[0] == 0) {
                        TranslateFragment fragment = handler.fragment;
                        try {
                            // A failure to create the image file is logged and leaves file null,
                            // so the camera is not opened and no toast is shown.
                            file = TranslateFragment.createImageFile(fragment.context);
                        } catch (IOException e) {
                            Log.e("TranslateFragment", "IOException", e);
                        }

                        if (file != null && file.exists()) {
                            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                            if (Build.VERSION.SDK_INT >= 24) {
                                fragment.imageUri = FileProvider.getUriForFile(fragment.context, "com.quaderel.gzyytbx.fileprovider", file);
                                intent.addFlags(67);
                            } else {
                                fragment.imageUri = Uri.fromFile(file);
                            }

                            // The "output" extra tells the camera where to write. The same Uri is
                            // kept on the fragment, and the result returns under request code 5.
                            intent.putExtra("output", fragment.imageUri);
                            // The intent is launched only when some activity can handle it.
                            // Otherwise the call ends without feedback.
                            if (intent.resolveActivity(fragment.context.getPackageManager()) != null) {
                                fragment.startActivityForResult(intent, 5);
                            }
                        }
                    } else {
                        Toast.makeText(handler.fragment.context, "\u60a8\u62d2\u7edd\u4e86\u6743\u9650\u7533\u8bf7\uff0c\u53ef\u80fd\u65e0\u6cd5\u6253\u5f00\u76f8\u673a\u62cd\u7167\uff01", 0).show();
                    }
                } else if (requestCode == 14) {
                    if (results.length > 0 && results[0] == 0) {
                        Fragment fragment = handler.fragment;
                        // Picks from external image storage; the result returns under request code
                        // 15.
                        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.addFlags(67);
                        fragment.startActivityForResult(intent, 15);
                    } else {
                        Toast.makeText(handler.fragment.context, "\u60a8\u62d2\u7edd\u4e86\u6743\u9650\u7533\u8bf7\uff0c\u53ef\u80fd\u65e0\u6cd5\u6253\u5f00\u76f8\u518c\uff01", 0).show();
                    }
                }
                return;
            }
        }
    }

    @Override
    public boolean closeDrawer(View view) {
        DrawerLayout drawer = (DrawerLayout) this.target;
        // 2: the drawer is locked open
        if (drawer.isDrawerOpen(view) && drawer.getDrawerLockMode(view) != 2) {
            drawer.closeDrawer(view);
            return true;
        }

        return false;
    }

    /**
     * Both branches call MainApp.exitApp, so kind does not change the outcome.
     */
    @Override
    public void onConfirm() {
        switch (this.kind) {
            case 0: {
                MainApp.exitApp();
                break;
            }
            default: {
                MainApp.exitApp();
                break;
            }
        }

    }

    @Override
    public void onProgress(Integer... values) {
        int currentKind = this.kind;
    }

    /**
     * Both branches cast target to ItemPlayClickListener before calling MainApp.exitApp. A target
     * of any other type throws ClassCastException, and the app then does not exit.
     */
    @Override
    public void onCancel2() {
        switch (this.kind) {
            case 0: {
                Object owner = ((ItemPlayClickListener) this.target).target;
                MainApp.exitApp();
                break;
            }
            default: {
                Object owner = ((ItemPlayClickListener) this.target).target;
                MainApp.exitApp();
                break;
            }
        }

    }

    @Override
    public void onCancel() {
        switch (this.kind) {
            case 3: {
                int state = WXPayEntryActivity.DEFAULT_STATE;
                ((WXPayEntryActivity) this.target).scheduleAdvertReturn(1000);
                break;
            }
            default: {
                int delay = Alipayresult.DEFAULT_DELAY;
                ((Alipayresult) this.target).scheduleReturn(1000);
            }
        }

    }

    @Override
    public void onAction(int action) {
        switch (this.kind) {
            case 3: {
                WXPayEntryActivity activity = (WXPayEntryActivity) this.target;
                if (action == 1) {
                    BitmapUtils.setShouldGoAdvert(activity, 1);
                    BitmapUtils.openAppMarket(activity);
                } else {
                    int state = WXPayEntryActivity.DEFAULT_STATE;
                    activity.scheduleAdvertReturn(1000);
                }

                return;
            }
            default: {
                Alipayresult activity = (Alipayresult) this.target;
                if (action == 1) {
                    BitmapUtils.setShouldGoAdvert(activity, 1);
                    BitmapUtils.openAppMarket(activity);
                } else {
                    int delay = Alipayresult.DEFAULT_DELAY;
                    activity.scheduleReturn(1000);
                }

                return;
            }
        }
    }

    @Override
    public void onResult(String message) {
        switch (this.kind) {
            case 23: {
                LetterWords words = (LetterWords) this.target;
                int progress = ++words.loadedCount;
                words.progressBar.setProgress(progress);
                // Using >= lets a total of 0 close on the first result. Because popupWindow is
                // nulled after dismissal, later results skip the dismissal and the adapter
                // refresh, so both happen once.
                if (words.loadedCount >= words.totalDownloads) {
                    PopupWindow popup = words.popupWindow;
                    if (popup != null) {
                        popup.dismiss();
                        words.popupWindow = null;
                        words.wordAdapter.notifyDataSetChanged();
                    }
                }

                return;
            }
            default: {
                WordBook book = (WordBook) this.target;
                int progress = ++book.loadedCount;
                book.progressBar.setProgress(progress);
                if (book.loadedCount >= book.pendingCount) {
                    PopupWindow popup = book.popupWindow;
                    if (popup != null) {
                        popup.dismiss();
                        book.popupWindow = null;
                        book.wordAdapter.notifyDataSetChanged();
                    }
                }

                return;
            }
        }
    }

    public ActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Joins version, type, timestamp, header, v6 and random padding into one byte array.
    public static ActionDispatcher buildPacket(String type, long timestamp, PacketHeader header, short v6, PacketListener listener) throws UnsupportedEncodingException {
        SecureRandom sharedRandom = RandomSource.shared;
        // Only the first two characters of type are used, each reduced to its low byte. A type
        // shorter than two characters throws StringIndexOutOfBoundsException.
        byte[] typeBytes = {(byte) (type.charAt(0) & 0xff), (byte) (type.charAt(1) & 0xff)};
        // Written little-endian: byte i holds bits 8i to 8i+7. For example, 0x0102 gives 02 01
        // followed by six zero bytes.
        byte[] timeBytes = {(byte) (int) timestamp, (byte) (int) (timestamp >> 8), (byte) (int) (timestamp >> 16),
                (byte) (int) (timestamp >> 24), (byte) (int) (timestamp >> 32), (byte) (int) (timestamp >> 40),
                (byte) (int) (timestamp >> 48), (byte) (int) (timestamp >> 56)};
        byte[] randomHead = new byte[2];
        RandomSource.get().nextBytes(randomHead);
        // The header's state, length and bytes are read only after encode has been called on it.
        // The byte array is cloned, so the packet keeps its own copy.
        header.encode();
        byte[] stateBytes = {header.state};
        byte[] lengthBytes = {header.length};
        byte[] headerBytes = (byte[]) header.bytes.clone();
        // v6 is also little-endian, low byte first.
        byte[] v6Bytes = {(byte) v6, (byte) (v6 >> 8)};
        byte[] randomMiddle = new byte[2];
        RandomSource.get().nextBytes(randomMiddle);
        byte[] extraBytes = (byte[]) new byte[0].clone();
        byte[] randomTail = new byte[4];
        RandomSource.get().nextBytes(randomTail);
        // Order: version 1, 2 type bytes, 8 time bytes, 2 random, state, length, header bytes, 2
        // v6 bytes, 2 random, a 0 byte, an empty extra part and 4 random. The total is therefore
        // 24 plus the header array length.
        byte[][] parts = {{1}, typeBytes, timeBytes, randomHead, stateBytes, lengthBytes, headerBytes, v6Bytes,
                randomMiddle, {0}, extraBytes, randomTail};
        int total = 0;
        // The bound 12 equals the number of parts listed above. It must change whenever a part is
        // added or removed.
        for (int index = 0; index < 12; index++) {
            total += parts[index].length;
        }

        byte[] packet = null;
        int offset = 0;
        for (int index = 0; index < 12; index++) {
            byte[] part = parts[index];
            if (packet == null) {
                // Arrays.copyOf makes the first part seed an array already sized to the total,
                // zero-padded. Each later part is copied in at the running offset, which ends
                // equal to total.
                packet = Arrays.copyOf(part, total);
                offset = part.length;
            } else {
                System.arraycopy(part, 0, packet, offset, part.length);
                offset += part.length;
            }
        }

        // The finished bytes travel as the target of a kind-26 instance.
        return new ActionDispatcher(26, packet);
    }
}
