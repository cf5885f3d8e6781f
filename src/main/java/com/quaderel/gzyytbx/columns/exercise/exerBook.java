/*
 * Shows a per-type summary of the current unit's exercise records and keeps the start and check
 * buttons disabled until that data is ready. When the session asks for a reload or the unit has no
 * list yet, onViewCreated disables both buttons, shows a loading popup that takes no input and
 * sends request 133. onServerResponse then rebuilds the unit's list from the JSON rows, starts a
 * background download for each image or audio file not already on disk, and writes the counts.
 * Otherwise the counts are built from the list already stored on the unit. onLoadComplete closes
 * the popup and enables the buttons, while downloadFile raises requestCount so the response
 * handler can tell whether transfers are still pending.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.text.StringHelper;
import app.model.ExerciseRecord;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

// Error book home page

public class exerBook extends HostFragment {
    /**
     * Read from the session once, when this fragment object is constructed, so a later change of
     * the session's current unit does not reach this instance. The exercise list is kept on this
     * unit object rather than on the fragment, which is what lets the cached branch of
     * onViewCreated reuse it.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public TextView totalCountView;
    /**
     * One label per counted category. A label is only filled and made visible when its count is
     * above zero; otherwise it keeps the state the layout gives it. type9CountView also covers
     * types 11 and 13.
     */
    public TextView type1CountView;
    public TextView type2CountView;
    public TextView type3CountView;
    public TextView type4CountView;
    public TextView type5CountView;
    public TextView type6CountView;
    public TextView type7CountView;
    public TextView type8CountView;
    public TextView type9CountView;
    public TextView type14CountView;
    public TextView type15CountView;
    public TextView type16CountView;
    public Button startButton, checkButton;

    /**
     * requestCount goes up by one for each download started and becomes the progress bar's
     * maximum. onServerResponse closes the popup itself only when completedCount has reached
     * requestCount, so a reply that starts no downloads completes at once, because 0 >= 0.
     */
    public int requestCount, completedCount;
    /**
     * Cleared when a reload starts and set only by onLoadComplete.
     */
    public boolean dataLoaded;
    /**
     * Start as the file names already present in the book's img and audio folders. Each name is
     * added as its download starts, so one response never fetches the same file name twice.
     */
    public ArrayList imageNameList, audioNameList;
    /**
     * Both paths end with a separator, so a file name can be appended directly. For example,
     * bookId 7 gives filesDirPath + "/book7/img/".
     */
    public String imageBaseUrl, audioBaseUrl;
    public ProgressBar loadingProgress;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ExerBook";
        return inflater.inflate(R.layout.fragment_exerbook, container,false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissing the popup here keeps it, anchored to the activity's decor view, from staying
        // on screen after this fragment's views are gone. Setting the field to null lets a later
        // onLoadComplete skip a second dismissal.
        if (popupWindow!=null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles(MainApp.session.bookName, "错题本");

        startButton = rootView.findViewById(R.id.btStart);
        checkButton = rootView.findViewById(R.id.btCheck);

        TextView titleView = rootView.findViewById(R.id.tvTitle);
        titleView.setText("错题本");

        totalCountView = rootView.findViewById(R.id.tvExerCount);
        type1CountView = rootView.findViewById(R.id.tvType1Count);
        type2CountView = rootView.findViewById(R.id.tvType2Count);
        type3CountView = rootView.findViewById(R.id.tvType3Count);
        type4CountView = rootView.findViewById(R.id.tvType4Count);
        type5CountView = rootView.findViewById(R.id.tvType5Count);
        type6CountView = rootView.findViewById(R.id.tvType6Count);
        type7CountView = rootView.findViewById(R.id.tvType7Count);
        type8CountView = rootView.findViewById(R.id.tvType8Count);
        type9CountView = rootView.findViewById(R.id.tvType9Count);
        type14CountView = rootView.findViewById(R.id.tvType14Count);
        type15CountView = rootView.findViewById(R.id.tvType15Count);
        type16CountView = rootView.findViewById(R.id.tvType16Count);

        imageBaseUrl = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/img/";
        audioBaseUrl = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/";
        imageNameList = BitmapUtils.listFileNames(imageBaseUrl);
        audioNameList = BitmapUtils.listFileNames(audioBaseUrl);

        // A reload runs when the session flags one or the unit has never been given a list. In
        // every other case the list cached on the unit is summarized without a request.
        if (MainApp.session.reloadRequired || unitInfo.m_exerlist == null) {
            // 从服务器上下载
            MainApp.session.reloadRequired = false;
            // Both buttons stay disabled until onLoadComplete enables them.
            startButton.setEnabled(false);
            checkButton.setEnabled(false);

            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup takes neither focus nor touches, so it is only an indicator, and input
            // still reaches the window underneath.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setTouchable(false);

            @SuppressLint("InflateParams")
            View popupView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
            loadingProgress = popupView.findViewById(R.id.pbLoading);
            // The bar starts at 0. Its maximum is only known once onServerResponse has counted the
            // downloads.
            loadingProgress.setProgress(0);

            popupWindow.setContentView(popupView);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            // A fresh empty list replaces any old one before the request, so onServerResponse
            // appends into an empty list. A view created again in the meantime takes the cached
            // branch, because the list is no longer null.
            unitInfo.m_exerlist = new ArrayList<>();
            dataLoaded = false;
            HttpRequestTask httpRequest = new HttpRequestTask(mainActivity);
            // onServerResponse compares its fID against this same 133 to recognize the reply.
            String fID = String.valueOf(133);
            HashMap<String, String> arguments = new HashMap<>();
            arguments.put("funcid", fID);
            httpRequest.signRequest(arguments);
            httpRequest.mode = 1;
            httpRequest.url = "https://app.exercise-server.example/v3/exerdata/getexerbook";
            // Runs on the shared cachedExecutor, which downloadFile also uses for the file
            // transfers.
            httpRequest.executeOnExecutor(HttpRequestTask.cachedExecutor);
        }
        else{
            // 显示已加载的错题本数据
            int totalCount = unitInfo.m_exerlist.size();
            // With an empty cached list, onLoadComplete is not called, so this code does not
            // enable the buttons and only the empty-book message is set.
            if (totalCount>0) {
                int type1Count=0, type2Count=0, type3Count=0, type4Count=0, type5Count=0, type6Count=0;
                int type7Count=0, type8Count=0, type9Count=0, type14Count=0, type15Count=0, type16Count=0;
                ExerciseRecord exerciseRecord;
                for (int i = 0; i < totalCount; ++i) {
                    exerciseRecord = unitInfo.m_exerlist.get(i);
                    // Types 9, 11 and 13 share one counter and one label. Other unlisted types
                    // count toward totalCount but toward no category. For example, records of
                    // types 1, 11, 13 and 20 give a total of 4, a type 1 count of 1 and a type 9
                    // count of 2, with no line for type 20.
                    switch (exerciseRecord.type)
                    {
                        case 1:
                            type1Count++;
                            break;
                        case 2:
                            type2Count++;
                            break;
                        case 3:
                            type3Count++;
                            break;
                        case 4:
                            type4Count++;
                            break;
                        case 5:
                            type5Count++;
                            break;
                        case 6:
                            type6Count++;
                            break;
                        case 7:
                            type7Count++;
                            break;
                        case 8:
                            type8Count++;
                            break;
                        case 9:
                        case 11:
                        case 13:
                            type9Count++;
                            break;
                        case 14:
                            type14Count++;
                            break;
                        case 15:
                            type15Count++;
                            break;
                        case 16:
                            type16Count++;
                            break;
                        default:
                            break;
                    }
                }
                // Locale.CHINESE fixes how %d is rendered, independent of the device locale.
                String infoStr = String.format(Locale.CHINESE, "您的错题本共%d题。其中：", totalCount);
                totalCountView.setText(infoStr);

                // Each category line is written and shown only when its count is above zero. The
                // same block is repeated in onServerResponse, so a change to labels or categories
                // must be made in both places.
                if (type1Count>0){
                    infoStr = StringHelper.concatWithInt( "    选择题", type1Count, "题；" );
                    type1CountView.setText(infoStr);
                    type1CountView.setVisibility(View.VISIBLE);
                }
                if (type2Count>0){
                    infoStr = StringHelper.concatWithInt( "    选图题", type2Count, "题；" );
                    type2CountView.setText(infoStr);
                    type2CountView.setVisibility(View.VISIBLE);
                }
                if (type3Count>0){
                    infoStr = StringHelper.concatWithInt( "    排序题", type3Count, "题；" );
                    type3CountView.setText(infoStr);
                    type3CountView.setVisibility(View.VISIBLE);
                }
                if (type4Count>0){
                    infoStr = StringHelper.concatWithInt( "    听力选择题", type4Count, "题；" );
                    type4CountView.setText(infoStr);
                    type4CountView.setVisibility(View.VISIBLE);
                }
                if (type5Count>0){
                    infoStr = StringHelper.concatWithInt( "    匹配题", type5Count, "题；" );
                    type5CountView.setText(infoStr);
                    type5CountView.setVisibility(View.VISIBLE);
                }
                if (type6Count>0){
                    infoStr = StringHelper.concatWithInt( "    图片匹配题", type6Count, "题；" );
                    type6CountView.setText(infoStr);
                    type6CountView.setVisibility(View.VISIBLE);
                }
                if (type7Count>0){
                    infoStr = StringHelper.concatWithInt( "    填空题", type7Count, "题；" );
                    type7CountView.setText(infoStr);
                    type7CountView.setVisibility(View.VISIBLE);
                }
                if (type8Count>0){
                    infoStr = StringHelper.concatWithInt( "    语音测评题", type8Count, "题；" );
                    type8CountView.setText(infoStr);
                    type8CountView.setVisibility(View.VISIBLE);
                }
                if (type9Count>0){
                    infoStr = StringHelper.concatWithInt( "    提示填空题", type9Count, "题；" );
                    type9CountView.setText(infoStr);
                    type9CountView.setVisibility(View.VISIBLE);
                }
                if (type14Count>0){
                    infoStr = StringHelper.concatWithInt( "    单词填空题", type14Count, "题；" );
                    type14CountView.setText(infoStr);
                    type14CountView.setVisibility(View.VISIBLE);
                }
                if (type15Count>0){
                    infoStr = StringHelper.concatWithInt( "    阅读理解题", type15Count, "题；" );
                    type15CountView.setText(infoStr);
                    type15CountView.setVisibility(View.VISIBLE);
                }
                if (type16Count>0){
                    infoStr = StringHelper.concatWithInt( "    完形填空题", type16Count, "题；" );
                    type16CountView.setText(infoStr);
                    type16CountView.setVisibility(View.VISIBLE);
                }
                // Reached only for a non-empty cached list. In this path there is no popup, so
                // onLoadComplete just sets dataLoaded and enables the buttons.
                onLoadComplete();
            }
            else{
                totalCountView.setText("您的错题本中还没有记录。");
            }
        }

        View backView = rootView.findViewById(R.id.ivBack);
        // Listeners are attached in both branches. In the reload branch, the disabled buttons
        // ignore clicks until onLoadComplete enables them.
        backView.setOnClickListener(new BookHomeClickListener(this));

        startButton.setOnClickListener(new BookStartClickListener(this));
        checkButton.setOnClickListener(new ExerciseBookFinishClickListener(this));
    }

    /**
     * Handles the reply to the request sent in onViewCreated and ignores every other fID. It
     * appends the kept rows to the unit's list that onViewCreated emptied, starts the file
     * downloads, sets the progress maximum, writes the summary and, if no download is still
     * pending, finishes loading.
     */
    @Override
    public final void onServerResponse(int fID, String resultCode, JSONArray jsonData, String resultMessage) {
        ExerciseRecord exerciseRecord;
        String[] leftArr,rightArr;
        String targetName;
        int i;

        if (fID == 133)
        {
            // Counters and the bar are reset before any download is started, so requestCount
            // covers only this reply's transfers.
            requestCount = 0;
            completedCount = 0;
            loadingProgress.setProgress(0);

            int totalCount=0, type1Count=0, type2Count=0, type3Count=0, type4Count=0, type5Count=0, type6Count=0;
            int type7Count=0, type8Count=0, type9Count=0, type14Count=0, type15Count=0, type16Count=0;
            // With null data, every count stays 0, the empty-book message is shown and loading
            // finishes at once, because requestCount is 0.
            if (jsonData != null)
            {
                int dataCount = jsonData.length();
                JSONArray arr;
                int type, id, score, ordinal;
                String body, answer, fileName, remoteUrl, hint, explanation, tags, question, answerBody, comment;
                for (int k = 0; k < dataCount; ++k)
                {
                    // Each row is an array of positional fields: id at index 0, type at 1, then
                    // text and file fields from 2 to 13.
                    arr = jsonData.optJSONArray(k);
                    id = arr.optInt(0, 0);
                    type = arr.optInt(1, 0);
                    // Types up to 9 are kept, including 0, which is the default when the field is
                    // absent. Above 9, only 11, 13, 14, 15 and 16 are kept. For example, type 12
                    // is skipped, while type 11 is kept and counted with type 9.
                    if (type > 9 && type != 11 && type != 13 && type != 14 && type != 15 && type != 16){
                        // 题型不合
                        continue;
                    }
                    // Missing fields default to empty strings. score defaults to -1, ordinal to 0
                    // and the last field to the string "-1".
                    question = arr.optString(2, "");
                    body = arr.optString(3, "");
                    answerBody = arr.optString(4, "");
                    answer = arr.optString(5, "");
                    fileName = arr.optString(6, "");
                    remoteUrl = arr.optString(7, "");
                    hint = arr.optString(8, "");
                    explanation = arr.optString(9, "");
                    tags = arr.optString(10, "");
                    score = arr.optInt(11, -1);
                    ordinal = arr.optInt(12, 0);
                    comment = arr.optString(13, "-1");

                    // Only kept rows are counted, so labels are numbered consecutively over them.
                    // Rows of types 1, 12 and 3 produce labels built from 1 and 2.
                    totalCount++;
                    //添加错题记录
                    exerciseRecord = new ExerciseRecord();
                    // Fields are copied by position: index 2 goes to text, 3 to question, 4 to
                    // answer, 5 to hint, 6 to audioFile, 8 to options, 9 to resultIcon, 10 to
                    // categoryId, 11 to score, 12 to percent and 13 to userAnswer. The download
                    // steps below read the local variables, not the record.
                    exerciseRecord.exerciseId = id;
                    exerciseRecord.type = type;
                    exerciseRecord.text = question;
                    exerciseRecord.question = body;
                    exerciseRecord.answer = answerBody;
                    exerciseRecord.hint = answer;
                    exerciseRecord.audioFile = fileName;
                    exerciseRecord.label = StringHelper.concatWithInt("第", totalCount, "题");
                    exerciseRecord.options = hint;
                    exerciseRecord.resultIcon = explanation;
                    exerciseRecord.categoryId = tags;
                    exerciseRecord.score = score;
                    exerciseRecord.percent = ordinal;
                    exerciseRecord.userAnswer = comment;
                    switch (type) {
                        case 1: type1Count++; break;
                        case 2: type2Count++; break;
                        case 3: type3Count++; break;
                        case 4: type4Count++; break;
                        case 5: type5Count++; break;
                        case 6: type6Count++; break;
                        case 7: type7Count++; break;
                        case 8: type8Count++; break;
                        case 9:
                        case 11:
                        case 13:
                            type9Count++;
                            break;
                        case 14: type14Count++; break;
                        case 15: type15Count++; break;
                        case 16: type16Count++; break;
                        default: break;
                    }
                    // Taken before the add, so position equals the record's zero-based index in
                    // m_exerlist.
                    exerciseRecord.position = unitInfo.m_exerlist.size();
                    unitInfo.m_exerlist.add(exerciseRecord);
                    // Types 1 and 15 fetch one image from remoteUrl and save it under fileName in
                    // the image folder. The download is skipped when the URL has two characters or
                    // fewer, when the name is already listed, or when the name would resolve
                    // outside the folder.
                    if (type == 1 || type == 15) {
                        // 选择题、阅读理解：下载图片
                        if (remoteUrl.length() > 2 && !imageNameList.contains(fileName) && isInsideFolder(imageBaseUrl, fileName)) {
                            downloadFile(remoteUrl, imageBaseUrl+fileName);
                            imageNameList.add(fileName);
                        }
                    }
                    else if (type == 2) {
                        // For type 2, body holds local image names and answerBody holds the
                        // matching URLs, one per CRLF-separated line, paired by index up to the
                        // shorter list. For example, body "a.png\r\nb.png" with answerBody
                        // "u1\r\nu2\r\nu3" gives two pairs: a.png with u1 and b.png with u2.
                        if (body.trim().length() > 0 && answerBody.trim().length() > 0) {
                            leftArr = body.split("\r\n");
                            rightArr = answerBody.split("\r\n");
                            for( i=0; i<rightArr.length && i<leftArr.length; i++ ) {
                                targetName = leftArr[i];
                                if (rightArr[i].length() > 2 && !imageNameList.contains(targetName) && isInsideFolder(imageBaseUrl, targetName)) {
                                    downloadFile(rightArr[i], imageBaseUrl + targetName);
                                    imageNameList.add(targetName);
                                }
                            }
                        }
                        // Type 2 also fetches one audio file from remoteUrl, under the same checks
                        // as the images.
                        if (remoteUrl.length() > 2 && !audioNameList.contains(fileName) && isInsideFolder(audioBaseUrl, fileName)) {
                            downloadFile(remoteUrl, audioBaseUrl + fileName);
                            audioNameList.add(fileName);
                        }
                    }
                    else if (type == 6) {
                        //图片搭配
                        if (body != null && body.trim().length() > 0 && answerBody!=null && answerBody.trim().length() > 0){
                            // Same index pairing as type 2, but this type only fetches images.
                            leftArr = body.split("\r\n");
                            rightArr = answerBody.split("\r\n");
                            for( i=0; i<rightArr.length && i<leftArr.length; i++ ) {
                                targetName = leftArr[i];
                                if (rightArr[i].length() > 2 && !imageNameList.contains(targetName) && isInsideFolder(imageBaseUrl, targetName)) {
                                    downloadFile(rightArr[i], imageBaseUrl + targetName);
                                    imageNameList.add(targetName);
                                }
                            }
                        }
                    }
                    else if (type == 3 || type == 4 || type == 7 || type == 8 || type == 11 || type == 13)
                    {
                        // These types fetch only an audio file. Types 5, 9, 14 and 16, and type 0,
                        // start no download.
                        if (remoteUrl.length() > 2 && !audioNameList.contains(fileName) && isInsideFolder(audioBaseUrl, fileName))
                        {
                            downloadFile(remoteUrl, audioBaseUrl + fileName);
                            audioNameList.add(fileName);
                        }
                    }
                }
            }

            // Set after every download has been started, so the maximum equals this reply's
            // transfer count, which may be 0.
            loadingProgress.setMax(requestCount);
            if (totalCount > 0)
            {
                String infoStr = String.format(Locale.CHINESE, "您的错题本共%d题。其中：", totalCount);
                totalCountView.setText(infoStr);

                if (type1Count>0) {
                    infoStr = StringHelper.concatWithInt( "    选择题", type1Count, "题；" );
                    type1CountView.setText(infoStr);
                    type1CountView.setVisibility(View.VISIBLE);
                }
                if ( type2Count>0 ) {
                    infoStr = StringHelper.concatWithInt( "    选图题", type2Count, "题；" );
                    type2CountView.setText(infoStr);
                    type2CountView.setVisibility(View.VISIBLE);
                }
                if (type3Count>0) {
                    infoStr = StringHelper.concatWithInt( "    排序题", type3Count, "题；" );
                    type3CountView.setText(infoStr);
                    type3CountView.setVisibility(View.VISIBLE);
                }
                if (type4Count>0){
                    infoStr = StringHelper.concatWithInt( "    听力选择题", type4Count, "题；" );
                    type4CountView.setText(infoStr);
                    type4CountView.setVisibility(View.VISIBLE);
                }
                if (type5Count>0){
                    infoStr = StringHelper.concatWithInt( "    匹配题", type5Count, "题；" );
                    type5CountView.setText(infoStr);
                    type5CountView.setVisibility(View.VISIBLE);
                }
                if (type6Count>0){
                    infoStr = StringHelper.concatWithInt( "    图片匹配题", type6Count, "题；" );
                    type6CountView.setText(infoStr);
                    type6CountView.setVisibility(View.VISIBLE);
                }
                if (type7Count>0){
                    infoStr = StringHelper.concatWithInt( "    填空题", type7Count, "题；" );
                    type7CountView.setText(infoStr);
                    type7CountView.setVisibility(View.VISIBLE);
                }
                if (type8Count>0){
                    infoStr = StringHelper.concatWithInt( "    语音测评题", type8Count, "题；" );
                    type8CountView.setText(infoStr);
                    type8CountView.setVisibility(View.VISIBLE);
                }
                if (type9Count>0){
                    infoStr = StringHelper.concatWithInt( "    提示填空题", type9Count, "题；" );
                    type9CountView.setText(infoStr);
                    type9CountView.setVisibility(View.VISIBLE);
                }
                if (type14Count>0){
                    infoStr = StringHelper.concatWithInt( "    单词填空题", type14Count, "题；" );
                    type14CountView.setText(infoStr);
                    type14CountView.setVisibility(View.VISIBLE);
                }
                if (type15Count>0){
                    infoStr = StringHelper.concatWithInt( "    阅读理解题", type15Count, "题；" );
                    type15CountView.setText(infoStr);
                    type15CountView.setVisibility(View.VISIBLE);
                }
                if (type16Count>0){
                    infoStr = StringHelper.concatWithInt( "    完形填空题", type16Count, "题；" );
                    type16CountView.setText(infoStr);
                    type16CountView.setVisibility(View.VISIBLE);
                }
            }
            else{
                totalCountView.setText("您的错题本中还没有记录。");
            }
            // For example, a reply whose rows are all already on disk leaves requestCount at 0, so
            // this line closes the popup immediately.
            if (completedCount >= requestCount) onLoadComplete();
        }
    }

    /**
     * Called from both branches of onViewCreated and from onServerResponse. It works whether or
     * not a popup exists, because the dismissal is guarded by the null check.
     */
    public final void onLoadComplete(){
        dataLoaded = true;
        if (popupWindow!=null){
            popupWindow.dismiss();
            popupWindow = null;
        }
        startButton.setEnabled(true);
        checkButton.setEnabled(true);
    }

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are followed before
     * comparing. A name like "../x.png" resolves to the book folder rather than the img folder,
     * and returns false.
     */
    private static boolean isInsideFolder(String baseDir, String name) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(baseDir, name).getCanonicalPath();
            // The separator is appended so that a sibling folder sharing the prefix does not
            // match. A target under ".../img2/" starts with ".../img" but not with ".../img/".
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            // If either path cannot be resolved, the name is treated as outside the folder and its
            // download is skipped.
            return false;
        }
    }

    /**
     * Counts the transfer and starts a BackgroundTask on the shared executor with the source URI
     * and the full local path. It returns without waiting for the transfer to finish.
     */
    public final void downloadFile(String uri, String targetName) {
        // The count is raised before the task starts, so it is already included when
        // onServerResponse sets the progress maximum and compares completedCount.
        requestCount++;
        BackgroundTask downloadTask = new BackgroundTask(0, new MultiCallbackAdapter(1, this));
        downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, uri, targetName);
    }
}
