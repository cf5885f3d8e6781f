/*
 * Builds the point-reading page for one section. On view creation it reads the current unit and
 * section from the session, restores playback preferences, shows a loading popup and requests the
 * section's dialog rows. onServerResponse turns each row into a SentenceRecord, queues downloads
 * for audio, analysis and role files not yet on disk, and shows the role list. playItem creates
 * SentenceInfo entries lazily as their indexes are reached, points the one MediaPlayer at the
 * right file, seeks to the sentence and arms a countdown sized to it. highlightCard and
 * setSpeakAnimation act on currentItem, so it must be cleared before it is replaced; onDestroyView
 * releases the popup, timer and player.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.userdata.SectionData;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import app.adapter.MediaErrorHandler;
import app.adapter.RadioCheckedListener;
import app.text.StringHelper;
import app.countdown.ClickListeners;
import app.countdown.TaskCountdown;
import app.model.SentenceRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 点读机主题，每个单元的点读主页
 */
public class DianduMain extends HostFragment
{
    /**
     * Captured when the fragment is constructed; if no unit is current, section is null too and
     * onViewCreated sets nothing up.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public final SectionData section=unitInfo == null ? null : unitInfo.m_cursection;
    public ImageView sectionFace, hiddenToggle;
    public TextView roleText;
    public Button playButton, recordButton;
    public ListView dialogList;
    public ProgressBar loadingBar;
    public DianduAdapter dialogAdapter;

    public MediaPlayer mediaPlayer;
    /**
     * Set to 1 in onViewCreated. playItem restarts playback for every index in mode 2, but in
     * modes 1 and 3 only at index 0 or when a new file was loaded.
     */
    public int playMode;
    /**
     * At most one countdown runs at a time: playItem, resetPlayButton and onDestroyView each
     * cancel and null it before anything else.
     */
    public TaskCountdown progressTimer;
    /**
     * The sentence whose card is highlighted and whose speaker icon animates; its wordCount is its
     * row index in the list.
     */
    public SentenceInfo currentItem;

    /**
     * totalCount is raised once per queued download and becomes the loading bar's maximum;
     * loadedCount is compared against it to decide when the popup can close.
     */
    public int totalCount, loadedCount;

    /**
     * Path of the file last prepared in the player; playItem skips reset and prepare when the next
     * sentence uses the same file, and nulls this after a failed prepare so the next call tries
     * again.
     */
    public String currentSource;
    public String audioDir;
    /**
     * Names already present in each folder; names are added as soon as a download is queued, so
     * rows that share a file download it only once.
     */
    public ArrayList<String> audioFiles;
    public String analysisDir;
    public ArrayList<String> sectionFiles;
    public String roleDir;
    public ArrayList<String> roleFiles;
    public ArrayList<SentenceRecord> records;
    /**
     * Unique "name/role" pairs in the order they first appear in the response.
     */
    public ArrayList<String> roleKeys;
    /**
     * "All" or "ALL", or a value equal to a sentence's title, marks that sentence as type 1.
     * Starts as "", which matches only sentences with an empty title.
     */
    public String roleFilter;
    /**
     * Speed in tenths: 10 means normal speed and 8 means 0.8x; defaults to 10.
     */
    public int playbackSpeed;
    /**
     * When true, user sentences play the book audio instead of the user's own recording.
     */
    public boolean originalSound;
    public int showChinese;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "DianduMain";
        final int layoutId = R.layout.fragment_diandumain;
        return  inflater.inflate(layoutId, container, false);
    }



    /**
     * Dismisses the popup so its window does not outlive the view, and cancels the countdown so it
     * stops firing for this view. The player is stopped only if playing, then released and nulled
     * so null checks such as resetPlayButton's skip it.
     */
    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        if( popupWindow != null)
        {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if(progressTimer !=null)
        {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Without both a unit and a section nothing is initialized, and the views keep their
        // layout defaults.
        if (unitInfo != null && section != null)
        {
            mainActivity.setBarTitles(unitInfo.unitname,section.sectionname);
            // Saves a readable note of what was studied under a key suffixed with the activity's
            // status code.
            SharedPreferences.Editor prefValues = StringHelper.getPrefsEditor(mainActivity,"WSGZYYTBXFiles", Context.MODE_PRIVATE);
            prefValues.putString("ItemStudied"+mainActivity.statusCode,"您点读了"+unitInfo.unitname+"的"+section.sectionname);
            prefValues.apply();

            // Each assignment inside the call also stores the folder path, which later downloads
            // and playback build file paths from.
            audioFiles = BitmapUtils.listFileNames(audioDir= StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId,"/mp3/"));
            sectionFiles = BitmapUtils.listFileNames(analysisDir= StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId,"/analysis/"));
            roleFiles = BitmapUtils.listFileNames(roleDir= StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId,"/role/"));
            String sectionDir= StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId,"/section/");
            File file = new File(sectionDir);
            // Setup continues only if the section folder exists or can be created; it holds the
            // section photo.
            if (file.exists() || file.mkdirs())
            {
                SharedPreferences settings = mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
                playbackSpeed = settings.getInt("Diandu2Speed", 10);
                originalSound = settings.getBoolean("Diandu2OriginalSound", false);
                // Read here so the first playItem call already uses the saved speed and sound
                // choice.
                showChinese = settings.getInt("Diandu2ShowCN", 0);

                //显示loading信息
                popupWindow = new PopupWindow() ;
                popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                View dialogView = View.inflate(getActivity(), R.layout.popwindow_loading, null);
                loadingBar = dialogView.findViewById(R.id.pbLoading);
                loadingBar.setProgress(0);

                //显示loading信息
                popupWindow.setContentView(dialogView);
                // Shown centered over the decor view before the request starts, so progress
                // updates from the response have a bar to update.
                popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                //下载对话数据并显示
                HttpRequestTask dialogDataRequest = new HttpRequestTask(mainActivity);
                // onServerResponse acts only on update id 113, the same value sent here as funcid.
                HashMap<String, String> params = new HashMap<>(); params.put("funcid", String.valueOf(113)); params.put("sectionid", String.valueOf(section._id));
                dialogDataRequest.signRequest(params); dialogDataRequest.mode=1; dialogDataRequest.url = "https://app.service.example/v3/diandu2/getdialog";
                dialogDataRequest.executeOnExecutor(HttpRequestTask.cachedExecutor);

                dialogList = (ListView) rootView.findViewById(R.id.lvContent);
                RadioGroup rgNext = (RadioGroup) rootView.findViewById(R.id.rgOnComplete);
                sectionFace = (ImageView) rootView.findViewById(R.id.ivSectionface);
                hiddenToggle = (ImageView) rootView.findViewById(R.id.ivHidden);
                LinearLayout sectionInfo = (LinearLayout)rootView.findViewById(R.id.llSectioninfo);
                TextView sectionName = (TextView) rootView.findViewById(R.id.tvTitle);
                TextView sectionNameCN = (TextView) rootView.findViewById(R.id.tvSectionCn);
                roleText = (TextView) rootView.findViewById(R.id.tvSectionRole);
                playButton = (Button) rootView.findViewById(R.id.btPalyAudio);
                Button setting = (Button) rootView.findViewById(R.id.btSetting);
                Button btAnalysis = (Button) rootView.findViewById(R.id.btAnalysis);
                Space spAnalysis = (Space) rootView.findViewById(R.id.spAnalysis);
                RadioButton rbStopAll = (RadioButton) rootView.findViewById(R.id.rbStopAll);
                recordButton = (Button) rootView.findViewById(R.id.btRecord);
                sectionName.setText(section.sectionname);
                String pageNo = "";
                // A page label is added only when both page numbers are positive. A reversed range
                // is swapped so the lower page comes first: start 12 and end 10 give "（第10-12页）",
                // and start 5 with end 5 gives "（第5页）".
                if (section.page_start > 0 && section.page_end > 0)
                {
                    if (section.page_start == section.page_end) pageNo = StringHelper.appendIntAndString(new StringBuilder("（第"),section.page_start, "页）");
                    else pageNo = section.page_start < section.page_end ? StringHelper.appendIntAndString(new StringBuilder("（第").append(section.page_start).append("-"), section.page_end, "页）") : StringHelper.appendIntAndString(new StringBuilder("（第").append(section.page_end).append("-"), section.page_start, "页）");
                }
                sectionNameCN.setText( section.sectioncn + pageNo);

                // The photo is used only when both its name and URL are set and the name resolves
                // inside the section folder; otherwise the launcher image is shown.
                if (!TextUtils.isEmpty(section.photo) && !TextUtils.isEmpty(section.photourl) && isInside(sectionDir, section.photo))
                {
                    String photoPath = new StringBuilder(sectionDir).append(section.photo).toString();
                    File face = new File(photoPath);
                    // A non-empty cached file is decoded directly; otherwise it is downloaded to
                    // the same path, so later visits use the cached copy.
                    if (face.exists() && face.isFile() && face.length() > 0) sectionFace.setImageBitmap(BitmapFactory.decodeFile(photoPath));
                    else
                    {
                        ImageDownloadTask getFrontPhoto = new ImageDownloadTask(new DianduCallback(this));
                        getFrontPhoto.executeOnExecutor(HttpRequestTask.cachedExecutor, section.photourl, photoPath);
                    }
                }
                else sectionFace.setImageResource(R.drawable.ic_launcher_playstore);

                //play mode
                roleFilter = "";
                // The checked radio button and playMode 1 are set together so the UI and the
                // playback rule start out in agreement.
                rbStopAll.setChecked(true);
                playMode = 1;
                hiddenToggle.setOnClickListener(new ExpandToggleListener(this, sectionInfo));
                // One player serves the whole page; playItem only resets it when the source file
                // changes.
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnCompletionListener(new CompletionHandler(4, this));
                mediaPlayer.setOnErrorListener(new MediaErrorHandler(3, this));
                rgNext.setOnCheckedChangeListener(new RadioCheckedListener(1, this));
                playButton.setOnClickListener(new PlayPauseListener(this));
                recordButton.setOnClickListener(new RecordPermissionListener(this));
                setting.setOnClickListener(new SettingsClickListener(this));
                btAnalysis.setVisibility(View.GONE);
                spAnalysis.setVisibility(View.GONE);

                currentItem = null;
                // The adapter holds the section's own list, so entries playItem appends show up
                // after notifyDataSetChanged.
                if (section.dialogdatalist ==null) section.dialogdatalist =new ArrayList<>();
                dialogAdapter = new DianduAdapter(this, mainActivity, section.dialogdatalist);
                dialogList.setAdapter(dialogAdapter);
                dialogList.setOnItemClickListener(new ClickListeners(this, 7));
            }
        }
    }

    @Override
    public final void onServerResponse(int updateId, String sMsg, JSONArray acts, String ret)
    {
        if (updateId == 113)
        {
            // Counters and bar restart on each response, since downloadFile counts again for every
            // file queued below.
            totalCount = 0; loadedCount = 0;
            loadingBar.setProgress(0);
            if (acts!= null)
            {
                records = new ArrayList<>();
                roleKeys =new ArrayList<>();
                for (int idx = 0; idx < acts.length(); idx++)
                {
                    JSONArray item = acts.optJSONArray(idx);
                    // Each row is a positional JSON array; missing fields become 0 or "". Index 2
                    // is not read.
                    int sentenceNo = item.optInt(0,0);
                    String eng = item.optString(1,"");
                    String chineseText  = item.optString(3,"");
                    String fId = item.optString(4,"");
                    String zipUrl = item.optString(5,"");
                    String fromTime  = item.optString(6,"");
                    String toTime  = item.optString(7,"");
                    int duration  = item.optInt(8,0);
                    int closeSpeek  = item.optInt(9,0);
                    int openSpeek  = item.optInt(10,0);
                    String openPrompt  = item.optString(11,"");
                    String shownText  = item.optString(12,"");
                    String targetText  = item.optString(13,"");
                    String xmlId  = item.optString(14,"");//analysis file
                    String xmlUrl  = item.optString(15,"");
                    String xmlId2 = item.optString(16,"");//analysis file
                    String xmlUrl2 = item.optString(17,"");
                    int scoringFlag = item.optInt(18,0);
                    String roleName  = item.optString(19,"");
                    String role  = item.optString(20,"");
                    String actFile = item.optString(21,"");
                    String actUrl = item.optString(22,"");

                    // Only some of the parsed fields are kept; the rest are read but not stored.
                    SentenceRecord rec = new SentenceRecord();
                    rec.sentenceNo = sentenceNo;
                    rec.englishText = eng;
                    rec.chineseText = chineseText;
                    rec.audioName = fId;
                    rec.startTimeText = fromTime;
                    rec.endTimeText = toTime;
                    rec.scoreFlag = scoringFlag;
                    rec.sentenceTitle = roleName;
                    rec.imageName = actFile;
                    records.add(rec);
                    // The "/" joining name and role lets the role-list loop below cut the key at
                    // its first slash.
                    if (!roleKeys.contains(roleName+"/"+role))
                        roleKeys.add(roleName+"/"+role);
                    // A download is queued only when the URL is longer than two characters, the
                    // file is not already listed, and its name resolves inside the target folder.
                    // Each queued file raises totalCount.
                    if (zipUrl.length()>2 && !audioFiles.contains(fId) && isInside(audioDir, fId)) { downloadFile(zipUrl, audioDir + fId); audioFiles.add(fId); }
                    if (xmlUrl.length()>2 && !sectionFiles.contains(xmlId) && isInside(analysisDir, xmlId)) { downloadFile(xmlUrl, analysisDir + xmlId); sectionFiles.add(xmlId); }
                    if (xmlUrl2.length()>2 && !sectionFiles.contains(xmlId2) && isInside(analysisDir, xmlId2)) { downloadFile(xmlUrl2, analysisDir + xmlId2); sectionFiles.add(xmlId2); }
                    if (actUrl.length()>2 && !roleFiles.contains(actFile) && isInside(roleDir, actFile)) { downloadFile(actUrl, roleDir + actFile); roleFiles.add(actFile);}

                }
                // Narration and student roles, in either capitalization, are left out; other keys
                // add their part before the slash. Keys "Tom/汤姆" and "Narration/旁白" give "角色：Tom;
                // ".
                StringBuilder rolesString = new StringBuilder("角色：");
                for (int i = 0; i< roleKeys.size(); i++)
                {
                    String key = roleKeys.get(i);
                    if (key.equals("narration/旁白") || key.equals("Narration/旁白") ||
                        key.equals("student/学生") || key.equals("Student/学生")) {}
                    else
                        rolesString.append(key, 0, key.indexOf("/")).append("; ");
                }
                roleText.setText(rolesString.toString());
            }
            // If nothing was queued, both counters are 0, so the popup closes at once and the
            // first sentence starts with restart set.
            loadingBar.setMax(totalCount);
            if (loadedCount >= totalCount && popupWindow != null)
            {
                popupWindow.dismiss();
                popupWindow = null;

                if (records != null && records.size() > 0) playItem(0, true);
            }
        }

    }


    /**
     * Canonical paths resolve ".." and symbolic links. The target must start with the folder plus
     * a separator, so a name pointing at the folder itself or at a sibling folder whose name
     * shares a prefix fails. With dir "/a/mp3", the name "../x" resolves to "/a/x" and returns
     * false. Any IOException also returns false.
     */
    private static boolean isInside(String dir, String name)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Counts the file toward the loading total, then fetches url into file on the shared executor,
     * reporting to a DianduCallback bound to this fragment.
     */
    public final void downloadFile(String url, String file)
    {
        totalCount ++;
        BackgroundTask task = new BackgroundTask(0, new DianduCallback(this));
        task.executeOnExecutor(HttpRequestTask.cachedExecutor,url,file);
    }


    /**
     * Plays sentence idx. When idx is past the end of the section's list, a SentenceInfo is built
     * from records[idx] and appended; an idx past records is ignored. Then the file is chosen, the
     * player is prepared and started as playMode allows, highlight and animation move to the new
     * item, a countdown for the sentence is armed, the list scrolls to it and the button turns to
     * pause.
     */
    public final void playItem(int idx, boolean restart)
    {
        if(records==null || records.size()<=0) return;
        if (progressTimer !=null) { progressTimer.cancel(); progressTimer =null; }

        SentenceInfo curItem;
        if (idx > section.dialogdatalist.size() - 1)
        {
            if (idx > records.size() - 1) return;
            SentenceRecord record = records.get(idx);
            // Every field gets a default before the record's values overwrite some. wordCount
            // holds idx, and orderIndex 1 marks a system-side sentence.
            SentenceInfo newItem = new SentenceInfo();newItem.startTime=0;newItem.endTime=0;newItem.score=0;newItem.duration=0;newItem.sentenceNo=0;newItem.wordCount=-1;newItem.orderIndex=1;newItem.englishText="";newItem.chineseText="";newItem.audioName="";newItem.isFree=false;newItem.sentenceType=0;newItem.sentenceTitle="";newItem.scoringEnabled=true;newItem.starCount=0;
            newItem.sentenceNo = record.sentenceNo;
            newItem.wordCount = idx;
            newItem.englishText = record.englishText;
            newItem.orderIndex = 1;
            newItem.chineseText = record.chineseText;
            newItem.audioName = record.audioName;
            newItem.sentenceTitle = record.sentenceTitle;
            newItem.imageName = record.imageName;
            // Times are seconds as text; later they are multiplied by 1000 for seekTo.
            newItem.startTime = Double.parseDouble(record.startTimeText);
            newItem.endTime = Double.parseDouble(record.endTimeText);
            newItem.scoringEnabled = record.scoreFlag>0;
            if("All".equals(roleFilter) || "ALL".equals(roleFilter) || newItem.sentenceTitle.equals(roleFilter))
                newItem.sentenceType = 1;
            else newItem.sentenceType = 0;
            section.dialogdatalist.add(newItem);
            dialogAdapter.notifyDataSetChanged();
            curItem = newItem;
        }
        else curItem = section.dialogdatalist.get(idx);


        if(mediaPlayer !=null)
        {
            String fileName;
            // System items, or any item while originalSound is on, play book audio. A user item
            // tries the recording named "<audioDir><userId>_<sentenceNo>.wav" and falls back to
            // book audio if it is missing or empty. score and duration are reused as the play
            // window's start and end, and 0 and 0 mean the whole recording.
            if (originalSound || curItem.orderIndex != 0)
            {
                curItem.score = curItem.startTime;
                curItem.duration = curItem.endTime;
                fileName = audioDir + curItem.audioName;
            }
            else
            {
                fileName = StringHelper.appendIntAndString(new StringBuilder().append(audioDir).append(MainApp.settings.userId).append("_"), curItem.sentenceNo, ".wav");
                File file = new File(fileName);
                if (!file.exists() || !file.isFile() || file.length() <= 0)
                {
                    curItem.score = curItem.startTime;
                    curItem.duration = curItem.endTime;
                    fileName = audioDir + curItem.audioName;
                }
                else {curItem.score = 0; curItem.duration = 0;
                }
            }

            boolean isNewFile = false, success = false;
            // prepare is synchronous, so start below can follow at once. A failed prepare leaves
            // success false, and nothing starts.
            if(!fileName.equals(currentSource))
            {
                if (StringHelper.fileExists(fileName))
                {
                    mediaPlayer.reset();
                    try
                    {
                        isNewFile = true;
                        currentSource =fileName;
                        mediaPlayer.setDataSource(currentSource);
                        mediaPlayer.prepare();
                        success = true;
                    }
                    catch ( IOException e)
                    {e.printStackTrace(); currentSource = null;}
                }
            }
            else success = true;

            // highlightCard and setSpeakAnimation act on currentItem, so the old item is cleared
            // before currentItem is replaced.
            if (currentItem != null)
            {
                setSpeakAnimation(false);
                highlightCard(false);
            }
            currentItem = curItem;
            setSpeakAnimation(true);
            highlightCard(true);
            if (success)
            {
                // Speed is set only on API 23 and later, and only when it differs by more than
                // 0.01; playbackSpeed 8 gives 0.8.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    if (Math.abs(mediaPlayer.getPlaybackParams().getSpeed() - playbackSpeed / 10.0f) > 0.01)
                        mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(playbackSpeed / 10.0f));

                if((playMode==1 && (idx==0 || isNewFile)) || playMode==2 ||(playMode==3 && (idx==0 || isNewFile)) || restart)
                {
                    // Seeks to the window start in milliseconds: 2.5 s becomes 2500.
                    mediaPlayer.seekTo((int) (curItem.score * 1000));
                    mediaPlayer.start();
                }
            }
        }

        // playing time of the sentence, scaled by the playback speed
        double playStart = curItem.score;
        double playEnd = curItem.duration;
        // The window length in ms is scaled by 10/playbackSpeed. With start 2.5 s, end 4.0 s and
        // speed 8 that is 1500 * 10 / 8 = 1875 ms. A window end of 0 (a user recording) uses the
        // player's duration minus the start instead.
        long delay = (playEnd > 0.001 ? (int) ((playEnd - playStart) * 1000.0) : mediaPlayer.getDuration() - (int) (playStart * 1000.0)) * 10L / playbackSpeed;
        progressTimer = new TaskCountdown(this, delay, 4);
        progressTimer.start();

        // Scrolls only when the row is outside the visible range, so a row already on screen stays
        // where it is.
        if (currentItem.wordCount < dialogList.getFirstVisiblePosition() ||currentItem.wordCount > dialogList.getLastVisiblePosition())
        {
            dialogList.requestFocusFromTouch();
            dialogList.setSelection(currentItem.wordCount);
        }
        // While a sentence is playing, the button shows the pause icon and the text 暂停.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_pausedd);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp32), getResources().getDimensionPixelSize(R.dimen.App_size_dp32)); //设置边界
        playButton.setCompoundDrawables(null, drawable , null, null);
        playButton.setText("暂停");
    }

    /**
     * Colors the user or system card of the current row according to orderIndex. A row whose view
     * the adapter cannot return (presumably one off screen) is left alone.
     */
    public final void highlightCard(boolean highlight)
    {
        if (currentItem != null && dialogList!= null)
        {
            View itemView = dialogAdapter.getItemView(currentItem.wordCount);
            if (itemView == null) return;

            CardView itemCard;
            if(currentItem.orderIndex==0) itemCard = itemView.findViewById(R.id.cvUser);
            else itemCard = itemView.findViewById(R.id.cvSystem);
            if (itemCard != null)
            {
                if (highlight) itemCard.setCardBackgroundColor(getResources().getColor(R.color.colorAccentBK));
                else itemCard.setCardBackgroundColor(Color.WHITE);
            }
        }
    }

    /**
     * The flag is also stored in currentItem.isFree. true starts the speaker animation; false
     * returns it to its first frame and stops it. The side of the icon follows orderIndex.
     */
    public final void setSpeakAnimation(boolean isFree)
    {
        if (currentItem != null && dialogList!= null)
        {
            currentItem.isFree = isFree;
            View itemView = dialogAdapter.getItemView(currentItem.wordCount);
            if (itemView == null) return;

            ImageView speakerUp;
            if(currentItem.orderIndex==0) speakerUp = itemView.findViewById(R.id.ivSpeakRight);
            else speakerUp = itemView.findViewById(R.id.ivSpeakLeft);
            if (speakerUp!= null)
            {
                AnimationDrawable animation = (AnimationDrawable) speakerUp.getDrawable();
                if (animation != null)
                {
                    if (isFree){ animation.start(); }
                    else {animation.selectDrawable(0); animation.stop(); }
                }
            }
        }
    }


    /**
     * Pauses playback and restores the play button. It does nothing while the activity is
     * finishing, when the fragment is stopped, or when the player has already been released. The
     * countdown is cancelled so it stops firing for this sentence; the card highlight is kept.
     */
    public static void resetPlayButton(DianduMain handler)
    {
        if (!handler.mainActivity.isFinishing())
            if (!handler.stopped && handler.mediaPlayer != null)
            {
                if (handler.progressTimer != null)
                {
                    handler.progressTimer.cancel();
                    handler.progressTimer = null;
                }
                if (handler.currentItem != null)
                    handler.setSpeakAnimation(false);
                if (handler.mediaPlayer.isPlaying())
                    handler.mediaPlayer.pause();
                Drawable drawable = handler.getResources().getDrawable(R.drawable.ic_playdd);
                drawable.setBounds(0, 0, handler.getResources().getDimensionPixelSize(R.dimen.App_size_dp32), handler.getResources().getDimensionPixelSize(R.dimen.App_size_dp32)); //设置边界
                handler.playButton.setCompoundDrawables(null, drawable , null, null);
                handler.playButton.setText("播放");
            }
    }
}
