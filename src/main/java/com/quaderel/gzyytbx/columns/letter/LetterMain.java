/*
 * Steps through the shared letter and word list one entry at a time, showing each entry's stroke
 * video or picture, an optional word video, its text and its audio buttons. onViewCreated builds
 * the per-book audio and image folders, creates the audio player, binds the views, reads
 * Letter.data into memory, wires the listeners and then shows the entry at
 * GameState.letterWordIndex. showItem first stops any running timers, playback and recording, then
 * loads the chosen entry and auto-plays its first available audio. The listener classes each
 * receive this fragment and work through its public fields, so those fields are the shared state.
 * onDestroyView releases the players, timers and recorder when the view goes away.
 */
package com.quaderel.gzyytbx.columns.letter;

import audio.AudioRecorder;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Locale;

import app.data.GameState;
import app.letter.ui.AudioErrorListener;

import app.letter.ui.AudioItemClickListener;
import app.letter.ui.LetterBackClickListener;
import app.letter.ui.LetterCloseClickListener;
import app.letter.ui.LetterCountdownTimer;
import app.letter.ui.LetterNextClickListener;
import app.letter.ui.LetterPrevClickListener;
import app.letter.ui.LetterResetClickListener;
import app.letter.ui.MediaPreparedListener;
import app.letter.ui.LetterCompletionListener;
import app.letter.ui.PlaybackStartClickListener;
import app.letter.ui.VideoStartClickListener;

import app.model.WordEntry;

import app.ui.dispatch.MultiRoleHolder;

/**
 * Shows one letter or word at a time from GameState.letterWordItems, with stroke or word video, an image,
 * audio buttons and previous/next navigation.
 */
public class LetterMain extends HostFragment {
    /**
     * Entry on screen, taken by showItem from letters.get(index).
     */
    public WordEntry currentItem;
    public int lastIndex;
    /**
     * Position of currentItem in letters; the labels of prevButton and nextButton depend on it.
     */
    public int currentIndex;
    /**
     * Set to true by showItem once an in-range entry has been loaded.
     */
    public boolean hasItem;

    /**
     * Created in onViewCreated with listeners tagged 1; showItem only stops it, while
     * onDestroyView releases it and sets it to null.
     */
    public MediaPlayer audioPlayer;
    /**
     * Created in onViewCreated without listeners; stopped by showItem and released in
     * onDestroyView.
     */
    public MediaPlayer recordPlayer;
    /**
     * Cancelled by showItem and onDestroyView, but the reference is kept, unlike showAnswerTimer.
     */
    public LetterCountdownTimer autoNextTimer;
    /**
     * Cancelled and reset to null both when the entry changes and when the view is destroyed.
     */
    public LetterCountdownTimer showAnswerTimer;

    /**
     * Starts null; showItem and onDestroyView release it and set it back to null.
     */
    public AudioRecorder recorder=null;

    public MultiRoleHolder holder;

    /**
     * Paths end with a slash, so file names from the entry are appended to them directly.
     */
    public String audioDir;
    public String imageDir;

    public TextView titleText,wordEnText,wordCnText,phoneticText;

    public ImageView audioIcon0,audioIcon1;
    public LinearLayout spellLayout;
    public ImageView wordImage;
    public ImageView playVideoIcon;
    public ImageView playVideoIcon2;
    public CustomVideoView brushVideo;
    public FrameLayout videoFrame2;
    public CustomVideoView wordVideo;
    public TextView scoreText,commentText,recordText;
    public Button prevButton,nextButton;
    public RelativeLayout playRecordLayout,recordLayout;
    public ImageView playRecordIcon;
    public ImageView recordIcon;

    /**
     * Whole content of Letter.data, or null when the file is missing, has zero length or cannot be
     * read.
     */
    public byte[] letterData;

    /**
     * This is the same list object as GameState.letterWordItems, not a copy. Changes made elsewhere show
     * up here.
     */
    public final ArrayList<WordEntry> letters = GameState.letterWordItems;

    public boolean flagB;
    public int count,lastIndexField;

    public boolean pendingFlag;

    /**
     * Read again from SharedPreferences on every showItem call, defaulting to true when the key is
     * absent.
     */
    public boolean letterSound;
    /**
     * Same source and default as letterSound; rotateWordImage does nothing while this is false.
     */
    public boolean wordAnimate;
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title="LetterMain";
        return inflater.inflate(R.layout.fragment_lettermain, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if(audioPlayer!=null) {
            if(audioPlayer.isPlaying()){
                audioPlayer.stop();
            }
            audioPlayer.release();
            audioPlayer=null;
        }

        if(recordPlayer!=null){
            if(recordPlayer.isPlaying()){
                recordPlayer.stop();
            }
            recordPlayer.release();
            recordPlayer=null;
        }

        if(autoNextTimer!=null){
            autoNextTimer.cancel();
        }

        if(showAnswerTimer!=null){
            showAnswerTimer.cancel();
            showAnswerTimer=null;
        }

        if(recorder!=null){
            recorder.release();
            recorder=null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName,"趣学字母");

//初始化两个媒体资源目录
        StringBuilder sb=new StringBuilder();
        sb.append(MainApp.filesDirPath).append("/book");
        sb.append(MainApp.session.bookId).append("/audio/");
        audioDir=sb.toString();
        File d1=new File(audioDir);
        // If either folder is missing and cannot be created, the method returns here, leaving the
        // players null, the views unbound and no entry shown.
        if(!d1.exists()){
            if(!d1.mkdirs()){
                return;
            }
        }
        sb = new StringBuilder();
        sb.append(MainApp.filesDirPath).append("/book");
        sb.append(MainApp.session.bookId).append("/img/");
        imageDir=sb.toString();
        File d2=new File(imageDir);
        if(!d2.exists()){
            if(!d2.mkdirs()){
                return;
            }
        }
//初始化audioPlayer and recordPlayer
        audioPlayer=new MediaPlayer();
        // The number passed to the shared listener classes tells them the source: 1 for this audio
        // player, 2 for the stroke video and 0 for the word video.
        audioPlayer.setOnPreparedListener(new MediaPreparedListener(this,1));
        audioPlayer.setOnCompletionListener(new LetterCompletionListener(this,1));

        recordPlayer=new MediaPlayer();
//初始化各个控件
        titleText=rootView.findViewById(R.id.tvTitle);
        wordCnText=rootView.findViewById(R.id.tvWordcn);
        wordEnText=rootView.findViewById(R.id.tvWorden);
        phoneticText=rootView.findViewById(R.id.tvPhonetic);
        audioIcon0 =rootView.findViewById(R.id.ivAudio0);
        audioIcon1=rootView.findViewById(R.id.ivAudio1);
        wordImage=rootView.findViewById(R.id.ivWord);
        brushVideo=rootView.findViewById(R.id.vvBrush);
        wordVideo=rootView.findViewById(R.id.vvWord);
        playVideoIcon=rootView.findViewById(R.id.ivPlayVideo);
        playVideoIcon2=rootView.findViewById(R.id.ivPlayVideo2);
        ProgressBar pbLoading1 =rootView.findViewById(R.id.pbLoading);
        ProgressBar pbLoading2 =rootView.findViewById(R.id.pbLoading2);
        FrameLayout videoFrame=rootView.findViewById(R.id.flVideo);
        videoFrame2=rootView.findViewById(R.id.flVideo2);

        prevButton =rootView.findViewById(R.id.btPre);
        nextButton=rootView.findViewById(R.id.btNxt);
        spellLayout =rootView.findViewById(R.id.llSpell);
        playRecordLayout =rootView.findViewById(R.id.rlPlayRecord);
        recordLayout =rootView.findViewById(R.id.rlRecord);
        recordText=rootView.findViewById(R.id.tvRecordText);
        playRecordIcon=rootView.findViewById(R.id.ivPlayrecord);
        recordIcon =rootView.findViewById(R.id.ivRecord);
        scoreText=rootView.findViewById(R.id.tvScore);
        commentText =rootView.findViewById(R.id.tvComment);

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)videoFrame.getLayoutParams();
        // Height is (MainApp.screenWidth - 40) * 0.56, truncated to int. For example, 1000 gives
        // 960 * 0.56 = 537.6, so 537. Both video frames get this same LayoutParams object.
        lp.height=(int)((MainApp.screenWidth-40)*0.56);
        videoFrame.setLayoutParams(lp);
        videoFrame2.setLayoutParams(lp);

        brushVideo.setLoadingView(pbLoading1,8);
        wordVideo.setLoadingView(pbLoading2,8);

        brushVideo.init();
        wordVideo.init();

//读取字母数据
        byte[] barr=null;
        StringBuilder sb2=new StringBuilder();
        sb2.append(MainApp.filesDirPath).append("/Letter.data");
        File file=new File(sb2.toString());
        if(file.exists()){
            try(FileInputStream fis=new FileInputStream(file)){
                FileChannel channel=fis.getChannel();
                // The channel size rules out an empty file; available() then sizes the buffer, and
                // try-with-resources closes the stream on every path.
                if(channel.size()!=0){
                    byte[] buffer=new byte[fis.available()];
                    int result=fis.read(buffer);
                    if(result>0) {
                        barr = buffer;
                    }
                }
            }catch (IOException e){
                // On an IOException the trace is printed and letterData ends up null.
                e.printStackTrace();
            }
        }
        letterData=barr;
//初始化一堆按钮事件
        View btBack=rootView.findViewById(R.id.ivBack);
        btBack.setOnClickListener(new LetterBackClickListener(this));

        View btMenu=rootView.findViewById(R.id.ivMenu);
        btMenu.setOnClickListener(new LetterCloseClickListener(this));

        wordImage.setOnClickListener(new LetterResetClickListener(this));

        prevButton.setOnClickListener(new LetterPrevClickListener(this));

        nextButton.setOnClickListener(new LetterNextClickListener(this));

        // An index outside the list makes showItem return at once, so the screen stays unfilled.
        showItem(GameState.letterWordIndex);
    }

    /**
     * Loads one entry into the views. Anything still running for the previous entry is stopped
     * first, so timers, playback and recording never carry over between entries.
     */
    public final void showItem(int index){
        // Accepts 0 to size-1; for example, with 5 entries only 0 to 4 pass, and an empty list
        // rejects every index.
        if (index<0 || index>letters.size()-1){
            return;
        }
//停止正在进行的计时、播放和录音
        if(autoNextTimer!=null){
            autoNextTimer.cancel();
        }
        if(audioPlayer!=null) {
            if(audioPlayer.isPlaying()){
                audioPlayer.stop();
            }
        }
        if(showAnswerTimer!=null){
            showAnswerTimer.cancel();
            showAnswerTimer = null;
        }
        if(recorder!=null){
            recorder.release();
            recorder=null;
        }
        if(recordPlayer!=null){
            if(recordPlayer.isPlaying()){
                recordPlayer.stop();
            }
        }

        videoFrame2.setVisibility(View.VISIBLE);
        // spellLayout is hidden on every call; the nextButton label chosen at the end of this
        // method depends on its visibility.
        spellLayout.setVisibility(View.GONE);

        currentIndex = index;

        currentItem = letters.get(index);
        hasItem=true;

        // Preferences are read on each call, so a setting changed elsewhere takes effect on the
        // next entry shown.
        SharedPreferences sp=mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles",Context.MODE_PRIVATE);
        letterSound = sp.getBoolean("AbdcLetterSound",true);
        wordAnimate = sp.getBoolean("AbdcWordAnimate",true);

        int totalCount = letters.size();

        // The position is shown 1-based; for example, index 2 of 10 entries gives 第3/10个.
        String title=String.format(Locale.CHINESE,"爱背单词（第%d/%d个）",index+1,totalCount);
        titleText.setText(title);

        // Only a kind-0 entry whose word is one character gets the stroke video; for example, "a"
        // shows the video, while "apple" or any other kind shows the picture.
        if(currentItem.kind==0 && currentItem.word.length()==1){
            brushVideo.setVisibility(View.VISIBLE);
            wordImage.setVisibility(View.GONE);
            brushVideo.setOnCompletionListener(new LetterCompletionListener(this,2));
            brushVideo.setMyPreparedListener(new MediaPreparedListener(this,2));
            brushVideo.setOnErrorListener(new AudioErrorListener(this,0));

            StringBuilder sbvideo=new StringBuilder();
            // The cache name is videoCacheDir, then bookId, an underscore and brushFile, with no
            // separator added after videoCacheDir; for example, book 7 and a.mp4 end in "7_a.mp4".
            sbvideo.append(MainApp.videoCacheDir).append(MainApp.session.bookId).append("_").append(currentItem.brushFile);
            File video=new File(sbvideo.toString());
            // The cached copy is used only if it is a non-empty regular file; otherwise the video
            // streams through the proxy, and only when both the URL and the file name are
            // non-empty.
            if(video.exists() && video.isFile() && video.length()>0){
                playVideoIcon.setVisibility(View.VISIBLE);
                brushVideo.setVideoPath(sbvideo.toString());
            }else {
                String url=currentItem.brushUrl;
                String fileName = currentItem.brushFile;
                if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
                    // The file name is added as a filename query parameter to the entry's URL
                    // before serverUrl and the proxy rewrite it.
                    String proxyUrl = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(url + "&filename=" + fileName));
                    playVideoIcon.setVisibility(View.VISIBLE);
                    brushVideo.setVideoPath(proxyUrl);
                }
            }
            playVideoIcon.setOnClickListener(new VideoStartClickListener(this));
        }else{
            brushVideo.setVisibility(View.GONE);
            wordImage.setVisibility(View.VISIBLE);
            playVideoIcon.setVisibility(View.GONE);
            StringBuilder sbImg=new StringBuilder();
            sbImg.append(imageDir).append(currentItem.imageFile);
            File img=new File(sbImg.toString());
            // A non-empty local image is decoded directly into the view. Otherwise
            // ImageDownloadTask fetches imageUrl to that same path on the shared cached executor,
            // and its result goes back through an ActionDispatcher with code 20.
            if(img.exists() && img.isFile() && img.length()>0){
                wordImage.setImageBitmap(BitmapFactory.decodeFile(sbImg.toString()));
            }else{
                ImageDownloadTask task = new ImageDownloadTask(new ActionDispatcher(20,this));
                task.executeOnExecutor(HttpRequestTask.cachedExecutor,currentItem.imageUrl,sbImg.toString());
            }
        }

        // The word video is optional: with no file name its frame is hidden, even though it was
        // made visible earlier in this method.
        if(!TextUtils.isEmpty(currentItem.videoFile)){
            videoFrame2.setVisibility(View.VISIBLE);
            wordVideo.setOnCompletionListener(new LetterCompletionListener(this,0));
            wordVideo.setMyPreparedListener(new MediaPreparedListener(this,0));
            wordVideo.setOnErrorListener(new AudioErrorListener(this,1));

            StringBuilder sbvideo=new StringBuilder();
            sbvideo.append(MainApp.videoCacheDir).append(MainApp.session.bookId).append("_").append(currentItem.videoFile);
            File video=new File(sbvideo.toString());
            if(video.exists() && video.isFile() && video.length()>0){
                playVideoIcon2.setVisibility(View.VISIBLE);
                wordVideo.setVideoPath(sbvideo.toString());
            }else {
                String url=currentItem.videoUrl;
                String fileName = currentItem.videoFile;
                if(!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
                    String proxyUrl = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(url + "&filename=" + fileName));
                    playVideoIcon2.setVisibility(View.VISIBLE);
                    wordVideo.setVideoPath(proxyUrl);
                }
            }
            playVideoIcon2.setOnClickListener(new PlaybackStartClickListener(this));
        }else{
            videoFrame2.setVisibility(View.GONE);
        }

        wordEnText.setText(currentItem.word);
        // The meaning uses "|" as a line break, turned into <br> for Html.fromHtml; for example,
        // "a|b" shows on two lines.
        wordCnText.setText(Html.fromHtml(currentItem.meaning.replace("|","<br>")));
        phoneticText.setText(currentItem.phonetic);

        // A single listener serves both audio icons.
        AudioItemClickListener audioListener = new AudioItemClickListener(this);

        // With no audio name the icon shows level 0 and is disabled. The tag is set to the full
        // path only when the local file exists and is non-empty; otherwise this method leaves the
        // tag as it was.
        if(TextUtils.isEmpty(currentItem.audioFile)){
            audioIcon0.setImageLevel(0);
            audioIcon0.setEnabled(false);
        }else{
            audioIcon0.setImageLevel(1);
            audioIcon0.setOnClickListener(audioListener);
            audioIcon0.setEnabled(true);

            StringBuilder sbaudio=new StringBuilder();
            sbaudio.append(audioDir).append(currentItem.audioFile);
            File audioFile=new File(sbaudio.toString());
            if(audioFile.exists() && audioFile.isFile() && audioFile.length()>0){
                audioIcon0.setTag(sbaudio.toString());
            }
        }

        if(TextUtils.isEmpty(currentItem.secondAudioFile)){
            audioIcon1.setImageLevel(0);
            audioIcon1.setEnabled(false);
        }else{
            audioIcon1.setImageLevel(1);
            audioIcon1.setOnClickListener(audioListener);
            audioIcon1.setEnabled(true);

            StringBuilder sbaudio=new StringBuilder();

            sbaudio.append(audioDir).append(currentItem.secondAudioFile);

            File audioFile=new File(sbaudio.toString());
            if(audioFile.exists() && audioFile.isFile() && audioFile.length()>0){
                audioIcon1.setTag(sbaudio.toString());
            }
        }

        // The first audio is played on entry by calling onClick directly. The first icon takes
        // priority, and the second is used only when the first is disabled.
        if(audioIcon0.isEnabled()){
            audioListener.onClick(audioIcon0);
        }else if(audioIcon1.isEnabled()){
            audioListener.onClick(audioIcon1);
        }

        // At the first entry the previous button becomes a back button.
        if(currentIndex==0){
            prevButton.setText("返回");
        }else{
            prevButton.setText("上一个");
        }

        // spellLayout was hidden near the top of this method, so the label is 继续 unless something
        // in between has shown it; the last-entry and next labels apply only when it is visible.
        if(spellLayout.getVisibility()==View.GONE){
            nextButton.setText("继续");
        } else if (currentIndex==letters.size()-1){
            nextButton.setText("返回");
        } else {
            nextButton.setText("下一个");
        }
    }

    /**
     * Static helper that works on the given fragment's word image and does nothing when its
     * wordAnimate preference is off.
     */
    public static void rotateWordImage(LetterMain layout){
        if(!layout.wordAnimate) {
            return;
        }
        // A large camera distance keeps the Y-axis turn from looking heavily stretched in
        // perspective.
        layout.wordImage.setCameraDistance(60000);

        // A full 0 to 360 degree turn over 2000 ms, so the picture ends facing the same way it
        // started.
        ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(layout.wordImage, "rotationY", 0, 360);
        rotationAnimator.setDuration(2000);
        rotationAnimator.start();
    }
}
