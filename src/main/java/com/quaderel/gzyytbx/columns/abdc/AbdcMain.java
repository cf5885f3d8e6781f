/*
 * Runs a word-study screen for the current book. When the view is created it makes sure the book's
 * audio and image folders exist, binds views and click handlers, reads an optional Letter.data
 * file into memory and sends a signed request carrying GameState's unit and level strings.
 * onServerResponse turns the reply into the words list and shows the first entry. showWord fills
 * the screen from one record, uses cached media files or starts downloads for missing ones, stores
 * the studied word in preferences and autoplays the first available clip.
 */
package com.quaderel.gzyytbx.columns.abdc;

import app.text.StringHelper;
import android.animation.ObjectAnimator;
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
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import app.data.GameState;
import app.ui.dispatch.MultiRoleHolder;
import app.model.LessonRecord;
import app.list.adapter.MediaPreparedListener;
import countdown.AddWordClickListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;

// Loads the ABDC word list and shows one word at a time with its audio and picture.
public class AbdcMain extends HostFragment {
    public TextView titleView;
    public TextView wordView;
    public TextView meaningView;
    public TextView phoneticView;
    public ImageView level1Icon;
    public ImageView level2Icon;
    public ImageView level3Icon;
    /**
     * Filled only by onServerResponse; showWord indexes into it, so it must be loaded before
     * showWord is called.
     */
    public ArrayList<LessonRecord> words;
    public Button level2Button;
    /**
     * The whole of Letter.data, or null when that file is missing or empty, a read returns no
     * bytes, or an IOException occurs.
     */
    public byte[] letterData;
    public MediaPlayer mediaPlayer;
    /**
     * Position of currentWord within words, set by showWord.
     */
    public int currentIndex;
    /**
     * Re-read from preferences on every showWord, defaulting to true.
     */
    public boolean letterSound;
    public LessonRecord currentWord;
    public Button spellButton;
    public Button readButton;
    public Button level1Button;
    /**
     * Cancelled before each new word is shown and again in onDestroyView.
     */
    public AddWordClickListener countDownTimer;
    public Button level3Button;
    public ImageView audio0Icon;
    public ImageView audio1Icon;
    public ImageView wordImage;
    public boolean wordAnimate;
    /**
     * Per-book folder built from the files directory, "/book", the book id and "/audio/"; file
     * names are appended to it directly.
     */
    public String audioDir;
    public String imageDir;
    /**
     * Local cache path of the current word's second clip, set only when the record names a file.
     */
    public String audio1Path;
    public boolean hasWord;
    /**
     * Local cache path of the current word's first clip, set only when the record names a file.
     */
    public String audio0Path;
    public MultiRoleHolder stateStore;
    public int spareIndex;

    // Spins the word picture around its vertical axis when animation is enabled.
    public static void spinWordImage(AbdcMain fragment) {
        // Returns at once when the AbdcWordAnimate preference loaded in showWord is off.
        if (!fragment.wordAnimate) {
        	return;
        }

        // A large camera distance keeps the Y-axis turn from being stretched by strong
        // perspective.
        fragment.wordImage.setCameraDistance(60000);
        // One full turn, 0 to 360 degrees, over 2000 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(fragment.wordImage, "rotationY", 0, 360);
        animator.setDuration(2000);
        animator.start();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.title = "AbdcMain";
        View view = inflater.inflate(R.layout.fragment_abdcmain, container, false);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stops the player only if it is playing, then releases it and clears the field, so a
        // second call skips this block.
        if (this.mediaPlayer != null) {
            if (this.mediaPlayer.isPlaying()) {
            	this.mediaPlayer.stop();
            }

            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }

        if (this.countDownTimer != null) {
        	this.countDownTimer.cancel();
        }

    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainActivity.setBarTitles(MainApp.session.bookName, "爱背单词");
        this.audioDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/audio/");
        File audioFolder = new File(this.audioDir);
        // Everything below, including view lookup and the word request, runs only if both folders
        // exist or can be created; if either fails, the screen stays unbound and no request is
        // sent.
        if (audioFolder.exists() || audioFolder.mkdirs()) {
        	this.imageDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
        	        MainApp.session.bookId, "/img/");
        	File imageFolder = new File(this.imageDir);
        	if (imageFolder.exists() || imageFolder.mkdirs()) {
	        	// This one player serves the fragment until onDestroyView releases it.
	        	this.mediaPlayer = new MediaPlayer();
	        	this.mediaPlayer.setOnPreparedListener(new MediaPreparedListener(2, this));
	        	this.mediaPlayer.setOnCompletionListener(new CompletionHandler(2, this));
	        	this.titleView = (TextView)this.rootView.findViewById(R.id.tvTitle);
	        	this.wordView = (TextView)this.rootView.findViewById(R.id.tvWorden);
	        	this.meaningView = (TextView)this.rootView.findViewById(R.id.tvWordcn);
	        	this.phoneticView = (TextView)this.rootView.findViewById(R.id.tvPhonetic);
	        	this.audio0Icon = (ImageView)this.rootView.findViewById(R.id.ivAudio0);
	        	this.audio1Icon = (ImageView)this.rootView.findViewById(R.id.ivAudio1);
	        	this.wordImage = (ImageView)this.rootView.findViewById(R.id.ivWord);
	        	this.readButton = (Button)this.rootView.findViewById(R.id.btRead);
	        	this.spellButton = (Button)this.rootView.findViewById(R.id.btSpell);
	        	this.level1Button = (Button)this.rootView.findViewById(R.id.btLevel1);
	        	this.level2Button = (Button)this.rootView.findViewById(R.id.btLevel2);
	        	this.level3Button = (Button)this.rootView.findViewById(R.id.btLevel3);
	        	this.level1Icon = (ImageView)this.rootView.findViewById(R.id.ivLevel1);
	        	this.level2Icon = (ImageView)this.rootView.findViewById(R.id.ivLevel2);
	        	this.level3Icon = (ImageView)this.rootView.findViewById(R.id.ivLevel3);
	        	LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)this.wordImage.getLayoutParams();
	        	// Picture height is 0.56 of the screen width minus 40: a width of 1080 gives 1040
	        	// * 0.56 = 582.4, which is truncated to 582.
	        	layoutParams.height = (int)((double)(MainApp.screenWidth - 40) * 0.56D);
	        	this.wordImage.setLayoutParams(layoutParams);
	            File letterFile = new File(StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/Letter.data"));
	            if (letterFile.exists()) {
	                // The file is read in one go into a buffer sized by available(); letterData
	                // stays null for a missing or zero-length file, a read that returns no bytes,
	                // or an IOException.
	                try (FileInputStream stream = new FileInputStream(letterFile)) {
	                    if (stream.getChannel().size() != 0L) {
	                    	byte[] buffer = new byte[stream.available()];
	                    	int read = stream.read(buffer);
	                    	stream.close();
	                    	if (read > 0) {
	                    		this.letterData = buffer;
	                    	} else {
	                    		this.letterData = null;
	                    	}
	                    } else {
	                    	this.letterData = null;
	                    }
	                } catch (IOException e) {
	                    e.printStackTrace();
	                    this.letterData = null;
	                }
	            } else {
	            	this.letterData = null;
	            }

	            HttpRequestTask request = new HttpRequestTask(this.mainActivity);
	            String units = GameState.wordIds;
	            String levels = GameState.unitLevels;
	            // Sends function id 115 with the unit and level strings; signRequest runs only
	            // after all three parameters are in the map.
	            HashMap<String, String> params = StringHelper.twoPairMap("funcid", String.valueOf(115), "units", units);
	            params.put("levels", levels);
	            request.signRequest(params);
	            request.mode = 1;
	            request.url = "https://api.textbook.example/v3/abdc/abdcwords";
	            // onServerResponse acts only on a reply whose funcId is 115, the id sent here.
	            request.executeOnExecutor(HttpRequestTask.cachedExecutor);
	            // One listener instance serves the read, spell and all three level buttons.
	            AbdcClickListener clickListener = new AbdcClickListener(this);
	            this.readButton.setOnClickListener(clickListener);
	            this.spellButton.setOnClickListener(clickListener);
	            // Tags 1, 3 and 5 are the same values that showWord compares currentWord.level
	            // against to light the three level icons.
	            this.level1Button.setTag(Integer.valueOf(1));
	            this.level1Button.setOnClickListener(clickListener);
	            this.level2Button.setTag(Integer.valueOf(3));
	            this.level2Button.setOnClickListener(clickListener);
	            this.level3Button.setTag(Integer.valueOf(5));
	            this.level3Button.setOnClickListener(clickListener);
	            this.rootView.findViewById(R.id.ivBack).setOnClickListener(new NoteBackClickListener(this));
	            this.rootView.findViewById(R.id.ivMenu).setOnClickListener(new SettingsClickListener(this));
	            this.wordImage.setOnClickListener(new ExitClickListener(this));
        	}
        }
    }

    @Override
    public final void onServerResponse(int funcId, String message, JSONArray data, String sign) {
        // Any other funcId, or a null data array, leaves words as it was.
        if (funcId == 115 && data != null) {
            // A fresh list replaces any earlier one, so a repeated reply does not add duplicate
            // entries.
            this.words = new ArrayList<>();

            // Each row is a positional array: 0 id, 1 sequence, 2 word, 3 meaning, 4 phonetic, 5
            // to 8 two audio file/URL pairs, 9 and 10 image file and URL, 11 level; missing cells
            // fall back to 0 or an empty string.
            for(int i = 0; i < data.length(); ++i) {
                JSONArray row = data.optJSONArray(i);
                int id = row.optInt(0, 0);
                int sequence = row.optInt(1, 0);
                String word = row.optString(2, "");
                String meaning = row.optString(3, "");
                String phonetic = row.optString(4, "");
                String audio0File = row.optString(5, "");
                String audio0Url = row.optString(6, "");
                String audio1File = row.optString(7, "");
                String audio1Url = row.optString(8, "");
                String imageFile = row.optString(9, "");
                String imageUrl = row.optString(10, "");
                int level = row.optInt(11, 0);
                LessonRecord record = new LessonRecord();
                record.id = id;
                record.index = sequence;
                record.word = word;
                record.meaning = meaning;
                record.phonetic = phonetic;
                record.audioFile = audio0File;
                record.audioUrl = audio0Url;
                record.altAudioFile = audio1File;
                record.altAudioUrl = audio1Url;
                record.cover = imageFile;
                record.imageUrl = imageUrl;
                record.level = level;
                this.words.add(record);
            }
            // An empty list shows nothing, since showWord(0) would fail on get(0).
            if (words.size() > 0) {
                this.showWord(0);
            }
        }

    }

    /**
     * Shows words.get(index); index must lie between 0 and words.size() - 1, or get throws.
     */
    public final void showWord(int index) {
        // Any countdown still running for the previous word is cancelled first.
        if (this.countDownTimer != null) {
        	this.countDownTimer.cancel();
        }

        this.currentIndex = index;
        this.currentWord = this.words.get(index);
        this.hasWord = true;
        // Both display flags are re-read for each word, so a change to these preferences takes
        // effect from the next word.
        SharedPreferences preferences = this.mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0);
        this.letterSound = preferences.getBoolean("AbdcLetterSound", true);
        this.wordAnimate = preferences.getBoolean("AbdcWordAnimate", true);
        int count = this.words.size();
        // Shows a one-based position: index 0 of 20 words gives 爱背单词（第1/20个）.
        String title = String.format(Locale.CHINESE, "爱背单词（第%d/%d个）", index + 1, count);
        this.titleView.setText(title);
        this.wordView.setText(this.currentWord.word);
        // Pipe characters in the meaning become HTML line breaks, so "a|b" renders as two lines.
        this.meaningView.setText(Html.fromHtml(this.currentWord.meaning.replace("|", "<br>")));
        this.phoneticView.setText(this.currentWord.phonetic);
        AudioPlayClickListener2 audioListener = new AudioPlayClickListener2(this);
        // An audio icon is enabled only when the record names a file; with a non-empty local copy
        // its tag is the local path, otherwise the tag is the remote URL and a background download
        // to that path starts.
        if (!TextUtils.isEmpty(this.currentWord.audioFile)) {
        	this.audio0Icon.setImageLevel(1);
        	this.audio0Icon.setOnClickListener(audioListener);
        	this.audio0Icon.setEnabled(true);
        	this.audio0Path = this.audioDir + this.currentWord.audioFile;
            File audioFile = new File(this.audio0Path);
            if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0L) {
            	this.audio0Icon.setTag(this.audio0Path);
            } else {
            	this.audio0Icon.setTag(this.currentWord.audioUrl);
                // The second AbdcUiUpdater argument picks the target: 0 for the first clip, 1 for
                // the second, 2 for the picture.
                BackgroundTask downloadTask = new BackgroundTask(0, new AbdcUiUpdater(this, 0));
                downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, this.currentWord.audioUrl, this.audio0Path);
            }
        } else {
        	this.audio0Icon.setImageLevel(0);
        	this.audio0Icon.setEnabled(false);
        }

        // The second clip follows the same rule as the first.
        if (!TextUtils.isEmpty(this.currentWord.altAudioFile)) {
        	this.audio1Icon.setImageLevel(1);
        	this.audio1Icon.setOnClickListener(audioListener);
        	this.audio1Icon.setEnabled(true);
        	this.audio1Path = this.audioDir + this.currentWord.altAudioFile;
            File audioFile = new File(this.audio1Path);
            if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0L) {
            	this.audio1Icon.setTag(this.audio1Path);
            } else {
            	this.audio1Icon.setTag(this.currentWord.altAudioUrl);
                BackgroundTask downloadTask = new BackgroundTask(0, new AbdcUiUpdater(this, 1));
                downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, this.currentWord.altAudioUrl, this.audio1Path);
            }
        } else {
        	this.audio1Icon.setImageLevel(0);
        	this.audio1Icon.setEnabled(false);
        }

        String imagePath = this.imageDir + this.currentWord.cover;
        File imageFile = new File(imagePath);
        // A missing or zero-length picture is downloaded to imagePath instead of being decoded.
        if (imageFile.exists() && imageFile.length() > 0L) {
        	this.wordImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        } else {
            ImageDownloadTask imageTask = new ImageDownloadTask(new AbdcUiUpdater(this, 2));
            imageTask.executeOnExecutor(HttpRequestTask.cachedExecutor, this.currentWord.imageUrl, imagePath);
        }

        // Exactly one level marker is visible when level is 1, 3 or 5; any other level hides all
        // three.
        if (this.currentWord.level == 1) {
        	this.level1Icon.setVisibility(View.VISIBLE);
        } else {
        	this.level1Icon.setVisibility(View.INVISIBLE);
        }

        if (this.currentWord.level == 3) {
        	this.level2Icon.setVisibility(View.VISIBLE);
        } else {
        	this.level2Icon.setVisibility(View.INVISIBLE);
        }

        if (this.currentWord.level == 5) {
        	this.level3Icon.setVisibility(View.VISIBLE);
        } else {
        	this.level3Icon.setVisibility(View.INVISIBLE);
        }

        SharedPreferences.Editor editor = StringHelper.getPrefsEditor(this.mainActivity, "WSGZYYTBXFiles", 0);
        // Records the last studied word under a key suffixed with the activity's statusCode; apply
        // writes it asynchronously.
        editor.putString("ItemStudied" + this.mainActivity.statusCode, "您背诵了单词 " + this.currentWord.word);
        editor.apply();
        // Autoplay tries the first clip and falls back to the second; if neither icon is enabled
        // nothing plays.
        if (this.audio0Icon.isEnabled()) {
        	audioListener.onClick(this.audio0Icon);
        } else if (this.audio1Icon.isEnabled()) {
        	audioListener.onClick(this.audio1Icon);
        }
    }
}
