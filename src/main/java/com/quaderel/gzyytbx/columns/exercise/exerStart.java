/*
 * Loads one unit's exercise set before a practice session starts, then unlocks the start, retry
 * and check buttons. onViewCreated shows a loading popup, lists the image and audio files already
 * on disk, and sends up to two signed requests: funcid 127 only when the unit has no saved
 * exercise list, and funcid 128 every time. onServerResponse turns each response row into an
 * ExerciseRecord and calls downloadFile for media not yet on disk, and downloadFile counts each
 * queued download in pendingRequests. From onServerResponse, enableButtons runs only once both
 * responses are handled and loadedCount has reached pendingRequests; navigateToExercise then picks
 * the screen from the first saved exercise's type.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import app.text.StringHelper;
import app.model.ExerciseRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

public class exerStart extends HostFragment {

    public Button tryAgainButton ;
    public Button checkButton ;
    public Button startButton ;
    /**
     * Sits inside the loading popup; after each response its maximum is set to the current
     * pendingRequests.
     */
    public ProgressBar progressBar;

    /**
     * Holds the records parsed from the funcid 128 response in server order, and each record's
     * position is its index here.
     */
    public ArrayList exerItems;
    /**
     * Both folders are built per book under MainApp.filesDirPath, and downloadFile refuses any
     * target that resolves outside them.
     */
    public String imageDir;
    public String audioDir;
    /**
     * Taken from the session when the fragment is created, so m_exerlist and m_exerCount written
     * below land on that same unit object.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    /**
     * Counts downloads queued by downloadFile; loadedCount is compared against it to decide
     * whether every queued download has finished.
     */
    public int pendingRequests;
    public int loadedCount;
    /**
     * Starts as the names already on disk and grows as downloads are queued, so each file name is
     * requested at most once per fragment.
     */
    public ArrayList imageNames;
    public ArrayList audioNames;
    /**
     * exerListReady tracks the funcid 127 side and listLoaded the funcid 128 side; both must be
     * true before the buttons unlock.
     */
    public boolean exerListReady;
    public boolean listLoaded;

    /**
     * Only inflates the layout; views are looked up later through rootView in onViewCreated.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.title = "ExerStart";
        return inflater.inflate(R.layout.fragment_exerstart, container, false);
    }

    @Override
    public final void onDestroyView() {
        // The popup is dismissed and cleared here so it does not outlive the view, and so a later
        // enableButtons call skips it.
        super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final BookInfo.UnitInfo unitInfo = this.unitInfo;
        // A unit whose _id is -400 gets the bar title 错题本; every other unit gets 同步练习.
        if (unitInfo._id == -400) {
            mainActivity.setBarTitles("错题本", "开始练习");
        } else {
            mainActivity.setBarTitles("同步练习", "开始练习");
        }

        // The popup takes no focus or touches, so touches pass through to the fragment beneath;
        // the buttons stay disabled until loading ends.
        this.popupWindow = new PopupWindow();
        this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setTouchable(false);

        View popView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
        this.progressBar = popView.findViewById( R.id.pbLoading);
        this.progressBar.setProgress(0);
        this.popupWindow.setContentView(popView);
        this.popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        this.exerItems = new ArrayList();
        this.imageDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/img/";
        this.audioDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/";
        this.imageNames = BitmapUtils.listFileNames(this.imageDir);
        this.audioNames = BitmapUtils.listFileNames(this.audioDir);

        // Both counters are reset before any request is sent, because each response compares them
        // to decide whether to unlock the buttons.
        this.pendingRequests = 0;
        this.loadedCount = 0;
        // The funcid 127 request is sent only when the unit has no saved list. Otherwise
        // exerListReady is set at once, and only the funcid 128 response gates the buttons.
        if (unitInfo.m_exerlist == null || unitInfo.m_exerlist.size() == 0) {
            this.exerListReady = false;
            HttpRequestTask task = new HttpRequestTask(this.mainActivity);
            HashMap mDatas = StringHelper.singletonMap("funcid", String.valueOf(127));
            mDatas.put("unitid", String.valueOf(MainApp.session.currentUnit._id));
            task.signRequest(mDatas);
            task.mode = 1;
            task.url = "https://app.5mice.cn/v3/exerdata/getlastexer";
            task.executeOnExecutor(HttpRequestTask.cachedExecutor);
        } else {
            this.exerListReady = true;
        }

        // listLoaded is cleared before the funcid 128 request goes out, so an early funcid 127
        // response cannot unlock the buttons on its own.
        this.listLoaded = false;
        HttpRequestTask task = new HttpRequestTask(this.mainActivity);
        HashMap mDatas = StringHelper.twoPairMap("funcid", String.valueOf(128), "marketid", "E");
        mDatas.put("bookid", String.valueOf(MainApp.session.bookId));
        StringHelper.putIntAndString(MainApp.session.currentUnit._id, mDatas, "unitid", "type", "0");

        // Books 125 and 187 send a typelist without type 9; every other book includes it.
        if ( MainApp.session.bookId == 125 || MainApp.session.bookId == 187 ) {
            mDatas.put("typelist", "(1,2,3,4,5,6,7,8,11,13,14,15,16)");
        }
        else {
            mDatas.put("typelist", "(1,2,3,4,5,6,7,8,9,11,13,14,15,16)");
        }

        mDatas.put("count", "20");
        mDatas.put("random", "1");

        task.signRequest(mDatas);
        task.mode = 1;
        task.url = "https://app.5mice.cn/v3/exerdata/exerlist";
        task.executeOnExecutor(HttpRequestTask.cachedExecutor);

        TextView titleView = (TextView) this.rootView.findViewById(R.id.tvTitle);
        this.startButton = (Button) this.rootView.findViewById(R.id.btStart);
        this.checkButton = (Button) this.rootView.findViewById(R.id.btCheck);
        titleView.setText(unitInfo.fullName);
        // Saves a line naming the unit just practised, under a key suffixed with the activity's
        // statusCode.
        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.mainActivity,"WSGZYYTBXFiles", Context.MODE_PRIVATE);
        editor.putString("ItemStudied" + this.mainActivity.statusCode, "您做了 " + unitInfo.fullName + " 的练习。");
        editor.apply();
        this.rootView.findViewById(R.id.ivBack).setOnClickListener(new UnitSelectListener(this));
        this.rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerciseStartUnitClickListener(this));
        // All three buttons start disabled; enableButtons is the only place in this class that
        // turns them on.
        this.startButton.setEnabled(false);
        this.startButton.setOnClickListener(new ExerStartSubmitClickListener(this));
        this.tryAgainButton = (Button) this.rootView.findViewById(R.id.btTryagain);
        this.tryAgainButton.setEnabled(false);
        this.tryAgainButton.setOnClickListener(new RestartClickListener(this));
        this.checkButton.setEnabled(false);
        this.checkButton.setOnClickListener(new CompleteClickListener(this));
    }

    /**
     * Dispatches on funcid. Both branches read rows with the same column layout and the same
     * per-type download rules. funcid 128 fills exerItems, and funcid 127 replaces the unit's
     * m_exerlist and keeps three extra columns.
     */
    @Override
    public final void onServerResponse(int funcid, String path, JSONArray jsonArray, String extra) {

        final BookInfo.UnitInfo unitInfo = this.unitInfo;

        if (funcid == 128) {

            progressBar.setProgress(0);

            int exerCount = 0;

            // A null array yields no records and a count of 0, but listLoaded still becomes true
            // below, so loading can finish.
            if (jsonArray != null) {

                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONArray exers = jsonArray.optJSONArray(i);
                    int id = exers.optInt(0, 0);
                    int type = exers.optInt(1, 0);

                    // Type 13 is folded into 11 here, so the record and the download branch below
                    // treat both the same way.
                    if (type == 13) {
                        type = 11;
                    }

                    // Column 6 holds a local file name and column 7 a download URL; missing
                    // columns default to empty strings through optString.
                    String text = exers.optString(2, "");
                    String question = exers.optString(3, "");
                    String answer = exers.optString(4, "");
                    String explain = exers.optString(5, "");
                    String audius = exers.optString(6, "");
                    String media = exers.optString(7, "");
                    String options = exers.optString(8, "");
                    String resico = exers.optString(9, "");
                    String label = exers.optString(10, "");

                    exerCount++;

                    ExerciseRecord exerRecord = new ExerciseRecord();
                    exerRecord.exerciseId = id;
                    exerRecord.type = type;
                    exerRecord.text = text;
                    exerRecord.question = question;
                    exerRecord.hint = explain;
                    exerRecord.answer = answer;
                    exerRecord.audioFile = audius;
                    // exerCount is incremented before the label is built, so the third row gets
                    // the label 第3题.
                    exerRecord.label = StringHelper.concatWithInt("第", exerCount, "题");
                    exerRecord.options = options;
                    exerRecord.resultIcon = resico;
                    exerRecord.categoryId = label;
                    // Read before the add, so position equals the record's index in exerItems.
                    exerRecord.position = exerItems.size();

                    this.exerItems.add(exerRecord);

                    // Download rules by type: types 1 and 15 save column 7 into the image folder;
                    // type 2 pairs question and answer lines as images and also fetches audio;
                    // type 6 pairs lines as images; types 3, 4, 7, 8 and 11 fetch audio; every
                    // other type downloads nothing.
                    if ((type != 1) && (type != 15)) {

                        if (type == 2) {

                            if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {

                                // Question lines are file names and answer lines are URLs, paired
                                // by index. With question "a.png\r\nb.png" and answer
                                // "u1.png\r\nx", only a.png is queued, because "x" is no longer
                                // than 2 characters. Lines past the shorter array are ignored.
                                String[] arr1 = question.split("\r\n");
                                String[] arr2 = answer.split("\r\n");

                                for (int index = 0; index < arr2.length && index < arr1.length; index++) {

                                    // The name is recorded right after queuing, so a later row
                                    // that reuses it does not queue a second download.
                                    if ( arr2[index].length() > 2 && !this.imageNames.contains(arr1[index])) {
                                        this.downloadFile(arr2[index], this.imageDir + arr1[index]);
                                        this.imageNames.add(arr1[index]);
                                    }
                                }
                            }

                            // Type 2 rows can also carry one audio file, named by column 6 and
                            // fetched from column 7.
                            if ( media.length() > 2 && !this.audioNames.contains(audius)) {
                                this.downloadFile(media, this.audioDir + audius);
                                this.audioNames.add(audius);
                            }
                        } else if ((type != 3) && (type != 4) && (type != 7) && (type != 8) && (type != 11)) {
                            // Reaching here means the type is not 1, 2, 3, 4, 7, 8, 11 or 15. Only
                            // type 6 downloads anything, using the same line pairing as type 2.
                            if (type == 6 && question != null && question.trim().length() > 0 && answer != null && answer.trim().length() > 0) {

                                String[] arr1 = question.split("\r\n");
                                String[] arr2 = answer.split("\r\n");

                                for (int index = 0; index < arr2.length && index < arr1.length; index++) {

                                    if ( arr2[index].length() > 2 && !this.imageNames.contains(arr1[index])) {
                                        this.downloadFile(arr2[index], this.imageDir + arr1[index]);
                                        this.imageNames.add(arr1[index]);
                                    }
                                }
                            }
                        } else if ( media.length() > 2 && !this.audioNames.contains(audius)) {
                            // Types 3, 4, 7, 8 and 11, including rows converted from 13, save
                            // their column 7 media into the audio folder.
                            this.downloadFile(media, this.audioDir + audius);
                            this.audioNames.add(audius);
                        }

                    } else if ( media.length() > 2 && !this.imageNames.contains(audius)) {
                        // Types 1 and 15 save their media into the image folder, named by column
                        // 6, and are checked against imageNames rather than audioNames.
                        this.downloadFile(media, this.imageDir + audius);
                        this.imageNames.add(audius);
                    }
                }
            }

            // This is set even when no rows arrived, so an empty list still lets loading complete.
            this.listLoaded = true;
            this.progressBar.setMax(this.pendingRequests);
            TextView tvExerCount = (TextView) this.rootView.findViewById(R.id.tvExerCount);
            tvExerCount.setText(String.format(Locale.CHINESE, "    本次测验共%d题。", exerCount));
            // Stored on the unit so the count is kept on that object after this fragment.
            unitInfo.m_exerCount = exerCount;

            // Worked case: the saved list is present and three files were queued, so
            // pendingRequests is 3 and loadedCount is 0, and nothing unlocks here. With no
            // downloads, both are 0 and the buttons unlock at once.
            if (this.loadedCount >= this.pendingRequests && this.exerListReady) {
                this.enableButtons();
            }
        } else if (funcid == 127) {
            if (jsonArray != null) {
                int length = jsonArray.length();
                // m_exerlist is replaced only when rows arrived. A null or empty response leaves
                // it as it was, yet exerListReady still becomes true below.
                if (length > 0) {
                    unitInfo.m_exerlist = new ArrayList<>();
                    for (int i = 0; i < length; i++) {
                        JSONArray item = jsonArray.optJSONArray(i);
                        int id = item.optInt(0, 0);
                        int type = item.optInt(1, 0);
                        // Types 10, 12 and anything above 16 are skipped. Labels use the list
                        // size, so rows of types 5, 10 and 7 are labelled 第1题 and 第2题, with no
                        // gap.
                        if (type <= 9 || type == 11 || type == 13 || type == 14 || type == 15 || type == 16) {
                            String text = item.optString(2, "");
                            String question = item.optString(3, "");
                            String answer = item.optString(4, "");
                            String explain = item.optString(5, "");
                            String audius = item.optString(6, "");
                            String media = item.optString(7, "");
                            String options = item.optString(8, "");
                            String resico = item.optString(9, "");
                            String label = item.optString(10, "");
                            // Columns 11 to 13 are kept only in this branch, with defaults -1, 0
                            // and "-1" when absent.
                            int scoreId = item.optInt(11, -1);
                            int flags = item.optInt(12, 0);
                            String extraText = item.optString(13, "-1");
                            ExerciseRecord exerRecord = new ExerciseRecord();
                            exerRecord.exerciseId = id;
                            exerRecord.type = type;
                            exerRecord.text = text;
                            exerRecord.question = question;
                            exerRecord.hint = explain;
                            exerRecord.answer = answer;
                            exerRecord.audioFile = audius;
                            exerRecord.label = StringHelper.concatWithInt("第", (unitInfo.m_exerlist.size() + 1), "题");
                            exerRecord.options = options;
                            exerRecord.resultIcon = resico;
                            exerRecord.categoryId = label;
                            exerRecord.position = this.exerItems.size();
                            exerRecord.score = scoreId;
                            exerRecord.percent = flags;
                            exerRecord.userAnswer = extraText;
                            // position ends as the record's index in m_exerlist, for example 0 for
                            // the first kept row, and this assignment replaces the one above.
                            exerRecord.position = unitInfo.m_exerlist.size();
                            unitInfo.m_exerlist.add(exerRecord);
                            if ((type != 1) && (type != 15)) {
                                if (type == 2) {
                                    if (!TextUtils.isEmpty(question) && !TextUtils.isEmpty(answer)) {
                                        String[] files = question.split("\r\n");
                                        String[] urls = answer.split("\r\n");
                                        for (int cnt = 0; cnt < urls.length && cnt < files.length; cnt++) {
                                            if (urls[cnt].length() > 2 && !this.imageNames.contains(files[cnt])) {
                                                downloadFile(urls[cnt], this.imageDir + files[cnt]);
                                                this.imageNames.add(files[cnt]);
                                            }
                                        }
                                    }
                                    if (media.length() > 2 && !this.audioNames.contains(audius)) {
                                        downloadFile(media, this.audioDir + audius);
                                        this.audioNames.add(audius);
                                    }
                                } else if ((type != 3) && (type != 4) && (type != 7) && (type != 8) && (type != 11) && (type != 13)) {
                                    if (type == 6 && question != null && question.trim().length() > 0 && answer != null && answer.trim().length() > 0) {
                                        String[] files = question.split("\r\n");
                                        String[] urls = answer.split("\r\n");
                                        for (int cnt = 0; cnt < urls.length && cnt < files.length; cnt++) {
                                            if (urls[cnt].length() > 2 && !this.imageNames.contains(files[cnt])) {
                                                downloadFile(urls[cnt], this.imageDir + files[cnt]);
                                                this.imageNames.add(files[cnt]);
                                            }
                                        }
                                    }
                                } else if (media.length() > 2 && !this.audioNames.contains(audius)) {
                                    downloadFile(media, this.audioDir + audius);
                                    this.audioNames.add(audius);
                                }
                            } else if (media.length() > 2 && !this.imageNames.contains(audius)) {
                                downloadFile(media, this.imageDir + audius);
                                this.imageNames.add(audius);
                            }
                        }
                    }
                }
            }
            // Set whether or not any rows were parsed, so a failed or empty list request does not
            // block the buttons.
            this.exerListReady = true;
            this.progressBar.setMax(this.pendingRequests);
            // This mirrors the funcid 128 check, so whichever response arrives second, with its
            // downloads done, unlocks the buttons.
            if (this.loadedCount >= this.pendingRequests && this.listLoaded) {
                this.enableButtons();
            }
        }
    }

    /**
     * Returns without counting when the target path resolves outside both folders. Otherwise it
     * increments pendingRequests before starting the background task on the shared cached executor
     * with the URL and path as parameters. Counting happens before the task starts, so the check
     * at the end of onServerResponse sees every download queued in that response.
     */
    public final void downloadFile(String url, String fileName) {
        if (!isInDirectory(this.imageDir, fileName) && !isInDirectory(this.audioDir, fileName)) {
            return;
        }
        this.pendingRequests++;
        MultiCallbackAdapter callback = new MultiCallbackAdapter( 2, this );
        BackgroundTask task = new BackgroundTask(0, callback);
        task.executeOnExecutor( HttpRequestTask.cachedExecutor, url, fileName);
    }

    /**
     * Compares canonical paths, which resolve "..", so a path like img/../audio/x.mp3 is not
     * treated as inside img. The appended separator keeps a sibling folder such as img2 from
     * matching img. A null argument or an IOException gives false.
     */
    private static boolean isInDirectory(String dir, String path) {
        if (dir == null || path == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The popup is dismissed only if still present. Start is always enabled, while retry and check
     * need a non-empty saved m_exerlist.
     */
    public final void enableButtons() {
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
        this.startButton.setEnabled(true);
        ArrayList<ExerciseRecord> record = this.unitInfo.m_exerlist;
        if (record != null && record.size() > 0) {
            this.tryAgainButton.setEnabled(true);
            this.checkButton.setEnabled(true);
        }
    }

    /**
     * Requires m_exerlist to hold at least one record, since get(0) throws on an empty list. Types
     * 11 and 13 share one destination, and any type not listed, such as 10 or 12, navigates
     * nowhere.
     */
    public static void navigateToExercise(exerStart fragment) {
        switch(((ExerciseRecord) fragment.unitInfo.m_exerlist.get(0)).type) {
            case 1:
                fragment.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                fragment.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                fragment.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4:
                fragment.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                fragment.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                fragment.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                fragment.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                fragment.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                fragment.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            case 11:
            case 13:
                fragment.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 14:
                fragment.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 15:
                fragment.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 16:
                fragment.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
        }
    }

}
