/*
 * Shows one picture-book word, taken from the shared list at GameState.wordIndex, with its text,
 * meaning, phonetic spelling, picture and an audio button. onViewCreated makes sure the book's
 * image cache directory exists and clamps the index. It binds the views and loads the picture from
 * disk, or starts a download to the same path. It also reads Letter.data into memory and, when the
 * word has audio, posts an automatic click on the play listener. The listener objects are all
 * built around this fragment instance. onDestroyView stops and releases the MediaPlayer and
 * cancels the timer.
 */
package com.quaderel.gzyytbx.columns.huiben;

import app.task.DispatchRunnable;
import countdown.AddWordClickListener;


import app.list.adapter.MediaPreparedListener;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import app.model.ImageRecord;
import app.reading.ui.NavToWordListClickListener;
import app.reading.ui.SettingsDialogClickListener;
import app.reading.ui.WordImageClickListener;
import app.reading.ui.WordMainNavClickListener;
import app.reading.ui.WordMainPlayClick;

import app.data.GameState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class hbWordMain extends HostFragment {
    /**
     * Created fresh in each onViewCreated, and released and set to null in onDestroyView so later
     * null checks skip it.
     */
    public MediaPlayer player;
    public Button prevButton, nextButton;
    public ImageRecord currentWord;
    /**
     * Set to true only after the cache directory exists; if mkdirs fails, onViewCreated returns
     * first and the field keeps its previous value (false on a new instance).
     */
    public boolean ready;
    /**
     * Cancelled in onDestroyView when non-null.
     */
    public AddWordClickListener timer;
    public TextView wordText;

    public ImageView wordImage;
    public ImageView audioButton;
    /**
     * Read from the "WSGZYYTBXFiles" preferences in onViewCreated; both default to true when the
     * key is absent.
     */
    public boolean letterSound, wordAnimate;
    /**
     * Whole contents of Letter.data, or null when the file is missing, empty, unreadable or the
     * read returned no bytes.
     */
    public byte[] letterData;

    public ActionDispatcher helper;

    /**
     * Holds the GameState.wordList reference taken at construction, so a list later assigned to
     * GameState is not seen here; elements are cast to ImageRecord.
     */
    public final ArrayList wordList;
    public hbWordMain(){
        this.wordList = GameState.wordList;
    }

    /**
     * Does nothing unless wordAnimate is set; otherwise spins the picture one full turn around its
     * Y axis over 2000 ms, with a large camera distance to keep the 3D flip from looking
     * stretched.
     */
    public static void animateWordImage(hbWordMain obj)
    {
        if (!obj.wordAnimate)
            return;

        obj.wordImage.setCameraDistance(60000);

        ObjectAnimator animator = ObjectAnimator.ofFloat(obj.wordImage, "rotationY", 0f, 360f);
        animator.setDuration(2000);
        animator.start();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState){
        // The title is assigned before inflation, so it is set before any view of this fragment
        // exists.
        title = "HBWordMain";
        return inflater.inflate(
                R.layout.fragment_hbwordmain,
                container,
                false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is stopped only while playing, then released and nulled so no released player
        // is reused.
        if (this.player != null) {
            if (this.player.isPlaying()) this.player.stop();
            this.player.release();
            this.player = null;
        }
        if (this.timer != null) this.timer.cancel();
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(GameState.bookName, "绘本单词");
        // Each book gets its own image cache directory under the app files directory, keyed by the
        // session's bookId.
        String imageDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/img/";
        File diskCacheDir = new File(imageDir);

        // If the directory cannot be created, nothing is bound and no player is created.
        if(!diskCacheDir.exists()){
            boolean success = diskCacheDir.mkdirs();
            if (!success)
                return;
        }
        // An out-of-range index is reset to the first word, e.g. index 7 with five words becomes
        // 0; an empty list still leaves index 0, so the get below needs at least one word.
        if (GameState.wordIndex >= this.wordList.size()
                || GameState.wordIndex < 0) {
            GameState.wordIndex = 0;
        }
        this.ready = true;
        SharedPreferences prefs = this.mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
        this.letterSound = prefs.getBoolean("HBLetterSound", true);
        this.wordAnimate = prefs.getBoolean("HBWordAnimate", true);
        // Prepared and completion callbacks are attached before any audio is started.
        this.player = new MediaPlayer();
        this.player.setOnPreparedListener(new MediaPreparedListener(19, this));
        this.player.setOnCompletionListener(new CompletionHandler(24, this));
        TextView wordPronText = (TextView) this.rootView.findViewById(R.id.tvTitle);
        this.wordText = (TextView) this.rootView.findViewById(R.id.tvWorden);
        TextView wordTranslation = (TextView) this.rootView.findViewById(R.id.tvWordcn);
        TextView wordPhoneticSymbol = (TextView) this.rootView.findViewById(R.id.tvPhonetic);
        this.audioButton = (ImageView) this.rootView.findViewById(R.id.ivAudio0);
        this.wordImage = (ImageView) this.rootView.findViewById(R.id.ivWord);
        this.prevButton = (Button) this.rootView.findViewById(R.id.btPre);
        this.nextButton = (Button) this.rootView.findViewById(R.id.btNxt);
        this.currentWord = (ImageRecord) this.wordList.get(GameState.wordIndex);
        View menuImg = this.rootView.findViewById(R.id.ivMenu);
        menuImg.setOnClickListener(new SettingsDialogClickListener(this));
        WordMainPlayClick onclick = new WordMainPlayClick(this);
        WordMainNavClickListener nxtpreonclick = new WordMainNavClickListener(this);
        View exitImg = this.rootView.findViewById(R.id.ivBack);
        exitImg.setOnClickListener(new NavToWordListClickListener(this));
        int wordLen = this.wordList.size();
        // Shows a 1-based position, e.g. index 2 of 10 words gives "第3/10个".
        wordPronText.setText(String.format(Locale.CHINESE, "趣背单词（第%d/%d个）", GameState.wordIndex + 1, wordLen));

        // 4 is View.INVISIBLE, which hides the previous button on the first word but keeps its
        // space; 0 is View.VISIBLE.
        if (GameState.wordIndex == 0){
            this.prevButton.setVisibility(4);
        }else {
            this.prevButton.setVisibility(0);
        }

        this.nextButton.setText("继续");
        this.prevButton.setOnClickListener(nxtpreonclick);
        this.nextButton.setOnClickListener(nxtpreonclick);
        this.wordText.setText(this.currentWord.word);
        // The stored meaning uses '|' as a line separator, turned into <br> so Html.fromHtml
        // renders each part on its own line.
        wordTranslation.setText(Html.fromHtml(this.currentWord.meaning.replace("|", "<br>")));
        wordPhoneticSymbol.setText(this.currentWord.phonetic);

        // The audio button is clickable only when the word has an audio URL; image level 1 or 0
        // picks the enabled or disabled drawable.
        if(!TextUtils.isEmpty(this.currentWord.audioUrl)){
            this.audioButton.setImageLevel(1);
            this.audioButton.setOnClickListener(onclick);
            this.audioButton.setEnabled(true);
        }
        else {
            this.audioButton.setImageLevel(0);
            this.audioButton.setEnabled(false);
        }
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) this.wordImage.getLayoutParams();
        // The value is truncated to int. For example, screenWidth 1080 gives (1080 - 40) * 0.56 =
        // 582.4, so the height is 582.
        layoutParam.height = (int) ((MainApp.screenWidth - 40) * 0.56);
        this.wordImage.setLayoutParams(layoutParam);
        // The cached picture is named by the word's imageName inside the book's image directory,
        // and the download below is given this same path.
        String imageFilePath = imageDir + this.currentWord.imageName;
        File imgFile = new File(imageFilePath);
        // A zero-length file counts as not cached, so it is downloaded again instead of decoded.
        if (imgFile.exists() && imgFile.length() > 0) {
            this.wordImage.setImageBitmap(BitmapFactory.decodeFile(imageFilePath));
        } else {
            // Image not cached yet: download it into the cache directory
            ImageDownloadTask imdwntsk = new ImageDownloadTask(new ActionDispatcher(9, this));
            imdwntsk.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{this.currentWord.imageUrl, imageFilePath});

        }
        // Letter.data is read in one call into a buffer sized by available(); an empty file leaves
        // data null.
        String path = MainApp.filesDirPath + "/Letter.data";
        File letterdatafile = new File(path);
        byte[] data = null;
        if (letterdatafile.exists()) {
            FileInputStream fears = null;
            try {
                fears = new FileInputStream(letterdatafile);
                if (fears.getChannel().size() != 0L) {
                    int datasize = fears.available();
                    byte[] buffer = new byte[datasize];
                    int byteread = fears.read(buffer);
                    // Closing here and again in finally is harmless, since closing an already
                    // closed FileInputStream has no effect.
                    fears.close();
                    if (byteread > 0) {
                        data = buffer;
                    }
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                if (fears != null) {
                    try {
                        fears.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            }
        }
        this.letterData = data;
        this.nextButton.setText("继续");
        this.prevButton.setText("上一个");
        this.wordImage.setOnClickListener(new WordImageClickListener(this));
        // Auto-play runs only when the audio button was enabled above, and it is posted so that it
        // runs on the UI thread after the current layout work.
        if (this.audioButton.isEnabled()) {
            this.audioButton.post(new DispatchRunnable(this, onclick, 16, false));
        }
    }
}
