/*
 * Prepares a listening exercise for the current unit. It shows a loading popup, requests the
 * unit's question list and, unless earlier results are already held, the previous attempt's
 * results, then queues downloads of audio and image files not already on disk. onServerResponse
 * turns each response row into a TaskRecord, filling listeningItems or lastItems, and starts
 * downloads through downloadFile, which counts them in totalDownloads. The two loaded flags and
 * the download counters together gate finishLoading, which removes the popup and enables the
 * buttons. Button clicks and mode changes go to listener objects that are given this fragment.
 */
package com.quaderel.gzyytbx.columns.listening;

import app.adapter.InitListeningListener;
import app.adapter.ListeningStartClickListener;
import app.adapter.RadioCheckedListener;
import app.adapter.StartListeningListener;
import app.dispatch.ConfirmActionListener;
import app.model.TaskRecord;
import app.text.StringHelper;

import app.data.GameState;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class listeningStart extends HostFragment {
    public Button startButton;
    public Button retryButton;
    public Button checkButton;

    /**
     * Read from the rbExam radio button once, when the view is created; the radio group's listener
     * is given this fragment for later changes.
     */
    public boolean examMode;

    /**
     * Absolute directory paths ending in a slash, so a file name can be appended directly; both
     * are built from the app's files path and the session's book id.
     */
    public String imageDir;
    public String audioDir;

    public ArrayList listeningItems; //本次听力的全部题目

    public ProgressBar progressBar;
    /**
     * Each is set true once its response (142 for listLoaded, 141 for lastLoaded) has been
     * handled; finishLoading runs only when both are true and the download counters agree.
     */
    public boolean listLoaded;
    public boolean lastLoaded;
    /**
     * totalDownloads rises by one per started download and doubles as the progress bar's maximum;
     * when both counters are 0 the loading gate passes as soon as both responses are in.
     */
    public int totalDownloads;
    public int completedDownloads;

    /**
     * Results of the previous attempt, kept across view re-creation; when already set, the 141
     * request is skipped.
     */
    public ArrayList lastItems;
    /**
     * File names found in the audio and image directories plus names queued in this view; a name
     * in these lists is not downloaded again, even if its earlier download did not complete.
     */
    public ArrayList downloadedAudio;
    public ArrayList downloadedImages;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ListeningStart";
        return inflater.inflate(R.layout.fragment_listeningstart, container, false);
    }

    @Override
    public final void onDestroyView() {
        // Dismissing here stops the loading popup from outliving the view when the fragment goes
        // away while loading; clearing the field keeps finishLoading from dismissing it again.
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("听力练习", GameState.unitName);
        //弹出窗，加载网络数据中
        popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable or touchable, so the popup only shows progress and takes no input.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(false);

        View contentView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pbLoading);
        popupWindow.setContentView(contentView);
        // Centred over the activity's decor view; it stays until finishLoading or onDestroyView
        // dismisses it.
        popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        listeningItems = new ArrayList();

        imageDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/img/");
        audioDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/audio/");
        // If either directory cannot be created the method returns here, before any request is
        // sent or any button is wired, so the popup stays up.
        File destDir = new File(imageDir);
        if (!destDir.exists()) {
            if (!destDir.mkdirs())
                return;
        }
        destDir = new File(audioDir);
        if (!destDir.exists()) {
            if (!destDir.mkdirs())
                return;
        }

        // Seeds the duplicate checks with files already on disk, so cached audio and images are
        // not fetched again.
        downloadedImages = BitmapUtils.listFileNames(imageDir);
        downloadedAudio = BitmapUtils.listFileNames(audioDir);

        // Counters and listLoaded are reset on each view creation; lastLoaded is decided below by
        // whether lastItems survived.
        totalDownloads = 0;
        completedDownloads = 0;
        progressBar.setProgress(0);
        listLoaded = false;

        HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
        // The funcid values match the request codes onServerResponse branches on: 142 fills
        // listeningItems and 141 fills lastItems.
        String funcid = String.valueOf(142);
        String unitid = String.valueOf(GameState.unitId);

        HashMap map = new HashMap();
        map.put("funcid", funcid);
        map.put("marketid", "E");
        map.put("unitid", unitid);
        requestTask.signRequest(map);
        requestTask.mode = 1;
        requestTask.url = "https://api.learnapp.example/v3/bookdata/listeninglist";
        requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);

        //获取上一次听力数据
        if (lastItems == null) {
            lastLoaded = false;
            requestTask = new HttpRequestTask(mainActivity);
            funcid = String.valueOf(141);
            unitid = String.valueOf(GameState.unitId);
            map = new HashMap();
            map.put("funcid", funcid);
            map.put("unitid", unitid);
            requestTask.signRequest(map);
            requestTask.mode = 1;
            requestTask.url = "https://api.learnapp.example/v3/exerdata/getlastlistening";
            requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
        }
        else
            lastLoaded = true;

        startButton = rootView.findViewById(R.id.btStart);
        checkButton = rootView.findViewById(R.id.btCheck);
        // Writes a line under a key suffixed with the activity's statusCode in the WSGZYYTBXFiles
        // preferences; apply writes asynchronously.
        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", 0);
        editor.putString("ItemStudied" + mainActivity.statusCode, "您练习了听力“" + GameState.unitName + "”");
        editor.apply();

        examMode = ((RadioButton) rootView.findViewById(R.id.rbExam)).isChecked();

        // All three buttons start disabled and are enabled only by finishLoading; retry and check
        // also need earlier results.
        startButton.setEnabled(false);
        startButton.setOnClickListener( new InitListeningListener(this));

        retryButton = rootView.findViewById(R.id.btTryagain);
        retryButton.setEnabled(false);
        retryButton.setOnClickListener(new StartListeningListener(this));

        checkButton.setEnabled(false);
        checkButton.setOnClickListener(new ListeningStartClickListener(this));

        ((RadioGroup) rootView.findViewById(R.id.rgExerMode)).setOnCheckedChangeListener(new RadioCheckedListener(0, this));
    }

    @Override
    public final void onServerResponse(int req, String msg, JSONArray jArr, String attach) {
        if (req == 142) {
            // Counts top-level rows only, so child rows in column 9 do not add to the total shown;
            // a null array shows 0.
            int quesCount = 0;
            if (jArr != null) {
                int length = jArr.length();
                String audioFilePath;
                JSONArray childRows;
                JSONArray lineArr;

                for (int i = 0; i < length; i++) {
                    quesCount++;
                    lineArr = jArr.optJSONArray(i);

                    // List row columns: 0 id, 1 name (also the audio file name), 2 audio URL, 3
                    // description, 4 answer, 6 image string, 8 document text, 9 child rows.
                    int id = lineArr.optInt(0, 0);
                    String itemName = lineArr.optString(1, "");
                    String audioUrl = lineArr.optString(2, "");
                    String itemDesc = lineArr.optString(3, "");
                    String ans = lineArr.optString(4, "");
                    int childCount = lineArr.optInt(5, 1);
                    String imgStr = lineArr.optString(6, "");
                    String lang = lineArr.optString(7, "");
                    String doc = lineArr.optString(8, "");
                    childRows = lineArr.optJSONArray(9);

                    TaskRecord listeningTask = new TaskRecord();
                    listeningTask.id = id;
                    listeningTask.name = itemName;
                    listeningTask.detail = itemDesc;
                    listeningTask.answer = ans;
                    listeningTask.extra = imgStr;
                    listeningTask.note = doc;
                    listeningTask.children = childRows;
                    // A fresh item starts with state -1, flag 0 and an empty tag, the fields that
                    // request 141 fills with answer state, score and correction.
                    listeningTask.state = -1;
                    listeningTask.flag = 0;
                    listeningTask.tag = "";
                    // childCount is the length of the child array in column 9.
                    int subCount = childRows.length();
                    listeningTask.childCount = subCount;
                    listeningItems.add(listeningTask);

                    // A URL of two characters or fewer counts as absent. The name is added even
                    // when isInsideDir rejects the path, so a later row with the same name is
                    // skipped; two rows naming a.mp3 start one download.
                    if ((audioUrl.length() > 2) && (!downloadedAudio.contains(itemName))) {
                        audioFilePath = audioDir + itemName;
                        if (isInsideDir(audioDir, audioFilePath))
                            downloadFile(audioUrl, audioFilePath);
                        downloadedAudio.add(itemName);
                    }

                    JSONArray subRow;
                    String lineAns;
                    String lineImgs;
                    int withImg;
                    // Child rows use their own layout: 1 audio file name, 2 audio URL, 6 image
                    // file names, 7 image URLs, and 9 an image flag where 1 means images are
                    // present, defaulting to -1.
                    for (int j = 0; j < subCount; j++) {
                        subRow = childRows.optJSONArray(j);

                        itemName = subRow.optString(1, "");
                        audioUrl = subRow.optString(2, "");

                        lineAns = subRow.optString(6, "");
                        lineImgs = subRow.optString(7, "");
                        withImg = subRow.optInt(9, -1);

                        if ((audioUrl.length() > 2) && (!downloadedAudio.contains(itemName))) {
                            audioFilePath = audioDir + itemName;
                            if (isInsideDir(audioDir, audioFilePath))
                                downloadFile(audioUrl, audioFilePath);
                            downloadedAudio.add(itemName);
                        }
                        //判重
                        //图片
                        if ((withImg == 1) && (lineAns != null) && (lineAns.trim().length() > 0)
                                &&(lineImgs != null) && (lineImgs.trim().length() > 0))  {
                            // Names and URLs are CRLF-separated lists paired by position, and the
                            // loop stops at the shorter one. Example: names a.png and b.png with
                            // three URLs download two files and ignore the third URL.
                            String[] imgArr = lineAns.split("\r\n");
                            String[] imgUrlAddr = lineImgs.split("\r\n");
                            String imgUrl;
                            String imgFilePath;
                            for (int k = 0; k < imgUrlAddr.length && k < imgArr.length; k++) {
                                imgUrl = imgUrlAddr[k];
                                if ((imgUrl.length() > 2) && (!downloadedImages.contains(imgArr[k]))) {
                                    imgFilePath = imageDir + imgArr[k];
                                    if (isInsideDir(imageDir, imgFilePath))
                                        downloadFile(imgUrl, imgFilePath);
                                    downloadedImages.add(imgArr[k]);
                                }
                            }
                        }
                    }
                }
            }
            // Set even when jArr is null, so an empty list still lets loading finish.
            listLoaded = true;
            ((TextView) rootView.findViewById(R.id.tvExerCount)).setText(String.format(Locale.CHINESE, "        本次测验共%d题。", quesCount));
            // With no downloads queued both counters are 0, so this passes as soon as the 141 side
            // is also done.
            if ((completedDownloads >= totalDownloads) && lastLoaded) {
                finishLoading();
            }
        }
        else if (req == 141) {
            if (jArr != null) {
                int length = jArr.length();
                // An empty array leaves lastItems null, so finishLoading keeps retry and check
                // disabled and the next view creation asks for the results again.
                if (length > 0) {
                    //lastItems用于查看结果
                    lastItems = new ArrayList<>(length);
                    String audioFilePath;
                    JSONArray childRows;
                    JSONArray lineArr;

                    for (int i = 0; i < length; i++) {
                        lineArr = jArr.optJSONArray(i);
                        // Result rows share columns 0 to 8 with list rows and add 10 answer state
                        // (default -1), 11 score, 12 correction and 13 child rows.
                        int id = lineArr.optInt(0, 0);
                        String itemName = lineArr.optString(1, "");
                        String audioUrl = lineArr.optString(2, "");
                        String itemDesc = lineArr.optString(3, "");
                        String ans = lineArr.optString(4, "");
                        int childCount = lineArr.optInt(5, 1);
                        String imgStr = lineArr.optString(6, "");
                        String lang = lineArr.optString(7, "");
                        String doc = lineArr.optString(8, "");
                        int ansState = lineArr.optInt(10, -1);
                        int score = lineArr.optInt(11, 0);
                        String correction = lineArr.optString(12, "");
                        childRows = lineArr.optJSONArray(13);

                        TaskRecord listeningTask = new TaskRecord();
                        listeningTask.id = id;
                        listeningTask.name = itemName;
                        listeningTask.detail = itemDesc;
                        listeningTask.answer = ans;
                        listeningTask.extra = imgStr;
                        listeningTask.note = doc;
                        listeningTask.children = childRows;

                        // Unlike list items, these records carry the earlier answer state, the
                        // score in flag and the correction text in tag.
                        listeningTask.state = ansState;
                        listeningTask.flag = score;
                        listeningTask.tag = correction;
                        int subCount = childRows.length();
                        listeningTask.childCount = subCount;
                        lastItems.add(listeningTask);

                        // Downloads here use the same name lists as the 142 branch, so a file
                        // shared by both responses is fetched once, whichever arrives first.
                        if ((audioUrl.length() > 2) && (!downloadedAudio.contains(itemName))) {
                            audioFilePath = audioDir + itemName;
                            if (isInsideDir(audioDir, audioFilePath))
                                downloadFile(audioUrl, audioFilePath);
                            downloadedAudio.add(itemName);
                        }
                        JSONArray subRow;
                        String lineAns;
                        String lineImgs;
                        int withImg;

                        for (int j = 0; j < subCount; j++) {
                            subRow = childRows.optJSONArray(j);

                            itemName = subRow.optString(1, "");
                            audioUrl = subRow.optString(2, "");
                            lineAns = subRow.optString(6, "");
                            lineImgs = subRow.optString(7, "");
                            withImg = subRow.optInt(9, -1);

                            if ((audioUrl.length() > 2) && (!downloadedAudio.contains(itemName))) {
                                audioFilePath = audioDir + itemName;
                                if (isInsideDir(audioDir, audioFilePath))
                                    downloadFile(audioUrl, audioFilePath);
                                downloadedAudio.add(itemName);
                            }
                            //判重
                            //图片
                            if ((withImg == 1) && (lineAns != null) && (lineAns.trim().length() > 0)
                                    &&(lineImgs != null) && (lineImgs.trim().length() > 0))  {
                                String[] imgArr = lineAns.split("\r\n");
                                String[] imgUrlAddr = lineImgs.split("\r\n");
                                String imgUrl;
                                String imgFilePath;
                                for (int k = 0; k < imgUrlAddr.length && k < imgArr.length; k++) {
                                    imgUrl = imgUrlAddr[k];
                                    if ((imgUrl.length() > 2) && (!downloadedImages.contains(imgArr[k]))) {
                                        imgFilePath = imageDir + imgArr[k];
                                        if (isInsideDir(imageDir, imgFilePath))
                                            downloadFile(imgUrl, imgFilePath);
                                        downloadedImages.add(imgArr[k]);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Set whether or not rows were present, mirroring listLoaded in the 142 branch.
            lastLoaded = true;
            if ((completedDownloads >= totalDownloads) && listLoaded) {
                finishLoading();
            }
        }
    }

    public final void finishLoading() {
        // The popup is dismissed only if still present, so a repeat call just re-enables buttons;
        // retry and check are enabled only when previous results exist.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        startButton.setEnabled(true);
        if (lastItems != null && lastItems.size() > 0) {
            retryButton.setEnabled(true);
            checkButton.setEnabled(true);
        }
    }

    /**
     * Both paths are made canonical, resolving dot segments and symbolic links, and the target
     * must start with the base plus a separator. Example: base /files/book3/audio and name
     * ../img/x give /files/book3/img/x, which is rejected; an empty name resolves to the base
     * itself and is also rejected. An IOException gives false, so no download starts.
     */
    private static boolean isInsideDir(String baseDir, String filePath) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(filePath).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    //图片，音频。URL格式：http://url/fileName， filePath格式：/xxx/xxx/fileName
    public final void downloadFile(String fileUrl, String filePath) {
        // The total and the progress maximum grow before the task starts, so the loading gate
        // counts the download while it is pending. The task gets the URL and target path as its
        // two arguments and runs on the shared cached executor.
        totalDownloads++;
        progressBar.setMax(totalDownloads);
        BackgroundTask defaultTask = new BackgroundTask(0, new ConfirmActionListener(15, this));
        defaultTask.executeOnExecutor(HttpRequestTask.cachedExecutor, fileUrl, filePath);
    }
}
