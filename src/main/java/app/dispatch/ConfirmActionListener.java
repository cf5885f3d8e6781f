package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.AppMarket;
import com.quaderel.gzyytbx.columns.abdc.WordReadDialog;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.diandu.SettingsClickListener;
import com.quaderel.gzyytbx.columns.diandu.TrackItemHolder;
import com.quaderel.gzyytbx.columns.games.gameCross;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.listening.listeningStart;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.video.PlaybackUpdateCallback;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.FileDownloader;
import com.quaderel.gzyytbx.utilitis.InfoCallback;
import com.quaderel.gzyytbx.utilitis.SampleListener;
import com.quaderel.gzyytbx.utilitis.SizeChangeListener;

import java.util.HashMap;

import app.data.GameState;
import app.list.adapter.ActionDispatcher;
import app.list.adapter.AudioItem;
import app.list.adapter.ButtonDisableClickListener;
import app.list.adapter.RecordClickListener;
import app.model.ScoreRecord;
import app.settings.ClearDataClickListener;
import app.settings.UpdateChoiceListener;
import app.text.StringHelper;
import audio.AudioRecorder;

/**
 * One listener for many callers; kind says what listener is and what to do:
 * 4/5 the word games' finish dialog (next or back), 7 the rhyme's settings dialog, 8 the rhyme's
 * recording permission, 9 the
 * nickname input (listener read by SaveNickClickListener), 10 clear all personal data, 11 the
 * update download permission, 12 the settings' questions (6 sign off, 10 clear the cache), 15 a
 * listening download, 25 an app market download, 26 a word reading score, 28 the point-reading
 * settings, 29 a section cover.
 */
public final class ConfirmActionListener implements SizeChangeListener, SampleListener, AbdcViewCallback,
        InfoCallback, BitmapCallback, PlaybackUpdateCallback {
    public final int kind;
    public final Object listener;

    public ConfirmActionListener(int kind, Object listener) {
        this.kind = kind;
        this.listener = listener;
    }

    // kinds 4 and 5: next (true) plays the following level, or the next round of a run
    // (categoryId -100); back (false) returns to the game list
    public void onResult(boolean next) {
        if (next) {
            if (GameState.categoryId == -100) {
                GameState.levelIndex++;
            } else {
                GameState.categoryId++;
                ScoreRecord level = (ScoreRecord) GameState.gameItems.get(GameState.categoryId);
                GameState.gameId = String.valueOf(level.id);
                GameState.gameTitle = level.title;
            }
            if (kind == 4)
                ((gameCross) listener).startNewGame();
            else
                ((gameLink) listener).restartGame();
        } else if (kind == 4) {
            ((gameCross) listener).mainActivity.navController.navigate(R.id.id_gameunit);
        } else {
            ((gameLink) listener).mainActivity.navController.navigate(R.id.id_gameunit);
        }
    }

    // kinds 10 and 12: the answer (1 OK) to a ConfirmDialog asking the question code
    @Override
    public void onSizeChanged(int result, int code) {
        if (result != 1)
            return;
        if (kind == 10) {
            Context context = ((ClearDataClickListener) listener).fragment.getContext();
            clearUserData(context);
            Toast.makeText(context, "您的个人信息已清空。", Toast.LENGTH_SHORT).show();
            // Without a session the app goes back through the splash screen, which signs in again
            // (as BaseActivity does for a screen opened without one).
            MainApp.finishAllActivities();
            MainApp.instance.initAppState();
            context.startActivity(new Intent(context, SplashActivity.class));
        } else if (kind == 12) {
            Context context = ((app.settings.SettingsClickListener) listener).fragment.mainActivity;
            if (code == 6) {
                clearUserData(context);
                MainApp.exitApp();
            } else {
                BitmapUtils.clearDirectoryContents(MainApp.filesDirPath);
                BitmapUtils.clearDirectoryContents(MainApp.videoCacheDir);
                Toast.makeText(context, "缓存已清除。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Personal data is the saved settings and every downloaded or recorded file.
    private static void clearUserData(Context context) {
        context.getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE).edit().clear().commit();
        BitmapUtils.clearDirectoryContents(MainApp.filesDirPath);
        BitmapUtils.clearDirectoryContents(MainApp.videoCacheDir);
        MainApp.reloadUserData();
    }

    @Override
    public void onSamples(int[] grantResults, int requestCode) {
        boolean granted = grantResults.length > 0 && grantResults[0] == 0;
        switch (kind) {
            case 8: {
                rhymeMain main = ((RecordClickListener) listener).owner;
                if (!granted) {
                    Toast.makeText(main.getActivity(), "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (main.currentIndex < 0 || main.currentIndex >= main.trackCount) {
                    Toast.makeText(main.getActivity(), "请点击选择跟读的句子。", Toast.LENGTH_SHORT).show();
                    return;
                }
                AudioItem item = (AudioItem) main.trackList.get(main.currentIndex);
                main.playState = 1;
                main.videoView.pause();
                main.recordText.setText("点击停止");
                main.recordIcon.setImageLevel(0);
                main.playRecordText.setText("正在录音");
                main.playRecordIcon.setImageLevel(0);
                main.scoreText.setText("");
                // the same name as the sentence's payType, so the take is found again
                String fileName = MainApp.settings.userId + "_" + item.bookId;
                String path = StringHelper.appendTwo(new StringBuilder(), main.audioTempDir, fileName);
                main.currentTrackId = BitmapUtils.randomString(8);
                main.audioRecorder = AudioRecorder.instance;
                main.audioRecorder.prepare(path, new ActionDispatcher(listener, path, item, fileName, 0));
                main.audioRecorder.start();
                // the take lasts as long as the sentence, see scoreWindowMs
                main.countDownTimer = new countdown.AddWordClickListener(main, main.scoreWindowMs);
                main.countDownTimer.start();
                return;
            }
            case 11: {
                UpdateChoiceListener choice = (UpdateChoiceListener) listener;
                Context context = choice.owner.fragment.mainActivity;
                if (!granted) {
                    Toast.makeText(context, "没有下载权限，请在浏览器中下载更新。", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (MainApp.updateInfo == null) { // the sign-in offered no newer version
                    Toast.makeText(context, "您使用的已是最新版本。", Toast.LENGTH_SHORT).show();
                    return;
                }
                HashMap<String, String> param = StringHelper.twoPairMap("appid", "com.quaderel.gzyytbx", "filename", MainApp.updateInfo.fileName);
                param.put("userid", String.valueOf(MainApp.settings.userId));
                param.put("appversion", MainApp.appId);
                param.put("api", "3");
                param.put("time", String.valueOf((int) (System.currentTimeMillis() / 1000)));
                param.put("funcid", String.valueOf(97));
                param.put("nonce", BitmapUtils.randomString(6));
                String query;
                try {
                    query = BitmapUtils.buildSignedQuery(param, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    query = "";
                }
                new FileDownloader(context, "https://files.example/v3/Ufiles/download" + query, MainApp.updateInfo.fileName).start();
                Toast.makeText(context, "正在后台下载更新。", Toast.LENGTH_SHORT).show();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public void onProgress(Integer... progress) {
    }

    @Override
    public void onResult(String result) {
        switch (kind) {
            case 15: {
                listeningStart start = (listeningStart) listener;
                start.completedDownloads++;
                start.progressBar.setProgress(start.completedDownloads);
                if (start.completedDownloads >= start.totalDownloads && start.lastLoaded)
                    start.finishLoading();
                return;
            }
            case 25: {
                AppMarket market = (AppMarket) listener;
                market.finishedCount++;
                if (market.finishedCount >= market.pendingCount) {
                    if (market.popupWindow != null) {
                        market.popupWindow.dismiss();
                        market.popupWindow = null;
                    }
                    market.adapter.notifyDataSetChanged();
                }
                return;
            }
            default:
                return;
        }
    }

    // kind 26: the score of the word read in the ABCD dialog; code 0 is a scored take
    @Override
    public void onSelected(int code, String score, int stars, String comment, String detail) {
        WordReadDialog dialog = (WordReadDialog) listener;
        if (dialog.dismissed || dialog.activity.isFinishing())
            return;
        dialog.scoreView.setText(code == 0 ? score : "");
        dialog.commentView.setText(comment);
    }

    // kind 28: the point-reading settings dialog, code 1 for OK
    public void onConfirmAction(int code, int speed, int showChinese, boolean originalSound) {
        if (code != 1)
            return;
        DianduMain main = ((SettingsClickListener) listener).main;
        main.playbackSpeed = speed;
        main.showChinese = showChinese;
        main.originalSound = originalSound;
    }

    // kind 7: the rhyme's settings dialog, code 1 for OK; a changed text mode redraws the sentences
    @Override
    public void onPlaybackUpdate(int code, int textMode, boolean originalSound, boolean continueReading, int completeMode) {
        ButtonDisableClickListener settings = (ButtonDisableClickListener) listener;
        rhymeMain main = settings.activity;
        settings.button.setCompoundDrawablesWithIntrinsicBounds(null, main.getResources().getDrawable(R.drawable.ic_settings_gray), null, null);
        if (code == 0)
            return;
        main.originalSound = originalSound;
        main.continueReading = continueReading;
        main.completeMode = completeMode;
        if (textMode != main.textMode) {
            main.textMode = textMode;
            for (int i = 0; i < main.trackCount; i++)
                ((AudioItem) main.trackList.get(i)).position = textMode;
            main.trackAdapter.notifyDataSetChanged();
        }
    }

    // kind 29: a section cover downloaded for the point-reading list
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        ((TrackItemHolder) listener).icon.setImageBitmap(bitmap);
    }
}
