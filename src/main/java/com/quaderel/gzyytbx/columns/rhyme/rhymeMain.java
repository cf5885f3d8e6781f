/*
 * Runs a rhyme player screen: it plays one chosen item as video, or as sound with a cycling set of
 * pictures, asks the server for that item's sentence list, and lets the user jump between
 * sentences, record themselves and play recordings back over a muted video. onViewCreated builds
 * the views and listeners, starts playback and sends the request, whose answer reaches
 * onServerResponse and fills trackList with AudioItem rows. playTrackAt and onActivityResult move
 * the selection by sharing currentIndex, the per-item locked flag and the seeking flag, and call
 * showTrackInfo to redraw the sentence panel. stopPlayback and onDestroyView stop the timer,
 * recorder and player, and onDestroyView also empties the temporary recording folder.
 */
package com.quaderel.gzyytbx.columns.rhyme;

import app.countdown.ClickListeners;
import app.countdown.TouchHandler;
import app.list.adapter.AudioItem;
import app.list.adapter.ButtonDisableClickListener;
import app.list.adapter.FilmPlayClickListener;
import app.list.adapter.FirstTabClickListener;
import app.list.adapter.MediaPreparedListener;
import app.list.adapter.PlaybackCompletionListener;
import app.list.adapter.PlayPauseClickListener;
import app.list.adapter.PlayerErrorListener;
import app.list.adapter.ReadToggleClickListener;
import app.list.adapter.RecordClickListener;
import app.list.adapter.RecordPlayClickListener;
import app.list.adapter.RewindClickListener;
import app.list.adapter.RhymePlayToggleListener;
import app.list.adapter.SecondTabClickListener;
import app.list.adapter.SeekBarDispatcher;
import adapter.ItemAdapter;
import app.pay.AddWordClickListener;
import app.text.StringHelper;
import audio.AudioRecorder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.AutoSwitchImageView;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

import app.data.GameState;

public class rhymeMain extends HostFragment
{
    public ListView trackListView;
    public Button pronounButton;
    public TextView startTimeText;
    public TextView progressText;
    public TextView endTimeText;
    public Handler handler;
    /**
     * Read from the VideoShowTextMode setting and copied into the position field of every
     * AudioItem built in onServerResponse.
     */
    public int textMode;
    public boolean recordingActive;
    public boolean trackPlaying;              // 是否正在播放歌曲程音频。
    /**
     * Set to true just before playTrackAt and onActivityResult seek the video themselves, so code
     * reacting to the new position can tell it apart from normal playback.
     */
    public boolean seeking;
    /**
     * Cleared by playTrackAt each time a sentence is chosen from the list.
     */
    public boolean userSeeked;
    /**
     * Copy of trackList.size() taken after the server reply; every index check in this class tests
     * against it rather than the list itself.
     */
    public int trackCount;                    // 当前列表句子数量
    public ArrayList trackList;                // 按句歌曲信息表。
    public AddWordClickListener progressUpdater;      // 播放进度更新任务。
    public LinearLayout shieldLayout;         // 按句朗读中的五个盾牌。
    public LinearLayout pronunciationLayout;  // 按句朗读布局。
    public ImageView recordIcon;              // 按句朗读中的录音按钮。
    public ImageView playRecordIcon;          // 按句朗读中的播放录音按钮。
    public ImageView shield1;
    public ImageView shield2;
    public ImageView shield3;
    public ImageView shield4;
    public ImageView shield5;
    public  TextView introText;               // 简介。
    public SeekBarDispatcher seekListener;     // 进度条监听器。
    public RhymePlayToggleListener playClickListener;
    /**
     * -1 until a sentence has been chosen; each method that reads it first checks that it lies in
     * 0..trackCount-1.
     */
    public int currentIndex;                  // 当前朗读的句子编号。
    /**
     * Set by showTrackInfo from the sentence's start and end times plus 100 ms, and never below
     * 1000.
     */
    public int scoreWindowMs;                 // ms，每句域限窗口。
    public TextView lyricTab;                 // 歌词标签。
    public TextView pronunText;               // 按句朗读的歌词文本。
    public TextView introTab;                 // 剧情简介标签。
    public ItemAdapter trackAdapter;          // 按句朗读歌曲列表适配器
    public Button addSongButton;              // 添加歌曲按钮。
    public AutoSwitchImageView pictureSwitcher;
    public LayoutInflater inflater;
    public String audioTempDir;               // 录音文件临时存放目录。
    /**
     * Reset to an empty string by playTrackAt when autoPlay is on.
     */
    public String currentTrackId;             // 当前播放ID名称。
    public AudioRecorder audioRecorder;
    public TextView recordText;
    public TextView playRecordText;
    public TextView scoreText;
    public ProgressBar scoreProgress;
    /**
     * Parsed from the item's MediaType; 1 makes playVideo show the picture switcher instead of
     * video frames, and any unparsable value becomes 0.
     */
    public int mediaType;
    public Button fullScreenButton;           // 全屏按钮。
    /**
     * When true, playTrackAt and onActivityResult stop any recording or playback and redraw the
     * sentence panel for the new sentence.
     */
    public boolean autoPlay;
    /**
     * Loaded from VideoOriginalSound; when true, playTrackAt keeps the video's own sound even if a
     * recording of the sentence exists.
     */
    public boolean originalSound;
    /**
     * Plays the user's own recordings; it is created in onViewCreated and released and set to null
     * in onDestroyView.
     */
    public MediaPlayer mediaPlayer;
    // 当前歌词朗读状态，0为空闲。
    public int playState;
    public boolean continueReading;
    /**
     * Loaded from the OnCompleteMode setting with 0 as the default.
     */
    public int completeMode;
    /**
     * Cleared both once the item is set up and when request code 11 returns in onActivityResult.
     */
    public boolean awaitingResult;
    /**
     * Video position in ms saved by onPause or taken from a returned result; -1 means none, and
     * onResume seeks only when it is above 0.
     */
    public int resumePosition;
    public countdown.AddWordClickListener countDownTimer;
    public CustomVideoView videoView;
    public ImageButton playButton;
    public SeekBar videoSeekBar;
    /**
     * The eight pictures that playVideo hands to the picture switcher, started at a random one,
     * when mediaType is 1.
     */
    public static final int[] singingPictures = new int[] {
            R.drawable.pic_singing_1,
            R.drawable.pic_singing_2,
            R.drawable.pic_singing_3,
            R.drawable.pic_singing_4,
            R.drawable.pic_singing_5,
            R.drawable.pic_singing_6,
            R.drawable.pic_singing_7,
            R.drawable.pic_singing_8
    };
    /**
     * Takes whatever GameState.rhymeItems holds when this fragment object is constructed, so
     * assigning a new list to GameState.rhymeItems later does not change this field.
     */
    public final ArrayList itemList = GameState.rhymeItems;

    @SuppressWarnings({"ResultOfMethodCallIgnored", "ConstantConditions"})
    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        // The base class must run first, because rootView and mainActivity, used on every
        // following line, come from it.
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(GameState.rhymeTitle, GameState.videoName);

        this.trackListView = rootView.findViewById(R.id.lvTracklist);
        this.shieldLayout = rootView.findViewById(R.id.llShield);
        this.pronunciationLayout = rootView.findViewById(R.id.llPronun);
        this.pronounButton = rootView.findViewById(R.id.btPronun);
        this.pronunText = rootView.findViewById(R.id.tvPronunText);
        this.recordIcon = rootView.findViewById(R.id.ivRecord);
        this.recordText = rootView.findViewById(R.id.tvRecord);
        this.playRecordIcon = rootView.findViewById(R.id.ivPlayrecord);
        this.playRecordText = rootView.findViewById(R.id.tvPlayrecord);
        this.scoreText = rootView.findViewById(R.id.tvScore);
        this.shield1 = rootView.findViewById(R.id.ivShield1);
        this.shield2 = rootView.findViewById(R.id.ivShield2);
        this.shield3 = rootView.findViewById(R.id.ivShield3);
        this.shield4 = rootView.findViewById(R.id.ivShield4);
        this.shield5 = rootView.findViewById(R.id.ivShield5);
        this.scoreProgress = rootView.findViewById(R.id.pbGetscore);
        this.playButton = rootView.findViewById(R.id.ibtPalyAudio);
        this.progressText = rootView.findViewById(R.id.tvProgress);
        this.endTimeText = rootView.findViewById(R.id.tvEnd);
        this.videoSeekBar = rootView.findViewById(R.id.sbVideo);
        this.startTimeText = rootView.findViewById(R.id.tvStart);
        ImageButton previousButton = rootView.findViewById(R.id.ibtPrevious);
        ImageButton nextButton = rootView.findViewById(R.id.ibtNext);
        LinearLayout recordLayout = rootView.findViewById(R.id.llRecord);
        LinearLayout recordPlayLayout = rootView.findViewById(R.id.llPlayrecord);
        videoView = rootView.findViewById(R.id.vvVideo);
        pictureSwitcher = rootView.findViewById(R.id.aiImage);
        lyricTab = rootView.findViewById(R.id.tab_tvlyric);
        introTab = rootView.findViewById(R.id.tab_tvintro);
        introText = rootView.findViewById(R.id.tv_introduce);
        addSongButton = rootView.findViewById(R.id.btAddsong);
        fullScreenButton = rootView.findViewById(R.id.btFullScreen);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pictureSwitcher.getLayoutParams();
        // The height is 45% of MainApp.screenWidth; for example, 1920 gives 864.
        layoutParams.height = (int) (MainApp.screenWidth * 0.45);
        pictureSwitcher.setLayoutParams(layoutParams);
        // The maximum size is capped to the new size so the picture cannot grow beyond the box
        // sized for it.
        pictureSwitcher.setMaxWidth(layoutParams.width);
        pictureSwitcher.setMaxHeight(layoutParams.height);

        // Recordings are written under this folder, which onDestroyView empties again.
        audioTempDir = StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/book137/audiotemp/");
        File dirFile = new File(audioTempDir);
        // If the folder is missing and cannot be created, setup stops here: no player, listeners
        // or adapter are made and no item is loaded.
        if (!dirFile.exists() && !dirFile.mkdirs())
            return;
        // -1 marks "no sentence chosen" and "no position to resume" for the later range checks.
        currentIndex = -1;
        resumePosition = -1;
        seeking = false;
        recordingActive = false;
        trackPlaying = false;
        userSeeked = false;
        mediaPlayer = new MediaPlayer();
        // The pronounce button's tag holds a boolean, starting false, beside its click listener.
        pronounButton.setTag(false);
        trackList = new ArrayList();
        trackCount = 0;
        // The play button tag tracks the player: -1 before playback, 0 while the pause icon shows,
        // 1 once onPause shows the play icon.
        playButton.setTag(-1);
        // The second argument tells the shared completion and error listeners which source fired:
        // 0 for this recording player, 1 for the video view below.
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, 0));
        mediaPlayer.setOnErrorListener(new PlayerErrorListener(this, 0));
        pronunciationLayout.setVisibility(View.GONE);
        scoreProgress.setVisibility(View.INVISIBLE);
        //歌词朗读设置。
        Button pronounSetButton = rootView.findViewById(R.id.btSettings);
        pronounSetButton.setOnClickListener(new ButtonDisableClickListener(this, pronounSetButton));
        // Settings are loaded before the server request is sent, because onServerResponse copies
        // textMode into each new AudioItem.
        loadPreferences();
        pronounButton.setOnClickListener(new ReadToggleClickListener(this));
        recordLayout.setOnClickListener(new RecordClickListener(this));
        recordPlayLayout.setOnClickListener(new RecordPlayClickListener(this));
        trackListView.setOnItemClickListener(new ClickListeners(this, 3));
        playClickListener = new RhymePlayToggleListener(this);
        playButton.setOnClickListener(playClickListener);
        // Kept in a field because setSeekRange detaches and then reattaches this listener around
        // each progress change made by code.
        seekListener = new SeekBarDispatcher(0, this);
        videoSeekBar.setOnSeekBarChangeListener(seekListener);
        videoSeekBar.setOnTouchListener(new TouchHandler(2, this));
        //快退键响应。
        previousButton.setOnClickListener(new RewindClickListener(this));
        //快进键响应。
        nextButton.setOnClickListener(new PlayPauseClickListener(this));
        //设置加载视频时的进度条。
        ProgressBar progressBar = rootView.findViewById(R.id.pbLoading);
        videoView.setLoadingView(progressBar, 0);
        // The video view gets the same LayoutParams object as the picture switcher, so both start
        // at the 45% height.
        videoView.setLayoutParams(layoutParams);
        videoView.videoWidth = layoutParams.width;
        videoView.videoHeight = layoutParams.height;
        videoView.setOnCompletionListener(new PlaybackCompletionListener(this, 1));
        videoView.setOnErrorListener(new PlayerErrorListener(this, 1));
        // Main-looper handler on which the progress updater is posted by playVideo and removed in
        // onDestroyView.
        handler = new Handler(Looper.getMainLooper());
        trackAdapter = new ItemAdapter(this, trackList, 0);
        trackListView.setAdapter(trackAdapter);
        // itemList is the shared GameState.rhymeItems reference. When it is null, the fragment
        // returns to the rhyme home screen instead of building the player.
        if (itemList == null)
        {
            mainActivity.navController.navigate(R.id.id_rhymehome);
            return;
        }
        // An index outside the list sends the user to the rhyme list screen (the else branch at
        // the end) instead of loading anything.
        if (GameState.rhymeIndex >= 0 && GameState.rhymeIndex < itemList.size())
        {
            HashMap currentItem = (HashMap) itemList.get(GameState.rhymeIndex);
            String strVideoId = String.valueOf(currentItem.get("VideoID"));
            // A VideoID that is not a number falls back to 0, and that 0 is still sent in the
            // request below.
            int videoID = 0;
            try
            {
                videoID = Integer.parseInt(strVideoId);
            }
            catch (NumberFormatException ignored)
            {}
            String strMediaType = String.valueOf(currentItem.get("MediaType"));
            try
            {
                mediaType = Integer.parseInt(strMediaType);
            }
            catch (NumberFormatException e)
            {
                mediaType = 0;
            }
            String videoName = (String) currentItem.get("VideoName");
            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            // Asks for the sentence list of this video; the reply arrives in onServerResponse as
            // type 81.
            requestTask.trackVideo(String.valueOf(81), String.valueOf(videoID));

            //记录最近学习的内容。
            SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", 0);
            // The key ends with the activity's statusCode, so a separate "last studied" entry is
            // kept for each value of it.
            editor.putString("ItemStudied" + mainActivity.statusCode,"您学习了童谣 " + videoName);
            editor.apply();

            String localVideoPath = (String) currentItem.get("FileName");
            // Only names longer than two characters are tried; otherwise neither the cached nor
            // the streamed video is played.
            if (localVideoPath != null && localVideoPath.length() > 2)
            {
                // The cache path is videoCacheDir + bookId + "_" + FileName; for example, bookId
                // 12 and "a.mp4" give "<cache>12_a.mp4".
                localVideoPath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.videoCacheDir), MainApp.session.bookId, "_", localVideoPath);
                File file = new File(localVideoPath);
                if (file.exists() && file.isFile() && file.length() > 0)
                    playVideo(localVideoPath);
                else
                {
                    // With no non-empty cached file, the FileURL is played through the app's proxy
                    // with the file name appended as a query parameter; if either value is empty,
                    // nothing is played.
                    localVideoPath = (String) currentItem.get("FileURL");
                    String localCacheFile = (String) currentItem.get("FileName");
                    if (!TextUtils.isEmpty(localVideoPath) && !TextUtils.isEmpty(localCacheFile))
                    {
                        localVideoPath += "&filename=" + localCacheFile;
                        playVideo(MainApp.getProxy().getProxyUrl(MainApp.serverUrl(localVideoPath)));
                    }
                }
            }

            //加载简介。
            if (!MainApp.adsDisabled || MainApp.session.purchased)
            {
                introText.setMovementMethod(LinkMovementMethod.getInstance());
                String introductipnHtml = (String)currentItem.get("Script");
                if (TextUtils.isEmpty(introductipnHtml))
                    introTab.setVisibility(View.GONE);
                else
                {
                    introText.setText(Html.fromHtml(introductipnHtml));
                    introTab.setVisibility(View.VISIBLE);
                    introTab.setOnClickListener(new FirstTabClickListener(this));
                    lyricTab.setOnClickListener(new SecondTabClickListener(this));
                }
            }
            else
            {
                introText.setVisibility(View.GONE);
                introTab.setVisibility(View.GONE);
            }
            addSongButton.setVisibility(View.GONE);
            awaitingResult = false;
            fullScreenButton.setOnClickListener(new FilmPlayClickListener(this, videoName));
        }
        else
            mainActivity.navController.navigate(R.id.id_rhymelist);
    }

    @SuppressLint({"ClickableViewAccessibility", "SwitchIntDef"})
    public final void playVideo(String videoUrl)
    {
        // Type 1 has no useful frames, so the video view's size fields are set to 1 and the
        // cycling singing pictures are shown in its place.
        if (mediaType == 1)
        {
            pictureSwitcher.setVisibility(View.VISIBLE);
            videoView.videoWidth = 1;
            videoView.videoHeight = 1;
            pictureSwitcher.setImageResources(singingPictures);
            pictureSwitcher.switchEnabled = true;
            pictureSwitcher.randomStart = true;
            pictureSwitcher.startAutoSwitch();
        }
        else
        {
            pictureSwitcher.setVisibility(View.INVISIBLE);
            videoView.setVisibility(View.VISIBLE);
            pictureSwitcher.stopAutoSwitch();
        }
        // The prepared listener with mode 0 is set before the path, so it is in place when this
        // source finishes loading.
        videoView.setMyPreparedListener(new MediaPreparedListener(0, this));
        videoView.setVideoPath(videoUrl);
        videoView.requestFocus();
        videoView.start();
        playButton.setImageResource(R.drawable.ic_pause);
        playButton.setTag(0);
        // Resets the time labels and seek bar to position 0 using whatever duration the video view
        // reports at this point.
        setSeekRange(videoView.duration, 0);
        // The updater is created and posted only while none exists, so calling playVideo again
        // does not queue a second progress loop.
        if (progressUpdater == null)
        {
            progressUpdater = new AddWordClickListener(3, this);
            handler.postDelayed(progressUpdater, 0);                // 更新播放进度。
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept so other code can inflate views after creation.
        this.inflater = inflater;
        title = "RhymeMain";
        return inflater.inflate(R.layout.fragment_videomain, container, false);
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        // The position is saved before pausing so onResume can seek back to it.
        resumePosition = videoView.getCurrentPosition();
        playButton.setImageResource(R.drawable.ic_bottom_play);
        playButton.setTag(1);
        videoView.pause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        // A saved position above 0 brings back the pause icon and tag 0 and seeks there; with no
        // saved position the screen stays as it is.
        if (resumePosition > 0)
        {
            playButton.setImageResource(R.drawable.ic_pause);
            playButton.setTag(0);
            videoView.seekTo(resumePosition);
        }
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();

        // The updater is removed before the players are released so a pending run cannot touch a
        // released player.
        if (handler != null && progressUpdater != null)
        {
            handler.removeCallbacks(progressUpdater);
            progressUpdater = null;
        }
        // Stopped only if playing, then released and set to null; the null value is what makes
        // later null checks skip it.
        if (mediaPlayer != null)
        {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (audioRecorder != null)
        {
            audioRecorder.release();
            audioRecorder = null;
        }
        // Deletes the recordings made during this visit, so recording files do not outlive the
        // view.
        BitmapUtils.clearDirectoryContents(audioTempDir);
    }

    // 载入歌词朗读设置。
    public final void loadPreferences()
    {
        Context context = mainActivity.getApplicationContext();
        SharedPreferences preferences = context.getSharedPreferences("WSGZYYTBXFiles", 0);
        // Missing settings fall back to text mode 0, complete mode 0, no original sound, and
        // continued reading on.
        textMode = preferences.getInt("VideoShowTextMode", 0);
        completeMode = preferences.getInt("OnCompleteMode", 0);
        originalSound = preferences.getBoolean("VideoOriginalSound", false);
        continueReading = preferences.getBoolean("VideoReadTextContinue", true);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        int currentMs;
        // Only request code 11 is handled; it carries a playback position in ms under the "result"
        // extra, 0 if absent.
        if (requestCode == 11)
        {
            awaitingResult = false;
            if (data != null)
            {
                Bundle bundle = data.getExtras();
                if (bundle != null)
                    currentMs = bundle.getInt("result", 0);
                else
                    currentMs = 0;
            }
            else
                currentMs = 0;
            // Positions within 100 ms of either end are ignored; for a 60000 ms video only
            // 101..59899 are accepted.
            if (currentMs > 100 && currentMs < videoView.duration - 100)
            {
                resumePosition = currentMs;
                // Without sentences there is no selection to update, so the video just seeks and
                // shows the pause icon.
                if (trackCount <= 0)
                {
                    playButton.setImageResource(R.drawable.ic_pause);
                    playButton.setTag(0);
                    videoView.seekTo(currentMs);
                    return;
                }
                int nextPosition = -1;
                AudioItem audioItem = null;
                // Picks the first sentence whose end time is after the position; for ends 3.2 s,
                // 6.8 s and 0 (open), 5000 ms gives index 1 and 9000 ms gives index 2.
                for (int p = 0; p < trackCount; p++)
                {
                    AudioItem candidate = (AudioItem) trackList.get(p);
                    int notifyMs;
                    // An end time of about 0 means the sentence runs to the end of the video, so
                    // the video duration is used as its limit.
                    if (candidate.duration < 0.001)
                        notifyMs = videoView.duration;
                    else
                        notifyMs = (int) (candidate.duration * 1000);
                    if (currentMs < notifyMs)
                    {
                        nextPosition = p;
                        audioItem = candidate;
                        break;
                    }
                }
                playButton.setImageResource(R.drawable.ic_pause);
                playButton.setTag(0);
                videoView.seekTo(currentMs);
                // Selection is changed only when the position falls in a different sentence, and
                // the old sentence is unlocked before the new one is locked so at most one stays
                // locked.
                if (audioItem != null && nextPosition != currentIndex)
                {
                    seeking = true;
                    // 短句切换了，和视频驱动切换不同，此处必须手动切换。
                    if (currentIndex >= 0 && currentIndex < trackCount)
                    {
                        AudioItem previousItem = (AudioItem) trackList.get(currentIndex);
                        if (previousItem != null && previousItem.locked)
                            previousItem.locked = false;
                    }
                    currentIndex = nextPosition;
                    audioItem.locked = true;
                    trackListView.setSelectionFromTop(currentIndex, 0);
                    trackAdapter.selectedPosition = currentIndex;
                    trackAdapter.notifyDataSetInvalidated();
                    // The sentence panel is redrawn only in autoPlay mode; otherwise it keeps
                    // showing the earlier sentence.
                    if (autoPlay)
                        showTrackInfo(audioItem);
                }
            }
        }
    }

    @Override
    public final void onServerResponse(int type, String description, @Nullable JSONArray data, @Nullable String filepath)
    {
        int bookID;
        String pictureUrl;
        String audioUrl;
        String localAudioPath;
        double start;
        double duration;
        int src;
        AudioItem audioItem;
        JSONArray item;
        FrameLayout.LayoutParams layoutParams;
        switch (type)
        {
            // Each row of the reply is a JSON array read by position: 0 id, 1 start s, 2 end s, 3
            // lyric text, 4 and 5 strings, 6 scoring flag.
            case 81:
                if (data != null)
                {
                    for (int p = 0; p < data.length(); p++)
                    {
                        item = data.optJSONArray(p);
                        bookID = item.optInt(0, 0);
                        start = item.optDouble(1, 0);
                        duration = item.optDouble(2, 0);
                        pictureUrl = item.optString(3, "");
                        audioUrl = item.optString(4, "");
                        localAudioPath = item.optString(5, "");
                        src = item.optInt(6, 0);

                        // The new item starts unlocked with count -1, which showTrackInfo treats
                        // as "no score yet", and empty score text and date.
                        audioItem = new AudioItem();
                        audioItem.locked = false;
                        audioItem.count = -1;
                        audioItem.text = "";
                        audioItem.validDate = "";
                        audioItem.payType = "";

                        audioItem.bookId = bookID;
                        audioItem.imageUrl = pictureUrl;
                        audioItem.path = audioUrl;
                        audioItem.label = localAudioPath;
                        audioItem.price = start;
                        audioItem.duration = duration;
                        audioItem.sortIndex = src;
                        audioItem.position = textMode;
                        // The recording path is audioTempDir + userId + "_" + id + ".wav"; for
                        // example, user 7 and id 42 give "<temp>7_42.wav".
                        audioItem.payType = StringHelper.appendIntAndString(new StringBuilder().append(audioTempDir).append(MainApp.settings.userId).append("_"), audioItem.bookId, ".wav");
                        // Rows are added to trackList, and this method does not empty it
                        // beforehand.
                        trackList.add(audioItem);
                    }
                }
                // trackCount is set only here, after parsing, so the checks elsewhere see the
                // whole list at once.
                trackCount = trackList.size();
                if (trackCount > 0)
                {
                    trackAdapter.notifyDataSetChanged();
                    pronounButton.setVisibility(View.VISIBLE);
                }
                else
                {
                    // With no sentences the pronounce button is hidden and the video view gets 67%
                    // of the screen width as height, where the list would have been.
                    layoutParams = (FrameLayout.LayoutParams) videoView.getLayoutParams();
                    // With no sentences there is no lyric list, so the video takes 67% of
                    // MainApp.screenWidth instead of 45%; for example, 1920 gives 1286.
                    layoutParams.height = (int) (MainApp.screenWidth * 0.67);
                    videoView.setLayoutParams(layoutParams);
                    videoView.videoWidth = layoutParams.width;
                    videoView.videoHeight = layoutParams.height;
                    pronounButton.setVisibility(View.GONE);
                }
                break;
        }
    }

    // 按句点读显示进度。
    @SuppressLint("DefaultLocale")
    public final void setSeekRange(int duration, int progress)
    {
        startTimeText.setText("0:00.000");                                      // 视频剧情开始时间
        videoSeekBar.setMax(duration);                                          // 视频总时长
        // 组装剧情结束时间，格式 mm:ss.SSS。
        @SuppressLint("DefaultLocale") String endString = String.format(Locale.CHINESE, "%d:%02d.%03d",
                duration / 1000 / 60, duration / 1000 % 60, duration % 1000);
        // 在视频剧情结束文本框中显示时间。
        endTimeText.setText(endString);
        // The listener is detached while the progress is set, so a change made by code is not
        // treated as a user drag.
        videoSeekBar.setOnSeekBarChangeListener(null);
        // 设置进度条位置。
        videoSeekBar.setProgress(progress);
        videoSeekBar.setOnSeekBarChangeListener(seekListener);
        // Same mm:ss.SSS layout as the end time; for example, 83456 ms gives "1:23.456"
        // (83456/1000/60 = 1, 83 % 60 = 23, 83456 % 1000 = 456).
        @SuppressLint("DefaultLocale") String progressString = String.format(Locale.CHINESE, "%d:%02d.%03d",
                progress / 1000 / 60, progress / 1000 % 60, progress % 1000);
        progressText.setText(progressString);
    }

    /**
     * Sets all five shields to the _u image and makes the row visible; showTrackInfo uses this
     * when there is no score to show.
     */
    public final void resetShields()
    {
        shield1.setImageResource(R.drawable.ic_shield_full_u);
        shield2.setImageResource(R.drawable.ic_shield_full_u);
        shield3.setImageResource(R.drawable.ic_shield_full_u);
        shield4.setImageResource(R.drawable.ic_shield_full_u);
        shield5.setImageResource(R.drawable.ic_shield_full_u);
        shieldLayout.setVisibility(View.VISIBLE);
    }

    // 显示当前朗读句子的信息和得分。
    @SuppressLint("SetTextI18n")
    public final void showTrackInfo(AudioItem audioItem)
    {
        // The lyric text taken from column 3 of the server row is shown as the sentence to read.
        pronunText.setText(audioItem.imageUrl);
        recordText.setText("点击录音");
        recordIcon.setImageLevel(1);
        // The window is the sentence length plus 100 ms; for start 2.5 s and end 4.0 s it is 1500
        // + 100 = 1600 ms, and an open end (about 0) measures to the video end.
        if (audioItem.duration < 0.001)
            scoreWindowMs = (int) (videoView.duration - audioItem.price * 1000 + 100);
        else
            scoreWindowMs  = (int) ((audioItem.duration - audioItem.price) * 1000 + 100);
        // Short sentences still get one second; start 3.0 s and end 3.5 s give 600 ms, raised to
        // 1000.
        if (scoreWindowMs < 1000)
            scoreWindowMs = 1000;
        scoreProgress.setVisibility(View.INVISIBLE);
        // A scoring flag of 0 means the sentence is not scored, so shields are reset whatever
        // count holds.
        if (audioItem.sortIndex == 0)
        {
            resetShields();
            scoreText.setText("本句不打分。");
        }
        else if (audioItem.count >= 0)
        {
            String strScore = "得分：" + audioItem.text + " " + audioItem.validDate;
            scoreText.setText(strScore);
            shieldLayout.setVisibility(View.VISIBLE);
            if (audioItem.count >= 1)
                shield1.setImageResource(R.drawable.ic_shield_full_d);
            else
                shield1.setImageResource(R.drawable.ic_shield_full_u);
            if (audioItem.count >= 2)
                shield2.setImageResource(R.drawable.ic_shield_full_d);
            else
                shield2.setImageResource(R.drawable.ic_shield_full_u);
            if (audioItem.count >= 3)
                shield3.setImageResource(R.drawable.ic_shield_full_d);
            else
                shield3.setImageResource(R.drawable.ic_shield_full_u);
            if (audioItem.count >= 4)
                shield4.setImageResource(R.drawable.ic_shield_full_d);
            else
                shield4.setImageResource(R.drawable.ic_shield_full_u);
            if (audioItem.count >= 5)
                shield5.setImageResource(R.drawable.ic_shield_full_d);
            else
                shield5.setImageResource(R.drawable.ic_shield_full_u);
        }
        else
        {
            resetShields();
            scoreText.setText("");
        }

        // The play-recording control is enabled only if a non-empty recording file for this
        // sentence exists.
        File file = new File(audioItem.payType);
        if(file.exists() && file.isFile() && file.length() > 0)
        {
            playRecordText.setText("播放录音");
            playRecordIcon.setImageLevel(1);
        }
        else
        {
            playRecordText.setText("无录音");
            playRecordIcon.setImageLevel(0);
        }
    }

    /**
     * 停止录音和播放，并重置录音按钮。
     */
    public final void stopPlayback()
    {
        // Resetting playState to 0 is what lets playTrackAt accept the next tap.
        playState = 0;
        if (countDownTimer != null)
        {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (audioRecorder != null)
        {
            // A recorder stopped before it started recording can throw IllegalStateException; it
            // is logged and the reference is dropped anyway.
            try
            {
                audioRecorder.stop();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            audioRecorder = null;
        }
        // The recording player is stopped but kept, so playTrackAt can reset and reuse it.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.stop();
        recordText.setText("点击录音");
        recordIcon.setImageLevel(1);
    }

    // 歌词朗读：用户点击时激活播放TRACK。
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public static void playTrackAt(rhymeMain host, int index)
    {
        // Taps are ignored while the video player is missing or still preparing, or while a
        // recording or playback is running (playState not 0).
        if (host.videoView.player == null || host.playState != 0 || host.videoView.isPreparing)
            return;
        if(host.trackCount <= 0 || index < 0)
            return;
        // An index past the end only refreshes the list, leaving the current selection unchanged.
        if(index >= host.trackCount)
        {
            host.trackAdapter.notifyDataSetInvalidated();
            return;
        }
        AudioItem audioItem = (AudioItem) host.trackList.get(index);
        if(audioItem == null)
            return;
        host.trackPlaying = true;
        // 清除用户手工标记（拖动）状态。
        host.userSeeked = false;
        // In autoPlay mode any running recording or playback is stopped first, so the panel shows
        // the new sentence in an idle state.
        if (host.autoPlay)
        {
            host.currentTrackId = "";
            host.stopPlayback();
            host.showTrackInfo(audioItem);
        }
        host.playButton.setImageResource(R.drawable.ic_pause);
        host.playButton.setTag(0);
        // 不管是否重新点选同一条目，均重新定位。
        host.seeking = true;
        // Seeks even when the same sentence is tapped again, restarting it from its start time in
        // ms.
        host.videoView.seekTo((int) (audioItem.price * 1000));

        // 首先清除之前选中条目的状态。
        if (host.currentIndex >= 0 && host.currentIndex < host.trackCount)
        {
            audioItem = (AudioItem) host.trackList.get(host.currentIndex);
            if(audioItem != null && audioItem.locked)
                audioItem.locked = false;
        }
        host.currentIndex = index;
        // The item is fetched again because audioItem was reused above for the previous sentence.
        audioItem = (AudioItem) host.trackList.get(host.currentIndex);
        audioItem.locked = true;
        // Scrolls the chosen row to the top and marks it selected in the adapter before the list
        // redraws.
        host.trackListView.setSelectionFromTop(host.currentIndex, 0);
        host.trackAdapter.selectedPosition = host.currentIndex;
        host.trackAdapter.notifyDataSetInvalidated();
        String localFilePath = null;
        // The user's recording replaces the video sound only when autoPlay and originalSound are
        // both off and a non-empty recording file exists.
        if (!host.autoPlay && !host.originalSound)
        {
            File audioTrackFile = new File(audioItem.payType);
            if (audioTrackFile.exists() && audioTrackFile.isFile() && audioTrackFile.length() > 0)
                localFilePath = audioTrackFile.getAbsolutePath();
        }
        // Without a recording to play, the video's volume is restored in case an earlier sentence
        // muted it.
        if (localFilePath == null)
        {
            host.videoView.player.setVolume(1, 1);
            return;
        }
        // The video is muted while the recording plays, so the two sounds do not overlap.
        host.videoView.player.setVolume(0, 0);
        host.mediaPlayer.reset();
        try
        {
            host.mediaPlayer.setDataSource(localFilePath);
            host.mediaPlayer.prepare();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // If the recording cannot be opened, the video sound comes back and nothing else is
            // played.
            host.videoView.player.setVolume(1, 1);
            return;
        }
        // prepare() has completed synchronously above, so the player can start at once, alongside
        // the video that is now muted.
        host.mediaPlayer.start();
    }
}
