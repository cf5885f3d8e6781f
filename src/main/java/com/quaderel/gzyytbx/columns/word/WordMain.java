/*
 * Shows one word of the session's current unit and builds its study screen. onViewCreated reads
 * the word entry at the unit's StudyingIndex, fills the text views, and enables audio icons only
 * for audio files found on disk. It loads a cached or proxied video or a local or downloaded
 * image, and builds the example, sentence and extra sections from delimited strings in the entry.
 * Listeners in the same package get this fragment and work through its public fields: the media
 * player, video view, handler, runnable and the selectedExample and requestTag values.
 * onDestroyView cancels the pending runnable and releases the player. onServerResponse turns
 * results 72, 73 and 74 into a toast or an info dialog.
 */
package com.quaderel.gzyytbx.columns.word;

import app.text.StringHelper;
import androidx.core.content.ContextCompat;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import com.quaderel.gzyytbx.utilitis.InfoDialog;


import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import app.adapter.MediaErrorHandler;
import app.model.WordEntry;

public class WordMain extends HostFragment{


    /**
     * Captured once, when the fragment instance is built, so it keeps pointing at the unit that
     * was current then. onViewCreated reads StudyingIndex through this reference and also through
     * MainApp.session.currentUnit.
     */
    public final BookInfo.UnitInfo unitInfo= MainApp.session.currentUnit;

    /**
     * The same list object the unit holds, not a copy. The word shown is
     * wordList.get(unitInfo.StudyingIndex).
     */
    public final ArrayList<WordEntry> wordList=unitInfo.m_wordlist;

    /**
     * The video view and wordImage are given the same layout params in onViewCreated, so they fill
     * the same box.
     */
    public CustomVideoView videoView;
    public ImageView wordImage;
    /**
     * Created fresh in each onViewCreated with listeners tagged 0, then stopped and released in
     * onDestroyView.
     */
    public MediaPlayer mediaPlayer;

    /**
     * In auto-next mode btPre is relabelled as a pause button and forced visible, even on the
     * first word.
     */
    public Button btPre,btNxt;
    /**
     * Set only when the entry names the file. They keep their earlier value otherwise, and an icon
     * is enabled only when the file exists and is not empty.
     */
    public String audiopath,secondaudiopath;
    public int stateFlag;
    /**
     * Zero means there is nothing to restore. onViewCreated resets it, onPause stores the video's
     * position and onResume seeks back only when it is non-zero.
     */
    public int savedVideoPosition;
    public boolean autoPlaying;
    /**
     * Both the handler and the runnable are created only on the auto-next path of studyMode 3, and
     * onDestroyView clears them again.
     */
    public Handler handler;
    public WordPlaybackRunnable wordPlaybackRunnable;
    public ProgressBar pbLoading;
    public TextView wordText,playVideoText;
    /**
     * Reset to 0 right before the playback runnable is first posted.
     */
    public int playTicks, pauseTicks;
    public WordEntry wordEntry;
    /**
     * Index into the "##"-separated list returned with result code 74. It picks which entry
     * becomes the dialog.
     */
    public int selectedExample;
    /**
     * Contents of Letter.data under the files directory, read on each view creation. Null if the
     * file is missing or empty.
     */
    public byte[] letterHatData;

    /**
     * Compared with the tag of an incoming result 72, so that only this fragment's own word-book
     * request raises a toast.
     */
    public String requestTag;

    public app.ui.dispatch.MultiRoleHolder dataStore;


    /**
     * Returns the whole file as bytes, or null when the file does not exist, has size zero, the
     * read gives no bytes, or an IOException is thrown. The buffer is sized with available() and
     * filled by one read call.
     */
    public static byte[] readFile(String path)
    {
        File f=new File(path);
        if(f.exists()) {
            try (FileInputStream is = new FileInputStream(f)) {
                // Checking the channel size first returns null for an empty file before any buffer
                // is allocated.
                if(is.getChannel().size()==0)
                    return null;
                byte[] bs = new byte[is.available()];
                int length = is.read(bs);
                is.close();

                // A read count of 0 or -1 falls through to the final null, so callers must handle
                // null and never an empty array.
                if(length>0)
                    return bs;
            } catch(IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        title="WordMain";
        // Passing false leaves attaching the inflated view to the container to the fragment
        // machinery. rootView, used later in onViewCreated, comes from the host class.
        return inflater.inflate(R.layout.fragment_wordmain, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The runnable is removed while the handler is still referenced, so a pending delayed post
        // cannot run against a destroyed view. Both are then nulled so the auto-next path in
        // onViewCreated builds new ones.
        if(handler!=null)
        {
            if(wordPlaybackRunnable!=null) {
                handler.removeCallbacks(wordPlaybackRunnable);
                wordPlaybackRunnable =null;
            }
            handler=null;
        }

        if(mediaPlayer!=null) {
            // Stop is called only while playing, then the player is always released and nulled, so
            // nothing uses it after the view is gone.
            if(mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer=null;
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing first and then reading the position stores the point where playback stopped,
        // which onResume seeks back to.
        videoView.pause();
        savedVideoPosition = videoView.getCurrentPosition();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A saved position of 0, such as on first display, does not start the video here. Playback
        // then waits for the video text's click listener.
        if (savedVideoPosition != 0) {
            videoView.seekTo(savedVideoPosition);
            videoView.start();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String str;
        super.onViewCreated(view, savedInstanceState);

        // Builds "<filesDir>/book<bookId>/img/", the folder that cached word images are read from
        // and downloaded into. All view setup is skipped when this folder neither exists nor can
        // be created.
        String imgpatchpathstr= StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/");
        File file=new File(imgpatchpathstr);
        if(file.exists() || file.mkdirs()) {
            int wordIndex=MainApp.session.currentUnit.StudyingIndex;
            String hintStr;

            // Wraps an index past the end back to the first word. With 10 words and StudyingIndex
            // 10, the screen shows word 0. The write goes through MainApp.session.currentUnit.
            if (wordIndex >= wordList.size())
                MainApp.session.currentUnit.StudyingIndex = 0;
            savedVideoPosition = 0;
            autoPlaying = true;
            // Listener index 0 marks events from this audio player. The video view's listeners at
            // the video setup use index 1, so the shared listener classes can tell the two sources
            // apart.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new WordMainPreparedListener(this, 0));
            mediaPlayer.setOnCompletionListener(new WordMainPlaybackListener(this, 0));

            TextView titleText = rootView.findViewById(R.id.tvTitle);
            wordText = rootView.findViewById(R.id.tvWorden);
            TextView wordFromText = rootView.findViewById(R.id.tvWordfrom);
            TextView wordCNText = rootView.findViewById(R.id.tvWordcn);
            TextView phoneticText = rootView.findViewById(R.id.tvPhonetic);
            ImageView audioImage = rootView.findViewById(R.id.ivAudio0);
            ImageView secondaudioImage = rootView.findViewById(R.id.ivAudio1);
            videoView = rootView.findViewById(R.id.vvWord);
            wordImage = rootView.findViewById(R.id.ivWord);
            btPre = rootView.findViewById(R.id.btPre);
            btNxt = rootView.findViewById(R.id.btNxt);
            LinearLayout exampleLayout = rootView.findViewById(R.id.llExample);
            LinearLayout antonymLayout = rootView.findViewById(R.id.llAntonym);
            LinearLayout synonymLayout = rootView.findViewById(R.id.llSynonym);
            LinearLayout collocationLayout = rootView.findViewById(R.id.llCollocation);
            LinearLayout spellingLayout = rootView.findViewById(R.id.llSpelling);
            LinearLayout formsLayout = rootView.findViewById(R.id.llForms);
            LinearLayout noteLayout = rootView.findViewById(R.id.llNote);
            LinearLayout differLayout = rootView.findViewById(R.id.llDiffer);
            LinearLayout wordGroupLayout = rootView.findViewById(R.id.llWordgroup);
            LinearLayout derivedLayout = rootView.findViewById(R.id.llDerived);
            LinearLayout wordFunLayout = rootView.findViewById(R.id.llWordFun);
            LinearLayout wordRootLayout = rootView.findViewById(R.id.llWordRoot);
            playVideoText = rootView.findViewById(R.id.tvPlayvideo);

            pbLoading = rootView.findViewById(R.id.pbLoading);
            LinearLayout llStar = rootView.findViewById(R.id.llStar);
            ImageView ivStar1 = rootView.findViewById(R.id.ivStar1);
            ImageView ivStar2 = rootView.findViewById(R.id.ivStar2);
            ImageView ivStar3 = rootView.findViewById(R.id.ivStar3);

            pbLoading.setVisibility(View.GONE);

            // Every section below reads from this entry. The bar shows the unit name and the word
            // itself.
            wordEntry = wordList.get(unitInfo.StudyingIndex);
            mainActivity.setBarTitles(unitInfo.unitname, wordEntry.word);

            // One listener instance serves both word audio icons and every example or sentence
            // line that has audio. It gets the file path from the clicked view's tag.
            WordMainAudioListener audioFilePlayer = new WordMainAudioListener(this);
            WordMainNavigationClickListener wordMainNavigationClickListener = new WordMainNavigationClickListener(this);

            Button btnFavorite = rootView.findViewById(R.id.btAddword);
            Drawable drawable;

            // update action button icon/caption
            if(unitInfo._id==-100){
                btnFavorite.setText("移出单词本");
                drawable =getResources().getDrawable(R.drawable.ic_remove_word);
            }else{
                btnFavorite.setText("加入单词本");
                drawable =getResources().getDrawable(R.drawable.ic_add_word);
            }
            // setCompoundDrawables draws a drawable only within the bounds it already has, so the
            // icon is sized here to 24dp square before it is attached above the text.
            drawable.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.App_size_dp24),getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
            btnFavorite.setCompoundDrawables(null,drawable,null,null);
            btnFavorite.setOnClickListener(new WordMainAddWordListener(this));

            rootView.findViewById(R.id.ivBack).setOnClickListener(new WordMainNavListener(this));
            rootView.findViewById(R.id.ivMenu).setOnClickListener(new WordMainSettingsListener(this));

            // The total comes from unitInfo.wordcount, not wordList.size(). StudyingIndex 4 with
            // wordcount 20 formats as "第5/20个".
            int wordsCount = unitInfo.wordcount;
            if (unitInfo._id == -100) {
                str = "单词本（第%d/%d个）";
            } else {
                str = "单词（第%d/%d个）";
            }
            titleText.setText(String.format(Locale.CHINESE, str, unitInfo.StudyingIndex + 1, wordsCount));
            // The previous button is hidden only on the first word. The auto-next branch near the
            // end can make it visible again as a pause button.
            if (unitInfo.StudyingIndex == 0)
                btPre.setVisibility(View.INVISIBLE);
            else
                btPre.setVisibility(View.VISIBLE);
            btNxt.setText("继续");
            btPre.setOnClickListener(wordMainNavigationClickListener);
            btNxt.setOnClickListener(wordMainNavigationClickListener);
            wordText.setText(wordEntry.word);
            // The source line "(来自：...)" appears only for the -100 unit and is hidden for every
            // other unit.
            if (unitInfo._id == -100) {
                wordFromText.setVisibility(View.VISIBLE);
                wordFromText.setText("(来自：" + wordEntry.source + "）");
            } else {
                wordFromText.setVisibility(View.GONE);
            }
            // "|" separates meanings in the entry. Here each becomes an HTML line break, so "n.
            // a|v. b" shows on two lines.
            wordCNText.setText(Html.fromHtml(wordEntry.meaning.replace("|", "<br>")));
            phoneticText.setText(wordEntry.phonetic);

            // 初始化星级
            if (unitInfo._id == -100) {
                llStar.setVisibility(View.GONE);
            } else {
                llStar.setVisibility(View.VISIBLE);
                // A score of 3 or more lights a star. Star 1 follows readStars and star 2 follows
                // writeStars.
                if (wordEntry.readStars >= 3)
                    ivStar1.setImageResource(R.drawable.ic_star_on);
                else
                    ivStar1.setImageResource(R.drawable.ic_star_off);
                if (wordEntry.writeStars >= 3)
                    ivStar2.setImageResource(R.drawable.ic_star_on);
                else
                    ivStar2.setImageResource(R.drawable.ic_star_off);
                // When useStarsA and useStarsB are both negative, star 3 is lit only if stars 1 and 2
                // are. Otherwise any useStarsA or useStarsB in 0..2 turns it off. With useStarsA=-1 and
                // useStarsB=5 it is on. With useStarsA=2 it is off.
                if (wordEntry.useStarsA < 0 && wordEntry.useStarsB < 0) {
                    if (wordEntry.readStars >= 3 && wordEntry.writeStars >= 3)
                        ivStar3.setImageResource(R.drawable.ic_star_on);
                    else
                        ivStar3.setImageResource(R.drawable.ic_star_off);
                } else if (wordEntry.useStarsA >= 0 && wordEntry.useStarsA < 3)
                    ivStar3.setImageResource(R.drawable.ic_star_off);
                else if (wordEntry.useStarsB >= 0 && wordEntry.useStarsB < 3)
                    ivStar3.setImageResource(R.drawable.ic_star_off);
                else
                    ivStar3.setImageResource(R.drawable.ic_star_on);
            }

            // The first audio icon is enabled only for a non-empty regular file at
            // "<filesDir>/book<bookId>/audio/<audioFile>". Level 1 selects the active image, level
            // 0 the disabled one, and the tag passes the path to the shared listener.
            if (!TextUtils.isEmpty(wordEntry.audioFile)) {
                audiopath = MainApp.filesDirPath + "/book" + MainApp.session.bookId +
                        "/audio/" + wordEntry.audioFile;
                File f = new File(audiopath);
                if (f.exists() && f.isFile() && f.length() > 0) {
                    audioImage.setTag(audiopath);
                    audioImage.setImageLevel(1);
                    audioImage.setOnClickListener(audioFilePlayer);
                    audioImage.setEnabled(true);
                } else {
                    audioImage.setImageLevel(0);
                    audioImage.setEnabled(false);
                }
            } else {
                audioImage.setImageLevel(0);
                audioImage.setEnabled(false);
            }

            // Same check for the second audio file. The autoplay at the end prefers the first icon
            // and uses this one only when the first is disabled.
            if (!TextUtils.isEmpty(wordEntry.secondAudioFile)) {
                secondaudiopath = MainApp.filesDirPath + "/book" + MainApp.session.bookId +
                        "/audio/" + wordEntry.secondAudioFile;
                File f = new File(secondaudiopath);
                if (f.exists() && f.isFile() && f.length() > 0) {
                    secondaudioImage.setTag(secondaudiopath);
                    secondaudioImage.setImageLevel(1);
                    secondaudioImage.setOnClickListener(audioFilePlayer);
                    secondaudioImage.setEnabled(true);
                } else {
                    secondaudioImage.setImageLevel(0);
                    secondaudioImage.setEnabled(false);
                }
            } else {
                secondaudioImage.setImageLevel(0);
                secondaudioImage.setEnabled(false);
            }

            // The video view is set up and sized before any path is given. The width copied into
            // videoWidth is whatever the layout params already hold.
            videoView.init();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) videoView.getLayoutParams();
            // The height is derived from MainApp.screenWidth. For example, 1000 gives (1000 - 40) *
            // 0.56 = 537 px. The image view gets the same params, so both occupy the same box.
            lp.height = (int) ((MainApp.screenWidth - 40) * 0.56);
            videoView.videoWidth = lp.width;
            videoView.videoHeight = lp.height;
            videoView.setLayoutParams(lp);
            wordImage.setLayoutParams(lp);

            // Both start hidden. Only the play text is shown once a source is found, and the video
            // view itself stays hidden here.
            videoView.setVisibility(View.GONE);
            playVideoText.setVisibility(View.GONE);
            // Video is used only outside studyMode 3 and when the file name is longer than 2
            // characters. The cached file "<videoCacheDir><bookId>_<videoFile>" is preferred.
            // Otherwise, when a URL exists, the server URL with "&filename=" appended is played
            // through the app's proxy.
            if (MainApp.settings.studyMode != 3 && wordEntry.videoFile != null && wordEntry.videoFile.length() > 2) {
                videoView.setOnCompletionListener(new WordMainPlaybackListener(this, 1));
                videoView.setMyPreparedListener(new WordMainPreparedListener(this, 1));
                videoView.setOnErrorListener(new MediaErrorHandler(10, this));
                str = MainApp.videoCacheDir + MainApp.session.bookId + "_" + wordEntry.videoFile;
                File f = new File(str);
                if (f.exists() && f.isFile() && f.length() > 0) {
                    playVideoText.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(str);
                } else if (!TextUtils.isEmpty(wordEntry.videoUrl) && !TextUtils.isEmpty(wordEntry.videoFile)) {
                    hintStr = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(wordEntry.videoUrl + "&filename=" + wordEntry.videoFile));
                    playVideoText.setVisibility(View.VISIBLE);
                    videoView.setVideoPath(hintStr);
                }
                // This listener is set even when no source was found. The play text then stays
                // GONE, so it cannot be clicked.
                playVideoText.setOnClickListener(new WordMainVideoClickListener(this));
            }

            // An image needs both a file name and a URL. A cached non-empty file is decoded at
            // once. Otherwise an ImageDownloadTask on the shared cached executor fetches imageUrl
            // into that path and reports back through a MultiCallbackAdapter with code 27.
            if (!TextUtils.isEmpty(wordEntry.imageFile) && !TextUtils.isEmpty (wordEntry.imageUrl)) {
                String imgPath = new StringBuilder(imgpatchpathstr).append(wordEntry.imageFile).toString();
                File imgFile = new File(imgPath);
                if (imgFile.exists() && imgFile.isFile() && imgFile.length() > 0) {
                    wordImage.setImageBitmap(BitmapFactory.decodeFile(imgPath));
                } else {
                    MultiCallbackAdapter adapter = new MultiCallbackAdapter(27, this);
                    ImageDownloadTask downloadTask = new ImageDownloadTask(adapter);
                    downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, wordEntry.imageUrl, imgPath);
                }
            } else if (MainApp.adsDisabled || MainApp.settings.studyMode == 3 ||
                    (wordEntry.videoFile == null || wordEntry.videoFile.length() <= 2)) {
                ((FrameLayout) rootView.findViewById(R.id.flVideo)).setVisibility(View.GONE);
            }

            // Texts are indexed by meaning number, but the audio lists are flat and are used in
            // order by a running counter. With meanings "a|b", examples "e1\r\ne2|e3" and audios
            // "x1##x2##x3", e1 and e2 get x1 and x2, and e3 gets x3.
            String[] explain = wordEntry.meaning.split("\\|");      // 释义
            String[] exampleStr = wordEntry.exampleTexts.split("\\|");     // 例句
            String[] exampleAudios = wordEntry.exampleAudios.split("##"); // 音频文件
            String[] sentenceStr = wordEntry.sentenceTexts.split("\\|");     // 课文句子
            String[] sentenceAudios = wordEntry.sentenceAudios.split("##");

            String[] phrases;   //短语
            TextView tvExample;
            View vLine;
            int accountMarginStart;
            // A single backslash is the placeholder for no audio or a skipped phrase. A blank
            // audio slot becomes it, as does any phrase past the end of the audio list.
            String judge = "\\";
            String oneExample;
            int ind, marginLeftHead;
            int marginLeft;
            int exampleCount = 0, sentenceCount = 0, ex;

            for (ex = 0; ex < explain.length; ex++) {
                // Line breaks are removed only to test for emptiness. An empty meaning skips its
                // examples and sentences entirely, so their audio slots are not used and later
                // phrases pair with earlier audio entries.
                oneExample = explain[ex].replace("\r\n", "");
                if (oneExample.length() > 0) {
                    String oneExampleText, oneExampleAudio, oneSentencesText, oneSentenceAudio;
                    // A meaning with no matching example or sentence segment gets an empty string,
                    // which skips that block instead of indexing past the array.
                    if (ex < exampleStr.length)
                        oneExampleText = exampleStr[ex];
                    else
                        oneExampleText = "";
                    if (ex < sentenceStr.length)
                        oneSentencesText = sentenceStr[ex];
                    else
                        oneSentencesText = "";
                    // The bold meaning heading is added only when the entry has two or more
                    // meanings. A single meaning shows its examples without a heading.
                    if (explain.length > 1) {   // 两个以上的释义才分项显示
                        tvExample = new TextView(mainActivity);
                        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        tvExample.setLayoutParams(lp0);
                        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tvExample.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));     // 字体加粗
                        tvExample.setText(Html.fromHtml(oneExample));
                        tvExample.setTextColor(getResources().getColor(R.color.colorLightBlack));
                        exampleLayout.addView(tvExample);
                    }

                    if (oneExampleText.length() > 0) {
                        // Each CRLF line is one phrase. Lines of 3 characters or fewer are ignored
                        // and use no audio slot. Longer ones use one slot even when the phrase is
                        // only the placeholder and is not shown.
                        phrases = oneExampleText.split("\r\n");
                        for (String phrase : phrases) {
                            if (phrase.length() > 3) {
                                if (exampleCount < exampleAudios.length) {
                                    oneExampleAudio = exampleAudios[exampleCount];        // 音频文件
                                    if (oneExampleAudio.trim().length() == 0)
                                        oneExampleAudio = judge;
                                    exampleCount++;
                                } else
                                    oneExampleAudio = judge;
                                if (!phrase.trim().equals(judge)) {
                                    String englishText, chineseText;
                                    marginLeftHead = 0;
                                    if ((ind = phrase.indexOf("##")) >= 0) {
                                        englishText = phrase.substring(0, ind);
                                        chineseText = phrase.substring(ind + 2);
                                    } else {
                                        englishText = phrase;
                                        chineseText = "";
                                    }
                                    // Underlined words get a colored font nested inside the
                                    // underline tags, so the highlighted word is drawn in that
                                    // color.
                                    englishText = englishText.replace("<u>", "<u><font color=\"#F96037\">").replace("</u>", "</font></u>");
                                    if (englishText.length() > 0) {     // 英语内容
                                        tvExample = new TextView(mainActivity);
                                        // marginLeftHead tracks where the English text begins, so
                                        // that the Chinese line beneath lines up with it. It is
                                        // 8dp, or 8 + 24 + 2 = 34dp when an audio icon and its
                                        // padding come first, and 0 when there is no English line.
                                        marginLeft = getResources().getDimensionPixelSize(R.dimen.App_size_dp8);
                                        marginLeftHead = marginLeft;
                                        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                        tvExample.setLayoutParams(lp0);
                                        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                        tvExample.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));     // 字体加粗
                                        tvExample.setText(Html.fromHtml(englishText));
                                        tvExample.setTextColor(getResources().getColor(R.color.colorLightBlack));
                                        // The audio icon, click listener and path tag are added
                                        // only for a non-empty file under
                                        // "<filesDir>/book<bookId>/audio/". Otherwise the line
                                        // stays plain text and is not clickable.
                                        if (!oneExampleAudio.trim().equals(judge)) {
                                            String exampleAudioPath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/audio/", oneExampleAudio);
                                            File exampleFile = new File(exampleAudioPath);
                                            if (exampleFile.exists() && exampleFile.isFile() && exampleFile.length() > 0) {
                                                tvExample.setTag(exampleAudioPath);
                                                marginLeftHead += getResources().getDimensionPixelSize(R.dimen.App_size_dp24);      // for pic
                                                Drawable indicator = ContextCompat.getDrawable(mainActivity,R.drawable.ic_icon_indicator);
                                                // Bounds are set only when the drawable loaded. A
                                                // null drawable simply shows no icon.
                                                if(indicator!=null)
                                                    indicator.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                                                tvExample.setCompoundDrawables(indicator, null, null, null);
                                                marginLeftHead += getResources().getDimensionPixelSize(R.dimen.App_size_dp2); // for Drawable Padding
                                                tvExample.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                                                tvExample.setOnClickListener(audioFilePlayer);
                                            }
                                        }
                                        exampleLayout.addView(tvExample);                                 // 添加例句
                                    } else
                                        marginLeftHead = 0;

                                    // The smaller, lighter Chinese line starts at marginLeftHead,
                                    // under the English text and not under the icon.
                                    if (chineseText.length() > 0) {     // 中文内容
                                        tvExample = new TextView(mainActivity);
                                        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp0.setMarginStart(marginLeftHead);
                                        tvExample.setLayoutParams(lp0);
                                        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                        tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                                        tvExample.setText(Html.fromHtml(chineseText));
                                        exampleLayout.addView(tvExample);
                                    }
                                }
                            }
                        }
                    }

                    // 课文句子
                    if (oneSentencesText.length() > 0) {
                        // Textbook sentences are handled the same way as examples, but with their
                        // own counter into the sentence audio list, so the two audio lists never
                        // mix.
                        phrases = oneSentencesText.split("\r\n");
                        for (String phrase : phrases) {
                            if (phrase.length() > 3) {
                                if (sentenceCount < sentenceAudios.length) {
                                    oneSentenceAudio = sentenceAudios[sentenceCount];        // 音频文件
                                    if (oneSentenceAudio.trim().length() == 0)
                                        oneSentenceAudio = judge;
                                    sentenceCount++;
                                } else
                                    oneSentenceAudio = judge;
                                // A placeholder phrase has already used its audio slot above, so
                                // skipping it here keeps later sentences matched with their own
                                // audio.
                                if (!phrase.trim().equals(judge)) {
                                    String englishText, chineseText;
                                    marginLeftHead = 0;
                                    if ((ind = phrase.indexOf("##")) >= 0) {
                                        englishText = phrase.substring(0, ind);
                                        chineseText = phrase.substring(ind + 2);
                                    } else {
                                        englishText = phrase;
                                        chineseText = "";
                                    }
                                    englishText = englishText.replace("<u>", "<u><font color=\"#F96037\">").replace("</u>", "</font></u>");
                                    if (englishText.length() > 0) {     // 英语内容
                                        tvExample = new TextView(mainActivity);
                                        marginLeft = getResources().getDimensionPixelSize(R.dimen.App_size_dp8);
                                        marginLeftHead = marginLeft;
                                        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                        tvExample.setLayoutParams(lp0);
                                        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                                        tvExample.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));     // 字体加粗
                                        tvExample.setText(Html.fromHtml(englishText));
                                        tvExample.setTextColor(getResources().getColor(R.color.colorLightBlack));
                                        if (!oneSentenceAudio.trim().equals(judge)) {
                                            String sentenceAudioPath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/audio/", oneSentenceAudio);
                                            File sentenceFile = new File(sentenceAudioPath);
                                            if (sentenceFile.exists() && sentenceFile.isFile() && sentenceFile.length() > 0) {
                                                tvExample.setTag(sentenceAudioPath);
                                                marginLeftHead += getResources().getDimensionPixelSize(R.dimen.App_size_dp24);
                                                Drawable indicator = ContextCompat.getDrawable(mainActivity,R.drawable.ic_icon_indicator);
                                                if(indicator!=null)
                                                    indicator.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                                                tvExample.setCompoundDrawables(indicator, null, null, null);
                                                marginLeftHead += getResources().getDimensionPixelSize(R.dimen.App_size_dp2);
                                                tvExample.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                                                tvExample.setOnClickListener(audioFilePlayer);
                                            }
                                        }
                                        exampleLayout.addView(tvExample);                                 // 添加例句
                                    } else
                                        marginLeftHead = 0;

                                    if (chineseText.length() > 0) {     // 中文内容
                                        tvExample = new TextView(mainActivity);
                                        LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        lp0.setMarginStart(marginLeftHead);
                                        tvExample.setLayoutParams(lp0);
                                        tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                                        tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                                        tvExample.setText(Html.fromHtml(chineseText));
                                        exampleLayout.addView(tvExample);
                                    }
                                }
                            }
                        }
                    }

                    // A divider follows each non-empty meaning except the one at the last array
                    // index, so there is none after the final meaning.
                    if (ex < explain.length - 1) {
                        vLine = new View(mainActivity);
                        accountMarginStart = getResources().getDimensionPixelSize(R.dimen.App_size_dp8);
                        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                        lp1.setMargins(accountMarginStart, 0, accountMarginStart, 0);
                        vLine.setLayoutParams(lp1);
                        vLine.setBackgroundColor(getResources().getColor(R.color.colorLTGray));
                        exampleLayout.addView(vLine);
                    }
                }
            }
            // The section is shown only when it holds more than one child view. With one or none
            // it stays hidden.
            if (exampleLayout.getChildCount()>1)
                exampleLayout.setVisibility(View.VISIBLE);
            else
                exampleLayout.setVisibility(View.GONE);
            // Play mode 1 hides antonym, synonym, collocation, differ and word-group sections.
            // Spelling, forms, note, derived, wordFun and root are always eligible.
            if (MainApp.session.playMode != 1 && wordEntry.antonym.length() > 0) {
                antonymLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.antonym));
                antonymLayout.addView(tvExample);
            } else
                antonymLayout.setVisibility(View.GONE);

            // The synonym section also appears when there is no synonym text but analysisCount is
            // positive. That case adds the underlined "(查看辨析)" link, whose click listener requests
            // the comparison shown by result 73.
            if (MainApp.session.playMode != 1 && (wordEntry.synonym.length() > 0 || wordEntry.analysisCount > 0)) {
                synonymLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                if (wordEntry.analysisCount > 0) {
                    tvExample.setText(Html.fromHtml(wordEntry.synonym + "<u><font color=\"#303F9F\">" + "(查看辨析)" + "</font></u>"));
                    tvExample.setOnClickListener(new WordSimilarClickListener(this));
                } else
                    tvExample.setText(Html.fromHtml(wordEntry.synonym));
                synonymLayout.addView(tvExample);
            } else
                synonymLayout.setVisibility(View.GONE);

            if (MainApp.session.playMode != 1 && wordEntry.collocation.length() > 0) {
                collocationLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.collocation));
                collocationLayout.addView(tvExample);
            } else
                collocationLayout.setVisibility(View.GONE);

            // This and the sections below it that have no playMode test show whenever their text
            // is non-empty. Each adds one HTML TextView in the same small style.
            if (wordEntry.spelling.length() > 0) {
                spellingLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.spelling));
                spellingLayout.addView(tvExample);
            } else
                spellingLayout.setVisibility(View.GONE);

            if (wordEntry.forms.length() > 0) {
                formsLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.forms));
                formsLayout.addView(tvExample);
            } else
                formsLayout.setVisibility(View.GONE);

            if (wordEntry.note.length() > 0) {
                noteLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.note));
                noteLayout.addView(tvExample);
            } else
                noteLayout.setVisibility(View.GONE);

            if (MainApp.session.playMode != 1 && wordEntry.differ.length() > 0) {
                differLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.differ));
                differLayout.addView(tvExample);
            } else
                differLayout.setVisibility(View.GONE);

            // Both text and a positive count are needed. Each "##" piece becomes its own clickable
            // line, and its listener gets the piece's index, matching the position later picked
            // from the result 74 list.
            if (MainApp.session.playMode != 1 && wordEntry.wordGroup.length() > 0 && wordEntry.wordGroupCount > 0) {
                wordGroupLayout.setVisibility(View.VISIBLE);
                int word;
                String[] wordGroups = wordEntry.wordGroup.split("##");
                for (word = 0; word < wordGroups.length; word++) {
                    hintStr = StringHelper.appendTwo(new StringBuilder(), wordGroups[word], "<u><font color=\"#303F9F\">(点击查看)</font></u>");
                    tvExample = new TextView(mainActivity);
                    LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                    tvExample.setLayoutParams(lp0);
                    tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                    tvExample.setText(Html.fromHtml(hintStr));
                    tvExample.setOnClickListener(new WordGroupRequestListener(this, word));
                    wordGroupLayout.addView(tvExample);
                }
            } else
                wordGroupLayout.setVisibility(View.GONE);

            if (wordEntry.derived.length() > 0) {
                derivedLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.derived));
                derivedLayout.addView(tvExample);
            } else
                derivedLayout.setVisibility(View.GONE);

            if (wordEntry.wordFun.length() > 0) {
                wordFunLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                tvExample.setText(Html.fromHtml(wordEntry.wordFun));
                wordFunLayout.addView(tvExample);
            } else
                wordFunLayout.setVisibility(View.GONE);

            // Root, prefix and suffix are joined in that order, each with a bracket label and a
            // trailing break. Root "bio" and suffix "logy" give "[词根]bio<br>[后缀]logy<br>", and
            // missing parts are left out.
            if (wordEntry.wordRoot.length() > 0 || wordEntry.prefix.length() > 0 || wordEntry.suffix.length() > 0) {
                wordRootLayout.setVisibility(View.VISIBLE);
                tvExample = new TextView(mainActivity);
                LinearLayout.LayoutParams lp0 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp0.setMarginStart(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                tvExample.setLayoutParams(lp0);
                tvExample.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvExample.setTextColor(getResources().getColor(R.color.colorAndroidText));
                hintStr = "";
                if (wordEntry.wordRoot.length() > 0)
                    hintStr = StringHelper.appendTwo(new StringBuilder("[词根]"), wordEntry.wordRoot, "<br>");
                if (wordEntry.prefix.length() > 0)
                    hintStr = StringHelper.appendTwo(StringHelper.newStringBuilder(hintStr, "[前缀]"), wordEntry.prefix, "<br>");
                if (wordEntry.suffix.length() > 0)
                    hintStr = StringHelper.appendTwo(StringHelper.newStringBuilder(hintStr, "[后缀]"), wordEntry.suffix, "<br>");
                tvExample.setText(Html.fromHtml(hintStr));
                wordRootLayout.addView(tvExample);
            } else
                wordRootLayout.setVisibility(View.GONE);

            letterHatData = readFile(MainApp.filesDirPath + "/Letter.data");

            // Only units with a positive _id record the last studied word. The word-book variant
            // (-100) does not. The key is per home-grid slot.
            if (unitInfo._id > 0) {
                // apply() writes the change in the background. The key ends with the activity's
                // statusCode, so each status keeps its own last-word message.
                SharedPreferences.Editor editor = StringHelper.getPrefsEditor(mainActivity, "WSGZYYTBXFiles", Context.MODE_PRIVATE);
                editor.putString("ItemStudied" + mainActivity.statusCode, "您学习了单词 " + wordEntry.word);
                editor.apply();
            }

            // In studyMode 3 the next button reads "结束" on the last word (index wordsCount - 1)
            // and "下一个" otherwise.
            if (MainApp.settings.studyMode == 3) {
                if (unitInfo.StudyingIndex == wordsCount - 1)
                    btNxt.setText("结束");
                else
                    btNxt.setText("下一个");
                // In auto-next mode the runnable is posted with no delay on the main looper.
                // Existing handler and runnable objects are reused, so a second post does not
                // build new ones.
                if (MainApp.settings.autoNext) {
                    playTicks = 0;
                    pauseTicks = 0;
                    btPre.setText("暂停");
                    btPre.setVisibility(View.VISIBLE);
                    if (handler == null) {
                        handler = new Handler(Looper.getMainLooper());
                    }
                    if (wordPlaybackRunnable == null) {
                        wordPlaybackRunnable = new WordPlaybackRunnable(this);
                    }
                    handler.postDelayed(wordPlaybackRunnable, 0);
                } else {
                    // Without auto-next, the first available audio is played by calling the shared
                    // listener directly with its icon, just as if it had been tapped.
                    btPre.setText("上一个");
                    if (audioImage.isEnabled())
                        audioFilePlayer.onClick(audioImage);
                    else if (secondaudioImage.isEnabled())
                        audioFilePlayer.onClick(secondaudioImage);
                }
            } else {
                // Every other study mode uses "继续" for next and "上一个" for previous, then autoplays
                // the first enabled audio icon.
                btNxt.setText("继续");
                btPre.setText("上一个");
                if (audioImage.isEnabled())
                    audioFilePlayer.onClick(audioImage);
                else if (secondaudioImage.isEnabled())
                    audioFilePlayer.onClick(secondaudioImage);
            }
        }
    }

    @Override
    public final void onServerResponse(int resultcode, String requestTag, JSONArray ja, String response) {
        // Result 72 is the word-book add/remove reply and is handled only when its tag equals this
        // fragment's requestTag. The verb in the toast depends on whether this is the -100 unit. A
        // reply of "OK" sets session.wordAdded and shows the success message, and any other reply
        // shows the retry message.
        if(resultcode==72){
            if(requestTag.equals(this.requestTag)){
                String hintStr;
                hintStr=unitInfo._id==-100?"移出":"添加";
                if(response.equals("OK")){
                    MainApp.session.wordAdded=true;
                    hintStr+="单词“"+wordEntry.word+"”成功。";
                }else{
                    hintStr="未能正确"+hintStr+"单词“"+wordEntry.word+"，请稍后再试。";
                }
                Toast.makeText(mainActivity,hintStr,Toast.LENGTH_SHORT).show();
            }
        }else if(resultcode==74){
            String word,explain,resparas[];
            int ind;

            // The first array element is a "##"-separated list. The entry at selectedExample is
            // split at its first "|" into title and explanation. "a|x##b|y" with selectedExample 1
            // gives title "b" and text "y".
            resparas=ja.optString(0,"").split("##");
            explain=resparas[selectedExample];
            ind = explain.indexOf("|");
            word = explain.substring(0, ind);
            explain = explain.substring(ind + 1);
            InfoDialog dialog = new InfoDialog(mainActivity, explain, word, 12, null);
            dialog.show();
        }else if(resultcode==73){
            String synonym,explain;

            // Result 73 carries the synonym at index 0 and its explanation at index 1, each
            // defaulting to an empty string when absent, and shows them in a dialog headed
            // "近义词辨析:".
            synonym=ja.optString(0,"");
            explain=ja.optString(1,"");
            InfoDialog dialog=new InfoDialog(mainActivity,explain,StringHelper.concat("近义词辨析:",synonym),12,null);
            dialog.show();
        }
    }

}
