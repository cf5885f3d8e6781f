/*
 * Runs one of several unrelated jobs chosen by the fixed mode, each reading its inputs from the
 * three untyped slots owner, data and extra and casting them to the types that branch expects. The
 * branches show a warning dialog over an activity, reset a link-game cell and redraw it, replay an
 * audio file through a screen's MediaPlayer, run a Callable and post its result through a Handler,
 * start an activity for a SchemeLauncher, or pass arguments to PayTask. One call to run performs
 * exactly one branch.
 */
package app.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.alipay.sdk.app.PayTask;
import com.quaderel.gzyytbx.columns.abdc.AbdcMain;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.columns.word.WordMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import app.logging.Logger;
import app.callback.ResultHolder;
import app.countdown.ItemState;
import app.data.GameState;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import app.data.SchemeLauncher;
import app.settings.PermissionDialogListener;
import app.navigation.ErrorReporter;
import app.navigation.FontLoader;
import app.reading.ui.WordRowHolder;
import amsy0dzx66c8fhr5.StatisticsHolder;
import app.task.DispatchRunnable;
import app.text.StringHelper;
import app.ui.dispatch.MultiRoleHolder;


/**
 * 杂项 Runnable 集合
 * Kind 0: 安全警告对话框（提示安装支付宝后重试）
 * Kind 1: 游戏连线卡片状态重置并刷新
 * Kind 2: 下载 zip 文件并交给回调处理
 * Kind 3: MediaPlayer 播放（ABDC 模块）
 * Kind 4: MediaPlayer 播放（单词模块）
 * Kind 5: 绘本游戏连线卡片状态重置并刷新
 * Kind 6: MediaPlayer 播放（绘本单词模块）
 * Kind 7: 执行任务并通过 Handler 投递结果
 * Kind 8: 启动 Activity，失败时记录并通知等待方
 * Kind 9: 调用 PayTask
 * Kind 10: MediaPlayer 播放（字母模块）
 */
public final class BackgroundTask implements Runnable {

    /**
     * Fixed at construction and switched on in run; it also decides which classes the three slots
     * must hold, since every branch casts them without checking. For example mode 7 needs owner to
     * be a Handler, data a Callable and extra a ResultHolder.
     */
    public final int mode;

    /** 第一个参数槽位 */
    public Object owner;
    /** 第二个参数槽位 */
    public Object data;
    /** 第三个参数槽位 */
    public Object extra;

    /**
     * Builds a mode 7 task with every slot null, so owner, data and extra have to be assigned
     * before run, since that branch posts its reply through owner.
     */
    public BackgroundTask() {
        this.mode = 7;
    }

    /**
     * Arguments go to owner, data and extra in order, and kind becomes the mode; their types are
     * checked only by the casts in run.
     */
    public BackgroundTask(Object o, Object o2, Object o3, /* mode */ int kind) {
        this.mode = kind;
        this.owner = o;
        this.data = o2;
        this.extra = o3;
    }

    @Override
    public final void run() {
        // A mode with no case below leaves run with no effect.
        switch (mode) {
            case 0: {
                PermissionDialogListener listener = new PermissionDialogListener(2, this);
                // data must be an Activity here because it becomes the dialog's context; owner and
                // extra are not read in this branch.
                Activity activity = (Activity) data;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                TextUtils.isEmpty(null);
                if (!TextUtils.isEmpty("确定")) {
                    builder.setNegativeButton("确定", listener);
                }
                builder.setTitle("安全警告");
                builder.setMessage("安全连接证书校验无效，将无法保证访问数据的安全性，请安装支付宝后重试。");
                Dialog dialog = builder.create();
                // Touches outside the dialog do not dismiss it, and key events are routed to a
                // BackKeyListener.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnKeyListener(new BackKeyListener());
                // show can throw, for instance when the activity's window token is no longer
                // valid; the failure is logged under the mspl tag and swallowed, so run still
                // returns normally.
                try {
                    dialog.show();
                } catch (Throwable e) {
                    Logger.log("mspl", "showDialog ");
                    StringWriter writer = new StringWriter();
                    e.printStackTrace(new PrintWriter(writer));
                    writer.toString();
                }
                return;
            }
            case 1: {
                gameLink game = (gameLink) owner;
                LinearLayout layout = (LinearLayout) extra;
                ItemState state = (ItemState) data;
                // The state is reset to index 0 and unchecked before refreshCell, so the redraw of
                // the layout in extra shows the cleared state; reversing the order would draw the
                // old state.
                state.index = 0;
                state.checked = false;
                game.refreshCell(layout);
                return;
            }
            case 3: {
                AbdcMain main = (AbdcMain) owner;
                File file = (File) data;
                MultiRoleHolder holder = (MultiRoleHolder) extra;
                // Try-with-resources closes the stream once start returns or a step fails; the
                // player has already been given the descriptor by then.
                try (FileInputStream stream = new FileInputStream(file)) {
                    if (main.mediaPlayer.isPlaying()) {
                        main.mediaPlayer.stop();
                    }
                    // reset returns the player to the idle state that setDataSource requires;
                    // stopping first halts any clip still playing, so the new file replaces the
                    // current sound instead of overlapping it.
                    main.mediaPlayer.reset();
                    main.mediaPlayer.setDataSource(stream.getFD());
                    main.mediaPlayer.prepare();
                    main.mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.startMediaPlayback();
                }
                return;
            }
            case 4: {
                // Same sequence and failure path as mode 3, but on WordMain's mediaPlayer.
                WordMain main = (WordMain) owner;
                File file = (File) data;
                MultiRoleHolder holder = (MultiRoleHolder) extra;
                try (FileInputStream stream = new FileInputStream(file)) {
                    if (main.mediaPlayer.isPlaying()) {
                        main.mediaPlayer.stop();
                    }
                    main.mediaPlayer.reset();
                    main.mediaPlayer.setDataSource(stream.getFD());
                    main.mediaPlayer.prepare();
                    main.mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.startMediaPlayback();
                }
                return;
            }
            case 5: {
                hbGameLink game = (hbGameLink) owner;
                LinearLayout layout = (LinearLayout) extra;
                WordRowHolder row = (WordRowHolder) data;
                // Same reset-then-redraw as mode 1, here for hbGameLink with a WordRowHolder row
                // and updateCardView.
                row.index = 0;
                row.checked = false;
                game.updateCardView(layout);
                return;
            }
            case 6: {
                // Same playback sequence on hbWordMain's player, except that a failure calls
                // playRecording on the ActionDispatcher in extra.
                hbWordMain main = (hbWordMain) owner;
                File file = (File) data;
                com.quaderel.gzyytbx.utilitis.ActionDispatcher dispatcher = 
                    (com.quaderel.gzyytbx.utilitis.ActionDispatcher) extra;
                try (FileInputStream stream = new FileInputStream(file)) {
                    if (main.player.isPlaying()) {
                        main.player.stop();
                    }
                    main.player.reset();
                    main.player.setDataSource(stream.getFD());
                    main.player.prepare();
                    main.player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    dispatcher.playRecording();
                }
                return;
            }
            case 7: {
                Object result = null;
                try {
                    // call runs on the thread executing run; only the reply is moved to the
                    // Handler's thread.
                    result = ((Callable) data).call();
                } catch (Exception e) {
                    // 任务失败时以 null 结果回调
                }
                // The reply pairs the ResultHolder in extra with the result, whether a value or
                // null, and posting it to the Handler in owner delivers it on that Handler's
                // thread.
                DispatchRunnable reply = 
                    new DispatchRunnable((ResultHolder) extra, result, 19);
                ((Handler) owner).post(reply);
                return;
            }
            case 8:
                try {
                    SchemeLauncher launcher = (SchemeLauncher) owner;
                    Activity activity = launcher.activity;
                    // The launcher's activity is preferred; when it is null the event ErrActNull2
                    // is logged and the bizContext's context is used instead, and when that is
                    // null as well nothing is started.
                    if (activity != null) {
                        activity.startActivity((Intent) data);
                    } else {
                        FontLoader.logEvent(launcher.bizContext, "biz", "ErrActNull2", "");
                        Context context = ((SchemeLauncher) owner).bizContext.context;
                        if (context != null) {
                            context.startActivity((Intent) data);
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable from either startActivity, such as an intent no activity can
                    // handle, is logged as ErrActEx2 and reported along with the launcher's
                    // activity, which may be null here.
                    FontLoader.logErrorWithTag(((SchemeLauncher) owner).bizContext,
                            "biz", "ErrActEx2", e);
                    SchemeLauncher launcher = (SchemeLauncher) owner;
                    Activity activity = launcher.activity;
                    ErrorReporter.report(launcher.bizContext, activity, "startActivityEx");
                    // notify needs the monitor of extra, hence the synchronized block; setting
                    // result to scheme_failed before notify lets a thread waiting on extra see why
                    // it was woken.
                    synchronized (extra) {
                        try {
                            ((SchemeLauncher) owner).result = "scheme_failed";
                            extra.notify();
                        } catch (Throwable e1) {
                            FontLoader.logErrorWithTag(((SchemeLauncher) owner).bizContext,
                                    "biz", "BSAResultEx", e1);
                        }
                    }
                }
                return;
            // Casts the slots to PayTask, StatisticsHolder and String and passes all three to
            // PayTask.a on the current thread.
            case 9: {
                final PayTask payTask = (PayTask) owner;
                final StatisticsHolder statistics = (StatisticsHolder) data;
                final String info = (String) extra;
                PayTask.a(payTask, statistics, info);
                return;
            }
            case 10: {
                // Same playback sequence as mode 3, using LetterMain's audioPlayer and the
                // holder's startMediaPlayback on failure.
                LetterMain main = (LetterMain) owner;
                File file = (File) data;
                MultiRoleHolder holder = (MultiRoleHolder) extra;
                try (FileInputStream stream = new FileInputStream(file)) {
                    if (main.audioPlayer.isPlaying()) {
                        main.audioPlayer.stop();
                    }
                    main.audioPlayer.reset();
                    main.audioPlayer.setDataSource(stream.getFD());
                    main.audioPlayer.prepare();
                    main.audioPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    holder.startMediaPlayback();
                }

                return;
            }
        }
    }

}
