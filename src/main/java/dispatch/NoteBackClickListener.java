package dispatch;

import actionmode.ActionModeAdapter;
import actionmode.BaseActionMode;
import collection.LookupMap;
import common.ActionModeCallbackWrapper;
import common.RhymeItem;
import fonts.FontResult;
import globals.PublicVariables;
import helpers.RequestParams;
import letterplay.LetterPlayback;
import logging.PayLog;
import notice.Notice;
import app.pay.JsCallbackSender;
import paydata.WebPayData;
import paylistener.StatusListener;
import payment.PayRequest;
import purchase.PurchaseStore;
import rpc.RpcServices;
import splash.UpdateDownloadListener;
import tasks.CallbackRunnable;
import translatesupport.ChatInfo;
import translatesupport.ImageSaver;
import translatesupport.TranslateCallback;
import app.navigation.ErrorReporter;
import com.quaderel.gzyytbx.utilitis.FileUtils;
import viewsupport.InsetsCalls;
import viewsupport.InsetsListener;
import viewsupport.InsetsWrapper;
import viewsupport.PropertyAnimator;
import viewsupport.ViewSupport;
import webpay.LocalWebPayManager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.app.o88o08o0_2;
import androidx.appcompat.app.AppCompatDelegateImpl;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.j33fefn_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ViewBoundsCheck;
import androidx.transition.pmrq6wtlbm31w3ut_2;
import androidx.viewpager.widget.ViewPager;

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
import com.quaderel.gzyytbx.columns.PayOrder;
import com.quaderel.gzyytbx.columns.abdc.AbdcPlayback;
import com.quaderel.gzyytbx.columns.goBuy;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.SongItem;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.spoken.spokenMain;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.columns.video.VideoItem;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.word.WordPlayback;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.DownloadListener;
import com.quaderel.gzyytbx.utilitis.EvaluationListener;
import com.quaderel.gzyytbx.utilitis.FileDownloader;
import com.quaderel.gzyytbx.utilitis.FontCallback;
import com.quaderel.gzyytbx.utilitis.ProgressListener;
import com.quaderel.gzyytbx.utilitis.SampleListener;
import com.quaderel.gzyytbx.columns.SignUtils;
import com.quaderel.gzyytbx.utilitis.TaskExecutors;
import com.quaderel.gzyytbx.utilitis.TranslateListener;
import com.quaderel.gzyytbx.utilitis.TranslateResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoteBackClickListener implements EvaluationListener, StatusListener, SampleListener, DownloadListener, InsetsListener, ProgressListener, TranslateListener {
    // Selects which of the shared callback behaviours this instance performs.
    public final int kind;
    public Object primary;
    public Object secondary;
    public static NoteBackClickListener sharedInstance;
    public static DataReportResult reportResult;

    public NoteBackClickListener(Context context, String appId) {
        kind = 0;
        primary = null;
        secondary = null;

        ab config = new ab();
        config.a(appId);

        h client = new h(context);
        primary = client.a(BugTrackMessageService.class, config);
        secondary = client.a(DataReportService.class, config);
    }

    public NoteBackClickListener(Object obj1, Object obj2, int type) {
        kind = type;
        primary = obj1;
        secondary = obj2;
    }

    public NoteBackClickListener(Object obj1, Object obj2, int type, boolean something) {
        kind = type;
        secondary = obj1;
        primary = obj2;
    }

    public NoteBackClickListener(int type) {
        kind = type;
    }

    public NoteBackClickListener(j33fefn_2 helper) {
        kind = 8;
        primary = helper;
        ViewBoundsCheck.BoundFlags boundsCheck = new ViewBoundsCheck.BoundFlags();
        boundsCheck.mBoundFlags = 0;
        secondary = boundsCheck;
    }

    // Gradient stops: primary holds the colors, secondary the positions.
    public NoteBackClickListener(ArrayList colors, ArrayList positions) {
        kind = 25;
        int size = colors.size();
        primary = new int[size];
        secondary = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) primary)[i] = (Integer) colors.get(i);
            ((float[]) secondary)[i] = (Float) positions.get(i);
        }
    }

    public NoteBackClickListener(int startColor, int endColor) {
        kind = 25;
        primary = new int[]{startColor, endColor};
        secondary = new float[]{0.0F, 1.0F};
    }

    public NoteBackClickListener(int startColor, int centerColor, int endColor) {
        kind = 25;
        primary = new int[]{startColor, centerColor, endColor};
        secondary = new float[]{0.0F, 0.5F, 1.0F};
    }

    public NoteBackClickListener(ViewPager pager) {
        kind = 17;
        secondary = pager;
        primary = new Rect();
    }

    public NoteBackClickListener(CardView cardView) {
        kind = 20;
        secondary = cardView;
    }

    public NoteBackClickListener() {
        kind = 6;
        primary = new SparseIntArray();
        secondary = new SparseIntArray();
    }

    public NoteBackClickListener(TranslateFragment fragment, String text, String lang) {
        kind = 28;
        secondary = fragment;
        primary = lang;
    }

    public void finishActionMode(BaseActionMode mode) {

        ActionModeCallbackWrapper parent = (ActionModeCallbackWrapper) this.primary;
        ActionModeAdapter stub = parent.wrapActionMode(mode);
        ((ActionMode.Callback) parent.wrappedCallback).onDestroyActionMode(stub);

        AppCompatDelegateImpl delegate = (AppCompatDelegateImpl) secondary;

        if (delegate.mActionModePopup != null) {
            delegate.mWindow.getDecorView().removeCallbacks(delegate.mShowActionModePopup);
        }

        if (delegate.mActionModeView != null) {

            final PropertyAnimator end = delegate.mFadeAnim;
            if (end != null) {
                end.cancel();
            }

            final PropertyAnimator exit = ViewSupport.animate(delegate.mActionModeView);
            exit.alpha(0f);

            delegate.mFadeAnim = exit;

            exit.setListener(new o88o08o0_2(2, this));
        }

        delegate.mActionMode = null;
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

            final String nonce = SignUtils.randomString(6);
            HashMap signMap0 = RequestParams.mapOf("appid", "");
            signMap0.put("userid", String.valueOf(MainApp.updateInfo.userId));
            signMap0.put("filename", MainApp.updateInfo.fileName);
            signMap0.put("nonce", nonce);
            signMap0.put("appversion", MainApp.appVersion);
            signMap0.put("api", "3");
            final int timestampNumber = (int) (System.currentTimeMillis() / 1000L);
            signMap0.put("time", String.valueOf(timestampNumber));
            signMap0.put("funcid", String.valueOf(97));

            String parms = "";
            try {
                parms = SignUtils.sign(signMap0, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

            chl.downloader = new FileDownloader(
                    activity,
                    RequestParams.buildUrl(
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

    public void setPaddingRect(int left, int top, int right, int bottom) {
        CardView cb = (CardView) secondary;
        cb.mShadowBounds.set(left, top, right, bottom);
        CardView.〇8〇O0〇(cb,
                left + cb.mContentPadding.left,
                top + cb.mContentPadding.top,
                right + cb.mContentPadding.right,
                bottom + cb.mContentPadding.bottom);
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
        if (count + 1 > pagelen) {
            return ret + 1;
        }
        return ret;
    }

    private final void placeholder(Integer... values) {
    }

    public static void uploadAndTrimLogs(NoteBackClickListener editText) throws JSONException {
        synchronized (editText) {
            // 1 读取路径下的日志内容
            if (editText.primary == null) {
            } else if (!((File) editText.primary).exists()) {
            } else if (!((File) editText.primary).isDirectory()) {
            } else if (((File) editText.primary).list().length == 0) {
            } else {
                List<String> valueList = new ArrayList();
                String[] keyLadder = ((File) editText.primary).list();
                for (String mapKey : keyLadder) {
                    valueList.add(mapKey);
                }
                Collections.sort(valueList);
                String latestLogFileName = valueList.get(valueList.size() - 1);
                int maxFile = valueList.size();
                // 1.1 拼出今天的日志文件名
                Date today = Calendar.getInstance().getTime();
                String currentAlarmLogFileName = "";
                SimpleDateFormat aDateFormatOld = new SimpleDateFormat(currentAlarmLogFileName);
                String todayDateString = aDateFormatOld.format(today);
                currentAlarmLogFileName = todayDateString + ".log";
                // 1.2 最新的是今天的日志时，改用前一个日志
                if (latestLogFileName.equals(currentAlarmLogFileName)) {
                    // 只有今天一个文件时，不处理
                    if (valueList.size() < 2) {
                        return;
                    }
                    latestLogFileName = valueList.get(valueList.size() - 2);
                    maxFile -= 1;
                }
                // 2 读取日志内容
                String uploadContent =
                        FileUtils.readFile(((File) editText.primary).getAbsolutePath(),
                                latestLogFileName);
                // 3 错误上报
                boolean b = false;
                JSONObject ov = new JSONObject();
                String param = "";
                try {
                    ov.put("type", "");
                    ov.put("error", uploadContent);
                    param = ov.toString();
                } catch (Exception ignored) {
                }
                NoteBackClickListener rpc = RpcServices.instance;
                if (!pmrq6wtlbm31w3ut_2.isBlank(param)) {
                    BugTrackMessageService service = (BugTrackMessageService) rpc.primary;
                    if (service != null) {
                        String response;
                        try {
                            response = service.logCollect(pmrq6wtlbm31w3ut_2.gzipBase64(param));
                        } catch (Throwable e) {
                            response = null;
                        }
                        if (!pmrq6wtlbm31w3ut_2.isBlank(response)) {
                            b = (Boolean) new JSONObject(response).get("success");
                        }
                    }
                }
                // 4 上报失败时保留刚上报的日志，删除其余较早的日志
                if (!b) {
                    maxFile -= 1;
                }
                for (int i = 0; i < maxFile; i++) {
                    String fileName = valueList.get(i);
                    File newLog = new File(((File) editText.primary), fileName);
                    newLog.delete();
                }
            }
        }
    }

    public void postMessage(FontResult message) {
        int type = message.code;
        Handler t = (Handler) secondary;
        FontCallback ud12 = (FontCallback) primary;
        if (type == 0) {
            t.post(new CallbackRunnable(ud12, message.value, 18));
        } else {
            t.post(new androidx.viewpager2.widget.o88o08o0_2(type, 6, ud12));
        }
    }

    public void unzipAndVerifySha256() {

        PayLog.debug("LocalWebPayManager", "checkAndUpdateLocalData downloadListener onSuccess");
        LocalWebPayManager mm = (LocalWebPayManager) secondary;
        WebPayData entity = (WebPayData) primary;
        if (entity != null) {
            String dataSHA256 = entity.sha256;
            // checkZip
            PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 dataSHA256:" + dataSHA256);
            try {
                /*计算sha256的摘要*/
                File zipFile = null;
                File zipRoot = new File(mm.tempDir);
                File[] contents = zipRoot.listFiles();
                for (int i = 0; i < contents.length; i++) {
                    final String filename = contents[i].getName();
                    if (filename.endsWith(".zip")) {
                        zipFile = contents[i];
                    }
                }
                String fileSha256 = FileUtils.sha256(zipFile);
                PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 fileSha256:" + fileSha256);
                if (TextUtils.equals(fileSha256, dataSHA256)) {
                    PayLog.debug("LocalWebPayManager", "");
                    androidx.transition.xndas4o_2.鯗歷儮徒(zipFile.getAbsolutePath(), mm.tempDir);
                    File oldLocalDir = new File(mm.localDir);
                    File webLocalDir = new File(mm.tempDir);
                    if (oldLocalDir.exists()) {
                        PublicVariables.deleteDirectory(mm.localDir);
                    }
                    boolean resultReNameTo = webLocalDir.renameTo(oldLocalDir);
                    PayLog.debug("LocalWebPayManager", "unzipAndCheckSHA256 resultReNameTo:" + resultReNameTo);
                }
            } catch (Throwable e) {
                PayLog.error(e);
                ErrorReporter.report(mm.context, "", "LocalWebPayManager.unzipAndCheckSHA256Error", e);
            }
        }
        mm.downloading = false;
    }

    public View findFirstVisibleChild(int start, int end, int match, int preferredBoundFlag) {
        final j33fefn_2 helper = (j33fefn_2) primary;
        View view;
        int historyPos;
        int historyFirst;

        final int boundsStart = helper.tmki8ab0a7a12yx();
        final int boundsEnd = helper.l丨I1();

        final int diff = end > start ? 1 : -1;

        View first = null;
        for (int i = start; i != end; i += diff) {
            switch (helper.ud12) {
                case 0:
                    view = ((RecyclerView.LayoutManager) helper.〇8〇O0〇).getChildAt(i);
                    break;
                default:
                    view = ((RecyclerView.LayoutManager) helper.〇8〇O0〇).getChildAt(i);
                    break;
            }
            historyPos = helper.〇8〇O0〇(view);
            historyFirst = helper.ud12(view);
            ViewBoundsCheck.BoundFlags vbc = ((ViewBoundsCheck.BoundFlags) secondary);
            vbc.mRvStart = boundsStart;
            vbc.mRvEnd = boundsEnd;
            vbc.mChildStart = historyPos;
            vbc.mChildEnd = historyFirst;
            if (match != 0) {
                vbc.mBoundFlags = match;
                if (vbc.boundsMatch()) {
                    return view;
                }
            }
            if (preferredBoundFlag != 0) {
                vbc.mBoundFlags = preferredBoundFlag;
                if (vbc.boundsMatch()) {
                    first = view;
                }
            }
        }
        return first;
    }

    public boolean isAttached() {
        return secondary != null;
    }

    public boolean canHandleView(View v) {

        j33fefn_2 helper = (j33fefn_2) primary;

        final int boundsStart = helper.tmki8ab0a7a12yx();
        final int boundsEnd = helper.l丨I1();

        final int viewStart = helper.〇8〇O0〇(v);
        final int viewEnd = helper.ud12(v);

        final ViewBoundsCheck.BoundFlags vbc = ((ViewBoundsCheck.BoundFlags) secondary);
        vbc.mRvStart = boundsStart;
        vbc.mRvEnd = boundsEnd;
        vbc.mChildStart = viewStart;
        vbc.mChildEnd = viewEnd;
        vbc.mBoundFlags = 24579;

        return vbc.boundsMatch();
    }

    public boolean prepareActionMode(BaseActionMode mode, androidx.appcompat.view.menu.MenuBuilder menu) {
        ActionModeCallbackWrapper parent = (ActionModeCallbackWrapper) primary;
        ActionModeAdapter stub = parent.wrapActionMode(mode);
        LookupMap menus = (LookupMap) parent.menus;
        Menu wrappedMenu = (Menu) menus.getOrDefault(menu, null);
        if (wrappedMenu == null) {
            wrappedMenu = new MenuWrapperICS((Context) parent.context, menu);
            menus.put(menu, wrappedMenu);
        }
        return ((ActionMode.Callback) parent.wrappedCallback).onPrepareActionMode(stub, wrappedMenu);
    }

    @Override
    public InsetsWrapper onApplyInsets(View view, InsetsWrapper insets) {
        WindowInsets platformInsets = insets.toWindowInsets();
        if (platformInsets != null) {
            WindowInsets dispatched = InsetsCalls.onApplyWindowInsets(view, platformInsets);
            if (!dispatched.equals(platformInsets)) {
                insets = InsetsWrapper.fromWindowInsets(dispatched, view);
            }
        }
        final InsetsWrapper applied = insets;
        if (applied.impl.isConsumed()) {
            return applied;
        }

        Rect res = (Rect) primary;
        res.left = applied.getLeftInset();
        res.top = applied.getTopInset();
        res.right = applied.getRightInset();
        res.bottom = applied.getBottomInset();

        ViewPager vp = (ViewPager) secondary;
        int i = 0, count = vp.getChildCount();
        for (; i < count; i++) {
            View child = vp.getChildAt(i);
            WindowInsets childInsets = applied.toWindowInsets();
            WindowInsets childDispatched;
            InsetsWrapper result;
            if (childInsets != null
                    && !(childDispatched = InsetsCalls.dispatchApplyWindowInsets(child, childInsets)).equals(childInsets)) {
                result = InsetsWrapper.fromWindowInsets(childDispatched, child);
            } else {
                result = applied;
            }

            res.left = Math.min(result.getLeftInset(), res.left);
            res.top = Math.min(result.getTopInset(), res.top);
            res.right = Math.min(result.getRightInset(), res.right);
            res.bottom = Math.min(result.getBottomInset(), res.bottom);
        }
        return applied.replaceInsets(res.left, res.top, res.right, res.bottom);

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

    public void removeItems(int index, int count) {
        final int[] source = (int[]) primary;
        if (source != null && index < source.length) {
            ensureCapacity(index + count);
            final int[] resized = (int[]) primary;
            System.arraycopy(resized, index + count, resized, index, resized.length - index - count);
            Arrays.fill(((int[]) primary), ((int[]) primary).length - count, ((int[]) primary).length, -1);
            if (secondary != null) {
                for (int i = ((ArrayList) secondary).size() - 1; i >= 0; i--) {
                    StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem record = (StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem) ((ArrayList) secondary).get(i);
                    if (record.mPosition >= index) {
                        if (record.mPosition < index + count) {
                            ((ArrayList) secondary).remove(i);
                        } else {
                            record.mPosition -= count;
                        }
                    }
                }
            }
        }
    }

    public void insertItems(int index, int count) {
        final int[] source = (int[]) primary;
        if (source != null && index < source.length) {
            ensureCapacity(index + count);
            final int[] resized = (int[]) primary;
            System.arraycopy(resized, index, resized, index + count, resized.length - index - count);
            Arrays.fill(((int[]) primary), index, index + count, -1);
            if (secondary != null) {
                for (int i = ((ArrayList) secondary).size() - 1; i >= 0; i--) {
                    StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem record = (StaggeredGridLayoutManager.LazySpanLookup.FullSpanItem) ((ArrayList) secondary).get(i);
                    if (record.mPosition >= index) {
                        record.mPosition += count;
                    }
                }
            }
        }
    }

    public void startMediaPlayback() {
        switch (kind) {
            case 10:
                AbdcPlayback ttt = ((AbdcPlayback) secondary);
                ttt.main.pendingItem = null;
                ttt.main.playing = true;
                if (ttt.main.mediaPlayer != null) {
                    try {
                        ttt.main.mediaPlayer.reset();
                        ttt.main.mediaPlayer.setDataSource((String) primary);
                        ttt.main.mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ttt.main.mediaPlayer.start();
                }
                break;
            case 16:
                WordPlayback utd = ((WordPlayback) secondary);
                utd.main.pendingItem = null;
                utd.main.playing = true;
                if (utd.main.mediaPlayer != null) {
                    try {

                        utd.main.mediaPlayer.reset();
                        utd.main.mediaPlayer.setDataSource((String) primary);
                        utd.main.mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    utd.main.mediaPlayer.start();
                }
                break;
            default:
                LetterPlayback ttd = ((LetterPlayback) secondary);
                ttd.main.pendingItem = null;
                ttd.main.playing = true;
                if (ttd.main.mediaPlayer != null) {
                    try {

                        ttd.main.mediaPlayer.reset();
                        ttd.main.mediaPlayer.setDataSource((String) primary);
                        ttd.main.mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    ttd.main.mediaPlayer.start();
                }
                break;
        }
    }

    @Override
    public void onSizeChanged(int kind, int isTranslated) {


        if (isTranslated == 8 && kind == 1) {
            PurchaseStore.save(MainApp.instance, ((PayOrder) primary).tradeNo);

            MainApp.refreshAccount();
            Intent intent = new Intent(MainApp.instance, Advert.class);
            intent.putExtra("hasadv", 0); // 取消广告
            ((goBuy) ((PayRequest) secondary).activity).startActivity(intent);
        }
    }

    @Override
    public void onDownloadFailed(String reason) {
        switch (kind) {
            case 9:
                String coffee = ((String) primary);
                if (reason.equals(coffee)) {
                    final Dictionary activity = ((Dictionary) secondary);
                    activity.onDownloaded(coffee);
                } else {
                    final Dictionary activity = ((Dictionary) secondary);
                    Toast.makeText(activity.context, "Download error: " + reason, Toast.LENGTH_LONG).show();
                }
                break;
            default:
                final spokenMain activity = ((spokenMain) secondary);
                activity.progressBar.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
                String mvp = (String) (primary);
                if (!reason.equals(mvp)) {
                    Toast.makeText(activity.context, "Download error: " + reason, Toast.LENGTH_LONG).show();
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
                if (main.currentIndex >= 0 && main.currentIndex < main.itemCount) {
                    if (((String) primary).equals(main.currentKey)) {
                        VideoItem X = (VideoItem) main.items.get(main.currentIndex);
                        if (which == 0) {
                            X.score = sheild;
                            X.text = charset;
                            X.description = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main.resultText.setText(format1);
                            main.hintView.setVisibility(View.INVISIBLE);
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
                            main.shieldRow.setVisibility(View.VISIBLE);
                        } else {
                            main.shieldRow.setVisibility(View.INVISIBLE);
                        }
                        main.recordText.setText("");
                        main.recordButton.setImageLevel(1);
                        File file = new File(X.audioPath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main.playText.setText("");
                                main.playButton.setImageLevel(1);
                            } else {
                                main.playText.setText("");
                                main.playButton.setImageLevel(0);
                            }
                        } else {
                            main.playText.setText("");
                            main.playButton.setImageLevel(0); // 没有录音文件
                        }
                        main.evaluateState = 0; // 评估结果为0
                        main.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 14:
                songMain main1 = (songMain) secondary;
                if (main1.stopped)
                    break;
                if (main1.currentIndex >= 0 && main1.currentIndex < main1.itemCount) {
                    if (((String) primary).equals(main1.currentKey)) {
                        SongItem BL = (SongItem) main1.items.get(main1.currentIndex);
                        if (which == 0) {
                            BL.score = sheild;
                            BL.text = charset;
                            BL.description = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main1.resultText.setText(format1);
                            main1.hintView.setVisibility(View.INVISIBLE);
                            if (sheild >= 1) {
                                main1.shield1.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shield1.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 2) {
                                main1.shield2.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shield2.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 3) {
                                main1.shield3.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shield3.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 4) {
                                main1.shield4.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shield4.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            if (sheild >= 5) {
                                main1.shield5.setImageResource(R.drawable.ic_shield_full_d);
                            } else {
                                main1.shield5.setImageResource(R.drawable.ic_shield_full_u);
                            }
                            main1.shieldRow.setVisibility(View.VISIBLE);
                        } else {
                            main1.shieldRow.setVisibility(View.INVISIBLE);
                        }
                        main1.recordText.setText("");
                        main1.recordButton.setImageLevel(1);
                        File file = new File(BL.audioPath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main1.playText.setText("");
                                main1.playButton.setImageLevel(1);
                            } else {
                                main1.playText.setText("");
                                main1.playButton.setImageLevel(0);
                            }
                        } else {
                            main1.playText.setText("");
                            main1.playButton.setImageLevel(0); // 没有录音文件
                        }
                        main1.evaluateState = 0; // 评估结果为0
                        main1.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 13:
                patternFollow main2 = (patternFollow) secondary;
                if (main2.stopped)
                    break;
                if (main2.currentIndex >= 0 && main2.currentIndex < main2.itemCount) {
                    String s = main2.currentKey;
                    if (((String) primary).equals(s)) {
                        PatternItem U = (PatternItem) main2.items.get(main2.currentIndex);
                        if (which == 0) {
                            U.score = sheild;
                            U.text = charset;
                            U.description = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main2.resultText.setText(format1);
                            main2.hintView.setVisibility(View.INVISIBLE);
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
                            main2.shieldRow.setVisibility(View.VISIBLE);
                        } else {
                            main2.shieldRow.setVisibility(View.INVISIBLE);
                        }
                        main2.recordText.setText("");
                        main2.recordButton.setImageLevel(1);
                        File file = new File(U.audioPath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main2.playText.setText("");
                                main2.playButton.setImageLevel(1);
                            } else {
                                main2.playText.setText("");
                                main2.playButton.setImageLevel(0);
                            }
                        } else {
                            main2.playText.setText("");
                            main2.playButton.setImageLevel(0); // 没有录音文件
                        }
                        main2.evaluateState = 0; // 评估结果为0
                        main2.adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 2:
                rhymeMain main3 = (rhymeMain) secondary;
                if (main3.stopped)
                    break;
                if (main3.currentIndex >= 0 && main3.currentIndex < main3.itemCount) {
                    if (((String) primary).equals(main3.currentKey)) {
                        RhymeItem X = (RhymeItem) main3.items.get(main3.currentIndex);
                        if (which == 0) {
                            X.score = sheild;
                            X.text = charset;
                            X.description = description;
                            final String format1 = "".concat(charset) + " " + description;
                            main3.resultText.setText(format1);
                            main3.hintView.setVisibility(View.INVISIBLE);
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
                            main3.shieldRow.setVisibility(View.VISIBLE);
                        } else {
                            main3.shieldRow.setVisibility(View.INVISIBLE);
                        }
                        main3.recordText.setText("");
                        main3.recordButton.setImageLevel(1);
                        File file = new File(X.audioPath);
                        if (file.exists() && file.isFile()) { // 文件已存在
                            if (file.length() > 0) {
                                main3.playText.setText("");
                                main3.playButton.setImageLevel(1);
                            } else {
                                main3.playText.setText("");
                                main3.playButton.setImageLevel(0);
                            }
                        } else {
                            main3.playText.setText("");
                            main3.playButton.setImageLevel(0); // 没有录音文件
                        }
                        main3.evaluateState = 0; // 评估结果为0
                        main3.adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    @Override
    public void onResult(TranslateResult result) {
        boolean errored = false;
        String informant;
        if (result == null || TextUtils.isEmpty(result.json)) {
            errored = true;
            informant = "不知道你在说什么。";
        } else {

            final String text = result.json;

            try {
                JSONArray object = new JSONArray(text);
                object = object.optJSONObject(0).optJSONArray("translations");
                informant = object != null ? object.optJSONObject(0).optString("text", "") : "";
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
                final String UserIDNonceText = activity.userId + SignUtils.randomString(8) + "";
                new BackgroundTask(1, new TranslateCallback(
                        activity, informant, UserIDNonceText)).executeOnExecutor(
                        TaskExecutors.executor,
                        activity.mainActivity.translateFrom,
                        activity.mainActivity.translateTo,
                        UserIDNonceText,
                        final_lang);
            } else {
                informant = "没理解你说的意思。";
                errored = true;
            }
        }
        if (errored) {
            ChatInfo info = new ChatInfo();
            info.type = 1;
            info.msgType = 0;
            info.content = informant;
            info.extra = "";
            PublicVariables.chatList.add(info);
            ((TranslateFragment) secondary).chatAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onSamples(int[] samples, int sampleRate) {
        Bitmap bitmap = (Bitmap) primary;
        String cacheTime = String.valueOf(System.currentTimeMillis());
        String fileName = cacheTime + ".jpg";
        int deviceAPIVersion = Build.VERSION.SDK_INT;
        ImageSaver ffF = (ImageSaver) secondary;
        File RootFolder = null;
        if (deviceAPIVersion >= 24) {
            RootFolder = ffF.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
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
                uri = MediaStore.Images.Media.insertImage(ffF.context.getContentResolver(), imageFile.getAbsolutePath(), fileName, null);
                if (uri != null) {
                    Notice.with(ffF.host).show();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            //扫描单个文件刷新系统相册
            ffF.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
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
