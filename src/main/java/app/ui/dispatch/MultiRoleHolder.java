package app.ui.dispatch;

import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import app.text.StringHelper;
import app.letter.ui.AudioItemClickListener;
import app.pay.JsCallbackSender;
import app.countdown.ClickListeners;
import app.controller.ImageTranslateController;
import app.data.GameState;
import app.list.adapter.AudioItem;
import app.translate.ui.ChatMessage;
import app.translate.ui.ImageViewerDialog;
import app.model.BookState;
import splash.UpdateDownloadListener;
import app.translate.ui.TranslateStatusListener;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Toast;


import com.alipay.android.phone.mrpc.core.ab;
import com.alipay.android.phone.mrpc.core.h;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;
import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.abdc.AudioPlayClickListener2;
import com.quaderel.gzyytbx.columns.ListItemStrings;
import com.quaderel.gzyytbx.columns.goBuy;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.SongInfo;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.columns.video.RecordItem;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.word.WordMainAudioListener;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.HttpResult;
import com.quaderel.gzyytbx.utilitis.InfoCallback;
import com.quaderel.gzyytbx.utilitis.ResponseCallback;
import com.quaderel.gzyytbx.utilitis.SizeChangeListener;
import com.quaderel.gzyytbx.utilitis.FileDownloader;
import com.quaderel.gzyytbx.utilitis.SampleListener;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MultiRoleHolder implements InfoCallback, SizeChangeListener, SampleListener, AbdcViewCallback, ResponseCallback {
    // Selects which of the shared callback behaviours this instance performs.
    public final int kind;
    public Object primary;
    public Object secondary;
    public static MultiRoleHolder sharedInstance;
    public static DataReportResult reportResult;

    public MultiRoleHolder(Context context, String appId) {
        kind = 0;
        primary = null;
        secondary = null;

        ab config = new ab();
        config.a(appId);

        h client = new h(context);
        primary = client.a(BugTrackMessageService.class, config);
        secondary = client.a(DataReportService.class, config);
    }

    public MultiRoleHolder(Object obj1, Object obj2, int type) {
        kind = type;
        primary = obj1;
        secondary = obj2;
    }

    public MultiRoleHolder(Object obj1, Object obj2, int type, boolean something) {
        kind = type;
        secondary = obj1;
        primary = obj2;
    }

    public MultiRoleHolder(int type) {
        kind = type;
    }

    // Gradient stops: primary holds the colors, secondary the positions.
    public MultiRoleHolder(ArrayList colors, ArrayList positions) {
        kind = 25;
        int size = colors.size();
        primary = new int[size];
        secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (Integer) colors.get(i);
            ((float[]) secondary)[i] = (Float) positions.get(i);
        }
    }

    public MultiRoleHolder(int startColor, int endColor) {
        kind = 25;
        primary = new int[]{startColor, endColor};
        secondary = new float[]{0.0F, 1.0F};
    }

    public MultiRoleHolder(int startColor, int centerColor, int endColor) {
        kind = 25;
        primary = new int[]{startColor, centerColor, endColor};
        secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    public MultiRoleHolder() {
        kind = 6;
        primary = new SparseIntArray();
        secondary = new SparseIntArray();
    }

    public MultiRoleHolder(TranslateFragment fragment, String text, String lang) {
        kind = 28;
        secondary = fragment;
        primary = lang;
    }

    public void sendResultJson(boolean success, JSONObject result, String status) {
        JsCallbackSender h = (JsCallbackSender) primary;
        try {
            JSONObject jj = new JSONObject();
            jj.put("success", success).put("random", (String) secondary).put("code", result).put("status", status);
            h.sendResult(jj);
        } catch (JSONException e) {
        }
    }

    public void checkUpdateAndProceed(boolean isFromNetwork) {
        SplashActivity chl = (SplashActivity) secondary;
        boolean DownloadThenInstall = isFromNetwork;
        if (DownloadThenInstall) {
            final SplashActivity activity = chl;
            File apkFile = new File(activity.getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    MainApp.updateInfo.fileName);
            if (apkFile.exists()) {
                apkFile.delete();
            }

            final String nonce = BitmapUtils.randomString(6);
            HashMap signMap0 = StringHelper.singletonMap("appid", "");
            signMap0.put("userid", String.valueOf(MainApp.updateInfo.userId));
            signMap0.put("filename", MainApp.updateInfo.fileName);
            signMap0.put("nonce", nonce);
            signMap0.put("appversion", MainApp.appId);
            signMap0.put("api", "3");
            final int timestampNumber = (int) (System.currentTimeMillis() / 1000L);
            signMap0.put("time", String.valueOf(timestampNumber));
            signMap0.put("funcid", String.valueOf(97));

            String parms = "";
            try {
                parms = BitmapUtils.buildSignedQuery(signMap0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            chl.downloader = new FileDownloader(
                    activity,
                    StringHelper.concat(
                            "https://files.example/v3/Ufiles/download",
                            parms), MainApp.updateInfo.fileName);
            chl.downloader.listener = new UpdateDownloadListener(activity);
            SplashActivity.downloadTask = chl.downloader.start();
            chl.progressHandler = new Handler();
            chl.progressHandler.postDelayed(chl.progressRunnable, 200);
            chl.progressBar.setVisibility(View.VISIBLE);
            chl.progressText.setVisibility(View.VISIBLE);

        } else {
            if (MainApp.updateInfo.status == 2) {
                chl.finish();
            } else {
                chl.continueStartup((JSONArray) this.primary);
            }
        }
    }

    public static int countPages(int length, int pagelen) {
        int ret = 0;
        int count = 0;
        for (int i = 0; i < length; ++i) {
            ++count;
            if (count == pagelen) {
                ++ret;
                count = 0;
            } else if (count > pagelen) {
                ++ret;
                count = 1;
            }
        }
        if (count > 0) {
            return ret + 1;
        }
        return ret;
    }

    private final void placeholder(Integer... values) {
    }

    public boolean isAttached() {
        return secondary != null;
    }

    public void ensureCapacity(int index) {
        final int[] source = (int[]) primary;
        if (source == null) {
            int[] newArray = new int[Math.max(index, 10) + 1];
            primary = newArray;
            Arrays.fill((int[]) primary, -1);
        } else if (index >= source.length) {
            int[] newArray;
            int len = source.length;
            while (len <= index) {
                len *= 2;
            }
            newArray = new int[len];
            System.arraycopy(source, 0, newArray, 0, source.length);
            primary = newArray;
            Arrays.fill((int[]) primary, source.length, ((int[]) primary).length, -1);
        }
    }

    public void clearSparseArray() {
        ((SparseIntArray) primary).clear();
    }

    public void startMediaPlayback() {
        switch (kind) {
            case 10:
                AudioPlayClickListener2 ttt = ((AudioPlayClickListener2) secondary);
                ttt.owner.stateStore = null;
                ttt.owner.hasWord = true;
                if (ttt.owner.mediaPlayer != null) {
                    try {
                        ttt.owner.mediaPlayer.reset();
                        ttt.owner.mediaPlayer.setDataSource((String) primary);
                        ttt.owner.mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    ttt.owner.mediaPlayer.start();
                }
                break;
            case 16:
                WordMainAudioListener utd = ((WordMainAudioListener) secondary);
                utd.main.dataStore = null;
                utd.main.autoPlaying = true;
                if (utd.main.mediaPlayer != null) {
                    try {

                        utd.main.mediaPlayer.reset();
                        utd.main.mediaPlayer.setDataSource((String) primary);
                        utd.main.mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    utd.main.mediaPlayer.start();
                }
                break;
            default:
                AudioItemClickListener ttd = ((AudioItemClickListener) secondary);
                ttd.main.holder = null;
                ttd.main.hasItem = true;
                if (ttd.main.audioPlayer != null) {
                    try {

                        ttd.main.audioPlayer.reset();
                        ttd.main.audioPlayer.setDataSource((String) primary);
                        ttd.main.audioPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    ttd.main.audioPlayer.start();
                }
                break;
        }
    }

    // Kind 12: the type 8 dialog that confirms switching to a bought textbook of goBuy's order
    // list; OK (1) makes that book the current one and starts again from the Advert screen.
    @Override
    public void onSizeChanged(int kind, int isTranslated) {


        if (isTranslated == 8 && kind == 1) {
            BookState.saveCurrentBook(MainApp.instance, ((ListItemStrings) primary).index);

            MainApp.finishAllActivities();
            Intent intent = new Intent(MainApp.instance, Advert.class);
            intent.putExtra("hasadv", 0); // 取消广告
            ((goBuy) ((ClickListeners) secondary).host).startActivity(intent);
        }
    }

    @Override
    public void onResult(String reason) {
        switch (kind) {
            case 9:
                String coffee = ((String) primary);
                if (reason.equals(coffee)) {
                    final Dictionary activity = ((Dictionary) secondary);
                    activity.setWordAudio(coffee);
                } else {
                    final Dictionary activity = ((Dictionary) secondary);
                    Toast.makeText(activity.mainActivity, "Download error: " + reason, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                final spokenMain activity = ((spokenMain) secondary);
                activity.progressBar.setVisibility(View.GONE);
                activity.loadingBar.setVisibility(View.GONE);
                String mvp = (String) (primary);
                if (!reason.equals(mvp)) {
                    Toast.makeText(activity.mainActivity, "Download error: " + reason, Toast.LENGTH_LONG).show();
                } else {
                    activity.videoView.setVideoPath(mvp);
                    activity.videoView.requestFocus();
                    activity.videoView.start();

                }
                break;
        }

    }

    @Override
    public void onSelected(int which, String charset, int sheild, String description, String audio) {
        switch (kind) {
            default:
                videoMain main = (videoMain) secondary;
                if (main.currentTrackIndex >= 0 && main.currentTrackIndex < main.trackCount) {
                    if (((String) primary).equals(main.currentAudioPath)) {
                        RecordItem X = (RecordItem) main.trackList.get(main.currentTrackIndex);
                        if (which == 0) {
                            X.bitrate = sheild;
                            X.sourceUrl = charset;
                            X.remark = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main.scoreText.setText(format1);
                            main.progressBar.setVisibility(View.INVISIBLE);
                            if (sheild >= 1) {
                                main.shield1.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main.shield1.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 2) {
                                main.shield2.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main.shield2.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 3) {
                                main.shield3.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main.shield3.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 4) {
                                main.shield4.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main.shield4.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 5) {
                                main.shield5.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main.shield5.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            main.shieldLayout.setVisibility(View.VISIBLE);
                        } else {
                            main.shieldLayout.setVisibility(View.INVISIBLE);
                        }
                        main.recordText.setText("");
                        main.recordIcon.setImageLevel(1);
                        File file = new File(X.filePath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main.playRecordText.setText("");
                                main.playRecordIcon.setImageLevel(1);
                            } else {
                                main.playRecordText.setText("");
                                main.playRecordIcon.setImageLevel(0);
                            }
                        } else {
                            main.playRecordText.setText("");
                            main.playRecordIcon.setImageLevel(0); // 没有录音文件
                        }
                        main.playMode = 0; // 评估结果为0
                        main.trackAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 14:
                songMain main1 = (songMain) secondary;
                if (main1.stopped)
                    break;
                if (main1.currentIndex >= 0 && main1.currentIndex < main1.sentenceCount) {
                    if (((String) primary).equals(main1.lastFileName)) {
                        SongInfo BL = (SongInfo) main1.sentences.get(main1.currentIndex);
                        if (which == 0) {
                            BL.videoType = sheild;
                            BL.script = charset;
                            BL.fileName = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main1.scoreText.setText(format1);
                            main1.scoreProgressBar.setVisibility(View.INVISIBLE);
                            if (sheild >= 1) {
                                main1.shieldImage1.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 2) {
                                main1.shieldImage2.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 3) {
                                main1.shieldImage3.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 4) {
                                main1.shieldImage4.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 5) {
                                main1.shieldImage5.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            main1.shieldLayout.setVisibility(View.VISIBLE);
                        } else {
                            main1.shieldLayout.setVisibility(View.INVISIBLE);
                        }
                        main1.recordText.setText("");
                        main1.recordImage.setImageLevel(1);
                        File file = new File(BL.filePath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main1.playRecordText.setText("");
                                main1.playRecordImage.setImageLevel(1);
                            } else {
                                main1.playRecordText.setText("");
                                main1.playRecordImage.setImageLevel(0);
                            }
                        } else {
                            main1.playRecordText.setText("");
                            main1.playRecordImage.setImageLevel(0); // 没有录音文件
                        }
                        main1.playState = 0; // 评估结果为0
                        main1.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 13:
                patternFollow main2 = (patternFollow) secondary;
                if (main2.stopped)
                    break;
                if (main2.currentIndex >= 0 && main2.currentIndex < main2.trackCount) {
                    String s = main2.currentText;
                    if (((String) primary).equals(s)) {
                        PatternItem U = (PatternItem) main2.trackItems.get(main2.currentIndex);
                        if (which == 0) {
                            U.type = sheild;
                            U.translation = charset;
                            U.label = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main2.scoreText.setText(format1);
                            main2.scoreProgress.setVisibility(View.INVISIBLE);
                            if (sheild >= 1) {
                                main2.shield1.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main2.shield1.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 2) {
                                main2.shield2.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main2.shield2.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 3) {
                                main2.shield3.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main2.shield3.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 4) {
                                main2.shield4.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main2.shield4.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 5) {
                                main2.shield5.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main2.shield5.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            main2.shieldLayout.setVisibility(View.VISIBLE);
                        } else {
                            main2.shieldLayout.setVisibility(View.INVISIBLE);
                        }
                        main2.recordText.setText("");
                        main2.recordIcon.setImageLevel(1);
                        File file = new File(U.imagePath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main2.playRecordText.setText("");
                                main2.playRecordIcon.setImageLevel(1);
                            } else {
                                main2.playRecordText.setText("");
                                main2.playRecordIcon.setImageLevel(0);
                            }
                        } else {
                            main2.playRecordText.setText("");
                            main2.playRecordIcon.setImageLevel(0); // 没有录音文件
                        }
                        main2.trackState = 0; // 评估结果为0
                        main2.trackAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                rhymeMain main3 = (rhymeMain) secondary;
                if (main3.stopped)
                    break;
                if (main3.currentIndex >= 0 && main3.currentIndex < main3.trackCount) {
                    if (((String) primary).equals(main3.currentTrackId)) {
                        AudioItem X = (AudioItem) main3.trackList.get(main3.currentIndex);
                        if (which == 0) {
                            X.count = sheild;
                            X.text = charset;
                            X.validDate = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main3.scoreText.setText(format1);
                            main3.scoreProgress.setVisibility(View.INVISIBLE);
                            if (sheild >= 1) {
                                main3.shield1.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main3.shield1.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 2) {
                                main3.shield2.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main3.shield2.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 3) {
                                main3.shield3.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main3.shield3.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 4) {
                                main3.shield4.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main3.shield4.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 5) {
                                main3.shield5.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main3.shield5.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            main3.shieldLayout.setVisibility(View.VISIBLE);
                        } else {
                            main3.shieldLayout.setVisibility(View.INVISIBLE);
                        }
                        main3.recordText.setText("");
                        main3.recordIcon.setImageLevel(1);
                        File file = new File(X.payType);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main3.playRecordText.setText("");
                                main3.playRecordIcon.setImageLevel(1);
                            } else {
                                main3.playRecordText.setText("");
                                main3.playRecordIcon.setImageLevel(0);
                            }
                        } else {
                            main3.playRecordText.setText("");
                            main3.playRecordIcon.setImageLevel(0); // 没有录音文件
                        }
                        main3.playState = 0; // 评估结果为0
                        main3.trackAdapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onResult(HttpResult result) {
        boolean errored = false;
        String informant;
        if (result == null || TextUtils.isEmpty(result.text)) {
            errored = true;
            informant = "不知道你在说什么。";
        } else {

            final String text = result.text;

            try {
                JSONArray object = new JSONArray(text);
                object = object.optJSONObject(0) == null ? null : object.optJSONObject(0).optJSONArray("translations");
                informant = object != null && object.optJSONObject(0) != null ? object.optJSONObject(0).optString("text", "") : "";
            } catch (JSONException ignored) {
                errored = true;
                informant = "不知道你在说什么。";
            }
        }
        if (!errored) {
            if (!informant.trim().isEmpty()) {
                final TranslateFragment activity = ((TranslateFragment) secondary);
                String lang = ((String) primary);
                String final_lang = lang.isEmpty() ? informant : lang;
                final String UserIDNonceText = activity.tempDir + BitmapUtils.randomString(8) + "";
                new BackgroundTask(1, new TranslateStatusListener(
                        activity, informant, UserIDNonceText)).executeOnExecutor(
                        HttpRequestTask.cachedExecutor,
                        activity.mainActivity.hwKey,
                        activity.mainActivity.appVersion,
                        UserIDNonceText,
                        final_lang);
            } else {
                informant = "没理解你说的意思。";
                errored = true;
            }
        }
        if (errored) {
            ChatMessage info = new ChatMessage();
            info.type = 1;
            info.status = 0;
            info.content = informant;
            info.path = "";
            GameState.messages.add(info);
            ((TranslateFragment) secondary).adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSamples(int[] samples, int sampleRate) {
        Bitmap bitmap = (Bitmap) primary;
        String cacheTime = String.valueOf(System.currentTimeMillis());
        String fileName = cacheTime + ".jpg";
        int deviceAPIVersion = Build.VERSION.SDK_INT;
        ImageViewerDialog ffF = (ImageViewerDialog) secondary;
        File RootFolder = null;
        if (deviceAPIVersion >= 24) {
            RootFolder = ffF.activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {//老版本
            RootFolder = new File(Environment.getExternalStorageDirectory(), "TranslateIMG");
        }
        if (RootFolder != null && (RootFolder.exists() || RootFolder.mkdir())) {
            //获取一个路径
            File imageFile = new File(RootFolder, fileName);
            //把图片保存到本地
            FileOutputStream fos = null;
            String uri = null;
            try {
                fos = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                uri = MediaStore.Images.Media.insertImage(ffF.activity.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
                if (uri != null) {
                    ImageTranslateController.from(ffF.viewPager).onSaveSucceeded();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            //扫描单个文件刷新系统相册
            ffF.activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
        }
    }

    @Override
    public void onProgress(Integer... values) {
        switch (kind) {
            case 9:
                break;
            default:
                final spokenMain activity = ((spokenMain) secondary);
                activity.progressBar.setMax(100);
                activity.progressBar.setProgress(values[0]);
                break;
        }
    }
}
