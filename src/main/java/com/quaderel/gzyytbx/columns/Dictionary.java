/*
 * Dictionary lookup screen hosted in a fragment. It turns server replies into a session-wide
 * WordBatch of titled DefinitionSections and draws that batch as grouped text boxes, with
 * pronunciation audio, a picture and an optional video. Replies arrive in onServerResponse, keyed
 * by route id. Route 78 fills the batch from the primary reply or, when that reply has no entry
 * array, posts a JSON lookup to an external dictionary service. Route 104 appends the parsed
 * external result, and route 72 reports adding a word. Both parsing paths end in showEntry, which
 * reads only the batch, so the batch kept in the session is redrawn whenever the view is created
 * again. Audio, pictures and videos come from local cache files when present and are otherwise
 * downloaded or streamed, and download targets must resolve inside the book's audio directory.
 */
package com.quaderel.gzyytbx.columns;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import app.pay.AddWordClickListener;
import com.quaderel.gzyytbx.application.MainApp;
import app.ui.dispatch.MultiRoleHolder;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask2;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import app.adapter.MediaErrorHandler;
import app.countdown.PopupController;
import app.countdown.TouchHandler;
import app.list.adapter.MediaPreparedListener;

/**
 * Views are bound in onViewCreated, so showEntry and the reply handler rely on it having run
 * first. Every listener it creates is constructed with this fragment.
 */
public class Dictionary extends HostFragment {
    public Button btClear;
    public View vvSplit;
    public EditText edInput;
    public TextView tvWord;
    public ImageView ivWord;
    public TextView tvPlayvideo;
    public CustomVideoView vvWord;
    public ScrollView svQuery;
    public LinearLayout llDef;
    public FrameLayout flVideo;
    public Button btAddword;
    public ProgressBar pbLoading;

    /**
     * Video position captured in onPause. onResume treats 0 as nothing to resume, so a video
     * paused at its very start is not restarted.
     */
    public int savedPosition;
    /**
     * Cleared in onViewCreated. When true, the next setWordAudio call plays the word audio once,
     * immediately, and clears the flag again.
     */
    public boolean autoPlayPending;
    /**
     * Created in onViewCreated, then stopped, released and set to null in onDestroyView, so it
     * lives only as long as the view.
     */
    public MediaPlayer mediaPlayer;
    /**
     * A single listener instance shared by the headword and by every example line that gets a
     * speaker icon.
     */
    public PlayAudioClickListener playClickListener;
    public AnimationDrawable speakerAnimation;
    /**
     * Per-book directory ending in a slash, so cached file names are appended to it directly. Its
     * canonical form is the boundary that isInsideAudioDir checks against.
     */
    public String audioDir;
    /**
     * The word shown in the input box. showEntry sets it from the batch, and the reply handlers
     * copy it into the batch, the phonetic line and the toast text.
     */
    public String currentWord;
    /**
     * Route 78 replies whose tag differs from this one are ignored, so a reply to an older query
     * cannot overwrite the current result.
     */
    public String pendingRequestTag;
    public int currentIndex;
    public int itemIndex;
    // Fields of the last lookup response
    public String headword, phonetic, subscriptionKey, translatorRegion;
    /**
     * Chooses the direction of the external dictionary request: true looks up zh-Hans to en, false
     * looks up en to zh-Hans.
     */
    public boolean translateToEnglish;
    // infoAttached and done stay false here, so the player is set up and its first frame hides
    // the word image on every prepare; the example requests started for the current translation
    // and the replies counted back.
    public boolean infoAttached, done;
    public int unusedCounter, backTranslationCount;

    /**
     * Starts a BackgroundTask of kind 1 on the shared cached executor with all four strings, but
     * only when the first two are non-empty. Otherwise nothing is sent and no callback fires. The
     * callback is built around the given fragment because the method is static.
     */
    public static void startQueryTask(Dictionary dictionary, String first, String second, String third, String fourth) {
        if (!TextUtils.isEmpty(first) && !TextUtils.isEmpty(second)) {
            new BackgroundTask(1, new ItemPlayClickListener(dictionary))
                    .executeOnExecutor(HttpRequestTask.cachedExecutor, first, second, third, fourth);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the inherited title before inflating. The view is not attached to the container
        // here, because the fragment framework attaches the returned view itself.
        title = "Dictionary";
        return inflater.inflate(R.layout.fragment_dictionary, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player is null when onViewCreated returned before creating it, or after an earlier
        // release. It is stopped only if playing, then released to free the native player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }


    @Override
    public final void onPause() {
        super.onPause();
        // Pausing before reading the position makes the stored value match where playback actually
        // stopped.
        vvWord.pause();
        savedPosition = vvWord.getCurrentPosition();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Example: a stored 12500 seeks to 12.5 s and starts playback. A stored 0 leaves the video
        // idle.
        if (savedPosition != 0) {
            vvWord.seekTo(savedPosition);
            vvWord.start();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "词典查询");
        // Reset here so a freshly created view neither resumes an older video nor auto-plays
        // audio.
        savedPosition =0;
        autoPlayPending = false;
        // Example: bookId 7 gives filesDirPath + "/book7/audio/".
        audioDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/";
        final File audioSubDir = new File(audioDir);
        // If the directory neither exists nor can be created, the method returns before any view
        // lookup below, so none of the view fields or listeners are set for this view.
        if (!(audioSubDir.exists() || audioSubDir.mkdirs())) {
            return;
        }

        btClear = (Button) rootView.findViewById(R.id.btClear);
        vvSplit = rootView.findViewById(R.id.vvSplit);
        edInput = (EditText) rootView.findViewById(R.id.edInput);
        Button btQuery = (Button) rootView.findViewById(R.id.btQuery);
        tvWord = (TextView) rootView.findViewById(R.id.tvWord);
        ivWord = (ImageView) rootView.findViewById(R.id.ivWord);
        tvPlayvideo = (TextView) rootView.findViewById(R.id.tvPlayvideo);
        vvWord = (CustomVideoView) rootView.findViewById(R.id.vvWord);
        svQuery = (ScrollView) rootView.findViewById(R.id.svQuery);
        llDef = (LinearLayout) rootView.findViewById(R.id.llDef);
        flVideo = (FrameLayout) rootView.findViewById(R.id.flVideo);
        btAddword = (Button) rootView.findViewById(R.id.btAddword);
        pbLoading = (ProgressBar) rootView.findViewById(R.id.pbLoading);

        // The result area and spinner start hidden. showEntry reveals the result area once a batch
        // has been drawn.
        svQuery.setVisibility(View.GONE);
        pbLoading.setVisibility(View.GONE);

        vvWord.init();
        // The video view's layout size is recorded on it, and the same params object is given to
        // the image view, so picture and video occupy the same box.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vvWord.getLayoutParams();
        vvWord.videoWidth = lp.width;
        vvWord.videoHeight = lp.height;
        vvWord.setOnTouchListener(new TouchHandler(14, vvWord));
        vvWord.setLayoutParams(lp);
        ivWord.setLayoutParams(lp);
        vvWord.setVisibility(View.GONE);
        ivWord.setVisibility(View.GONE);

        btClear.setVisibility(View.GONE);
        vvSplit.setVisibility(View.GONE);
        tvPlayvideo.setVisibility(View.GONE);
        // One player per view lifetime, released again in onDestroyView.
        mediaPlayer = new MediaPlayer();
        playClickListener = new PlayAudioClickListener(this);

        btQuery.setOnClickListener(new SearchClickListener(this));
        btClear.setOnClickListener(new ClearSearchListener(this));

        tvPlayvideo.setOnClickListener(new HintClickListener(this));
        vvWord.setOnCompletionListener(new CompletionHandler(0, this));
        vvWord.setMyPreparedListener(new MediaPreparedListener(1, this));
        vvWord.setOnErrorListener(new MediaErrorHandler(1, this));

        btAddword.setOnClickListener(new PayClickListener(this));

        // A batch kept in the session from an earlier lookup is redrawn, so returning to the
        // screen shows the last result.
        WordBatch wordBatch = MainApp.session.wordBatch;
        if (wordBatch != null)
            showEntry(wordBatch);
    }

    @Override
    public final void onServerResponse(int routeId, String tag, JSONArray jsonArray, String message) {
        // Route 78 carries the primary lookup reply: four header strings, then an optional array
        // of entry fields at position 4.
        if (routeId == 78) {
            if (tag.equals(pendingRequestTag)) {
                // The session batch is reused and reset when it exists, and created and stored in
                // the session otherwise, before the word is copied into it.
                WordBatch wordBatch = MainApp.session.wordBatch;
                if (wordBatch == null)
                    wordBatch = MainApp.session.wordBatch = new WordBatch();
                else
                    wordBatch.reset();
                wordBatch.wordText = currentWord;
                // Positions 0 to 3 are kept in fields. The key and region are used only if the
                // fallback request below is needed.
                headword = jsonArray.optString(0, "");
                phonetic = jsonArray.optString(1, "");
                subscriptionKey = jsonArray.optString(2, "");
                translatorRegion = jsonArray.optString(3, "");

                // When position 4 is absent, this branch is skipped and the block after it sends
                // the external lookup instead.
                JSONArray defArray = jsonArray.optJSONArray(4);
                if (defArray != null) {
                    String usPhonetic = defArray.optString(0, "");
                    String ukPhonetic = defArray.optString(1, "");
                    // Positions 2 to 7 are file-name and URL pairs. showEntry uses them as
                    // follows: audioFile for word audio, exampleAudioFile for the picture, and
                    // imageFile for the video.
                    MainApp.session.wordBatch.audioFile = defArray.optString(2, "");
                    MainApp.session.wordBatch.audioUrl = defArray.optString(3, "");
                    MainApp.session.wordBatch.exampleAudioFile = defArray.optString(4, "");
                    MainApp.session.wordBatch.exampleAudioUrl = defArray.optString(5, "");
                    MainApp.session.wordBatch.imageFile = defArray.optString(6, "");
                    MainApp.session.wordBatch.imageUrl = defArray.optString(7, "");

                    // Example: word "go" with US "ɡoʊ" and UK "ɡəʊ" gives "go 美: ɡoʊ  英:ɡəʊ". With
                    // only one of them, it follows the word after a space. With neither, the line
                    // is just the word.
                    if (usPhonetic.length() > 0 && ukPhonetic.length() > 0)
                        wordBatch.phonetic = currentWord + " 美: " + usPhonetic + "  英:" + ukPhonetic;
                    else if (usPhonetic.length() > 0)
                        wordBatch.phonetic = currentWord + " " + usPhonetic;
                    else if (ukPhonetic.length() > 0)
                        wordBatch.phonetic = currentWord + " " + ukPhonetic;
                    else
                        wordBatch.phonetic = currentWord;

                    String definition = defArray.optString(13, "");
                    String exampleSent = defArray.optString(14, "");
                    String synonyms = defArray.optString(15, "");
                    String antonyms = defArray.optString(16, "");
                    String homophones = defArray.optString(17, "");
                    String wordDerived = defArray.optString(18, "");
                    String wordRoot = defArray.optString(19, "");
                    String wordPrefix = defArray.optString(20, "");
                    String wordSuffix = defArray.optString(21, "");
                    String wordMatch = defArray.optString(22, "");
                    String wordMemo = defArray.optString(23, "");
                    String wordMore = defArray.optString(24, "");
                    String wordVoc = defArray.optString(25, "");
                    String otherThing = defArray.optString(26, "");
                    String exampleMaterial = defArray.optString(12, "");
                    String exampleTitle = defArray.optString(11, "");
                    String definition2 = defArray.optString(9, "");
                    String exampleSent2 = defArray.optString(10, "");
                    // A positive count at position 27 is what makes showEntry show the add-word
                    // button.
                    MainApp.session.wordBatch.itemCount = defArray.optInt(27, 0);

                    // Each non-empty text becomes one section. entryIndex groups sections:
                    // showEntry opens a new box whenever it differs from the previous section's,
                    // so equal consecutive indices share one box.
                    DefinitionSection definitionSection;
                    String itemBody, audioInf, exampleText, translation;
                    if (definition2.trim().length() > 0) {
                        definitionSection = new DefinitionSection("【释义】", false);
                        definitionSection.entryIndex = 0;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        // Each caret-separated piece becomes its own line, and so its own text
                        // view.
                        String[] chunks = definition2.split("\\^");
                        for (String chunk : chunks)
                            definitionSection.addLine(chunk);
                    }

                    // Requires more than five non-blank characters. Shorter text adds no example
                    // section.
                    if (exampleSent2.trim().length() > 5) {
                        definitionSection = new DefinitionSection("【例句】", true);
                        definitionSection.entryIndex = 0;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        // Sentences are split on CRLF and paired by position with the ##-separated
                        // titles and materials. A sentence beyond either list gets an empty string
                        // for that part.
                        String[] chunks = exampleSent2.split("\r\n");
                        String[] titles = exampleTitle.split("##");
                        String[] materials = exampleMaterial.split("##");
                        for (int index = 0; index < chunks.length; index++) {
                            String chunk = chunks[index];
                            audioInf = "";
                            if (index < titles.length) audioInf = titles[index];
                            exampleText = "";
                            if (index < materials.length) exampleText = materials[index];
                            itemBody = chunk;
                            translation = "";
                            int question = chunk.indexOf("##");
                            if (question >= 0) {
                                itemBody = chunk.substring(0, question);
                                translation = chunk.substring(question + 2);
                            }

                            definitionSection.addLine(itemBody);
                            // Three lines per sentence, in this order. The marker line in the
                            // middle is never shown; it gives the preceding body line its audio,
                            // with the title used as the cached file name and the material as the
                            // download URL.
                            definitionSection.addLine("##" + audioInf + "##" + exampleText);
                            definitionSection.addLine(translation);
                        }
                    }

                    if (definition.length() > 0) {
                        definitionSection = new DefinitionSection("【音节】", false);
                        definitionSection.entryIndex = 1;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(definition);
                    }

                    if (exampleSent.length() > 0) {
                        definitionSection = new DefinitionSection("【变化】", false);
                        definitionSection.entryIndex = 2;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(exampleSent);
                    }

                    if (synonyms.length() > 0) {
                        definitionSection = new DefinitionSection("【近义词】", false);
                        definitionSection.entryIndex = 3;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        // Example: "big##large" becomes "big. large".
                        synonyms = synonyms.replace("##", ". ");
                        definitionSection.addLine(synonyms);
                    }

                    if (antonyms.length() > 0) {
                        definitionSection = new DefinitionSection("【反义词】", false);
                        // Shares entryIndex 3 with the synonym and homophone sections, and the
                        // three are added consecutively, so any that are present land in one box.
                        definitionSection.entryIndex = 3;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        antonyms = antonyms.replace("##", ". ");
                        definitionSection.addLine(antonyms);
                    }

                    if (homophones.length() > 0) {
                        definitionSection = new DefinitionSection("【同音词】", false);
                        definitionSection.entryIndex = 3;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        homophones = homophones.replace("##", ". ");
                        definitionSection.addLine(homophones);
                    }

                    if (wordDerived.length() > 0) {
                        definitionSection = new DefinitionSection("【词义推导】", false);
                        definitionSection.entryIndex = 4;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordDerived);
                    }

                    if (wordRoot.length() > 0) {
                        definitionSection = new DefinitionSection("【词根】", false);
                        definitionSection.entryIndex = 5;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordRoot);
                    }

                    if (wordPrefix.length() > 0) {
                        definitionSection = new DefinitionSection("【前缀】", false);
                        // Root, prefix and suffix all use entryIndex 5 and are added
                        // consecutively, so they share one box.
                        definitionSection.entryIndex = 5;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordPrefix);
                    }

                    if (wordSuffix.length() > 0) {
                        definitionSection = new DefinitionSection("【后缀】", false);
                        definitionSection.entryIndex = 5;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordSuffix);
                    }

                    if (wordMatch.length() > 0) {
                        definitionSection = new DefinitionSection("【搭配】", false);
                        definitionSection.entryIndex = 6;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordMatch);
                    }

                    if (wordMemo.length() > 0) {
                        definitionSection = new DefinitionSection("【助记】", false);
                        definitionSection.entryIndex = 7;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordMemo);
                    }

                    if (wordMore.length() > 0) {
                        definitionSection = new DefinitionSection("【辨析】", false);
                        definitionSection.entryIndex = 8;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordMore);
                    }

                    if (wordVoc.length() > 0) {
                        definitionSection = new DefinitionSection("【拼读】", false);
                        definitionSection.entryIndex = 9;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(wordVoc);
                    }

                    if (otherThing.length() > 0) {
                        definitionSection = new DefinitionSection("【趣记】", false);
                        definitionSection.entryIndex = 10;
                        MainApp.session.wordBatch.words.add(definitionSection);
                        definitionSection.addLine(otherThing);
                    }

                    // Returning here keeps the fallback request below from also being sent.
                    showEntry(MainApp.session.wordBatch);
                    return;
                }
                {
                    // Fallback when no entry array came back. A body of the form [{"Text": word}]
                    // is posted with the reply's key and region as headers, in the direction
                    // chosen by translateToEnglish.
                    String tarUrl = translateToEnglish ? "https://api.cognitive.microsofttranslator.com/dictionary/lookup?api-version=3.0&from=zh-Hans&to=en"
                            : "https://api.cognitive.microsofttranslator.com/dictionary/lookup?api-version=3.0&from=en&to=zh-Hans";
                    HashMap<String, String> tarHeads = new HashMap<>();
                    tarHeads.put("Content-Encoding", "gzip");
                    tarHeads.put("Content-Type", "application/json");
                    tarHeads.put("Ocp-Apim-Subscription-Key", subscriptionKey);
                    tarHeads.put("Ocp-Apim-Subscription-Region", translatorRegion);
                    jsonArray = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("Text", currentWord);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                    String tarPost = jsonArray.toString();
                    // Runs on the shared cached executor with a callback built around this
                    // fragment. This branch draws nothing itself.
                    new HttpRequestTask2(tarUrl, tarHeads, tarPost, new ItemPlayClickListener(this)).executeOnExecutor(HttpRequestTask.cachedExecutor);
                }
            }
        } else if (routeId == 72) {
            // Route 72 reports adding the current word. It is ignored when no batch exists, and
            // only the message "OK" counts as success and sets the session flag.
            if (MainApp.session.wordBatch == null) return;
            String tarword = currentWord;
            String tarPrase = message.equals("OK") ? ("添加单词“" + tarword + "”成功。") : ("未能正确添加单词“" + tarword + "，请稍后再试。");
            Toast.makeText(mainActivity, tarPrase, Toast.LENGTH_SHORT).show();
            if (message.equals("OK")) {
                MainApp.session.wordAdded = true;
            }
        } else if (routeId == 104) {
            if (MainApp.session.wordBatch == null) return;
            // An empty or missing reply still redraws the batch, with a not-found note after the
            // word.
            if (jsonArray == null || jsonArray.length() <= 0) {
                MainApp.session.wordBatch.phonetic = currentWord + "  抱歉，没有查到这个单词。";
                showEntry(MainApp.session.wordBatch);
                return;
            }
            String audioUrl, audioName, ukSound;
            DefinitionSection dfBatch;
            JSONObject extraDoc;
            // Position 0 selects the layout of the rest of the array. Values 0 and 1 are parsed
            // below, and any other value shows the not-found note.
            int callSrc = jsonArray.optInt(0, 0);

            // Position 1 holds an audio URL at index 1, a translation text at 2 and an alternative
            // audio URL at 3. A missing array reads as all empty.
            JSONArray subDoc = jsonArray.optJSONArray(1);
            if (subDoc == null) subDoc = new JSONArray();
            audioUrl = subDoc.optString(1, "");
            ukSound = subDoc.optString(2, "");
            audioName = subDoc.optString(3, "");
            // Clearing the file name makes showEntry stream from audioUrl rather than look for a
            // cached file, provided the URL is longer than three characters.
            MainApp.session.wordBatch.audioFile = "";

            // Sections are appended to the batch as it stands; this route does not reset it.
            if (ukSound.length() > 0) {
                dfBatch = new DefinitionSection("【译文】", false);
                dfBatch.entryIndex = 0;
                MainApp.session.wordBatch.words.add(dfBatch);
                dfBatch.addLine(ukSound);
            }
            if (callSrc == 0) {
                MainApp.session.wordBatch.audioUrl = audioName;

                JSONArray def1Array, def2Array, def3Array;
                def1Array = jsonArray.optJSONArray(2);
                def2Array = jsonArray.optJSONArray(3);
                def3Array = jsonArray.optJSONArray(4);
                extraDoc = jsonArray.optJSONObject(5);
                StringBuilder accBuilder = new StringBuilder();
                // Example: ["走","null","去"] skips the literal null and joins to "走；去" once the
                // trailing separator is removed, giving the line "go [走；去]".
                if (def1Array != null && def1Array.length() > 0) {
                    for (int inx = 0; inx < def1Array.length(); inx++) {
                        String magic = def1Array.optString(inx, "");
                        if (magic == null || magic.equals("null") || magic.equals("NULL"))
                            continue;
                        accBuilder.append(magic).append("；");
                    }
                }
                if (accBuilder.length() > 0) {
                    accBuilder.deleteCharAt(accBuilder.length() - 1);
                    MainApp.session.wordBatch.phonetic = currentWord + " [" + accBuilder + "]";
                } else
                    MainApp.session.wordBatch.phonetic = currentWord;

                // Every entry, the last included, is followed by a separator and an HTML break.
                if (def2Array != null && def2Array.length() > 0) {
                    StringBuilder itemNoodle = new StringBuilder();
                    for (int inx = 0; inx < def2Array.length(); inx++) {
                        String magic = def2Array.optString(inx, "");
                        itemNoodle.append(magic);
                        itemNoodle.append("；<br>");
                    }
                    dfBatch = new DefinitionSection("【参考释义】", true);
                    dfBatch.entryIndex = 0;
                    MainApp.session.wordBatch.words.add(dfBatch);
                    dfBatch.addLine(itemNoodle.toString());
                }

                // Each entry is followed by an HTML break, and the whole text is one line of an
                // HTML-rendered section.
                if (def3Array != null && def3Array.length() > 0) {
                    StringBuilder noodleBuilder = new StringBuilder();
                    for (int inx = 0; inx < def3Array.length(); inx++) {
                        String magic = def3Array.optString(inx, "");
                        noodleBuilder.append(magic);
                        noodleBuilder.append("<br>");
                    }
                    dfBatch = new DefinitionSection("【解释】", true);
                    dfBatch.entryIndex = 0;
                    MainApp.session.wordBatch.words.add(dfBatch);
                    dfBatch.addLine(noodleBuilder.toString());
                }

                // Each labelled line is added only when its key has a non-empty value. The &nbsp;
                // indents and <br> breaks depend on HTML rendering.
                if (extraDoc != null) {
                    StringBuilder itemNoodle = new StringBuilder();
                    itemNoodle.append(extraDoc.optString("from", "").length() > 0 ?
                            ("&nbsp;&nbsp;来源：" + extraDoc.optString("from", "") + "<br>") : "");
                    itemNoodle.append(extraDoc.optString("grammer", "").length() > 0 ?
                            ("&nbsp;&nbsp;用法：" + extraDoc.optString("grammer", "") + "<br>") : "");
                    itemNoodle.append(extraDoc.optString("pinyin", "").length() > 0 ?
                            ("&nbsp;&nbsp;拼音：" + extraDoc.optString("pinyin", "") + "<br>") : "");
                    itemNoodle.append(extraDoc.optString("explain", "").length() > 0 ?
                            ("&nbsp;&nbsp;含义：" + extraDoc.optString("explain", "") + "<br>") : "");
                    itemNoodle.append(extraDoc.optString("example", "").length() > 0 ?
                            ("&nbsp;&nbsp;例句：" + extraDoc.optString("example", "") + "<br>") : "");
                    itemNoodle.append(extraDoc.optString("synonyms", "").length() > 0 ?
                            ("&nbsp;&nbsp;同义：" + extraDoc.optString("synonyms", "") + "<br>") : "");
                    itemNoodle.append(extraDoc.optString("antonym", "").length() > 0 ?
                            ("&nbsp;&nbsp;反义：" + extraDoc.optString("antonym", "") + "<br>") : "");

                    // Added whenever the object exists, even if every key was empty and the
                    // section has no visible text.
                    dfBatch = new DefinitionSection("【成语】", true);
                    dfBatch.entryIndex = 0;
                    MainApp.session.wordBatch.words.add(dfBatch);
                    dfBatch.addLine(itemNoodle.toString());
                }
            } else if (callSrc == 1) {
                // This layout takes the URL at position 1 of the header array, and reads the
                // definition array at 2, the word-forms object at 3 and the near-synonym list at
                // 4.
                MainApp.session.wordBatch.audioUrl = audioUrl;
                JSONArray def1Array, def2Array;
                def1Array = jsonArray.optJSONArray(2);
                extraDoc = jsonArray.optJSONObject(3);
                def2Array = jsonArray.optJSONArray(4);

                String magic;
                if (def1Array != null && def1Array.length() > 0) {
                    magic = "";
                    StringBuilder noodleBuilder = new StringBuilder();
                    for (int inx = 0; inx < def1Array.length(); inx++) {
                        // Each entry is [pronunciation object, part-of-speech list, meaning rows].
                        // Pronunciations accumulate into one string across all entries.
                        JSONArray ukDef = def1Array.optJSONArray(inx);
                        if (ukDef != null) {
                            JSONObject objectPara = ukDef.optJSONObject(0);
                            JSONArray jsonType = ukDef.optJSONArray(1);
                            JSONArray wordDef = ukDef.optJSONArray(2);

                            // Example: uk "ɡəʊ" and us "ɡoʊ" give "(英音)[ɡəʊ]/(美音)[ɡoʊ]/", and the
                            // final slash is cut. A semicolon is then appended after each entry,
                            // null entries included.
                            if (objectPara != null) {
                                if (objectPara.optString("uk", "").length() > 0)
                                    magic += "(英音)[" + objectPara.optString("uk", "") + "]/";
                                if (objectPara.optString("us", "").length() > 0)
                                    magic += "(美音)[" + objectPara.optString("us", "") + "]/";
                                if (magic.length() > 0)
                                    magic = magic.substring(0, magic.length() - 1);
                            }
                            int wordCount = wordDef.length();
                            int typeCount = jsonType.length();
                            // Each meaning row becomes one line, with its parts joined by
                            // semicolons.
                            for (int index = 0; index < wordCount; index++) {
                                StringBuilder itemNoodle = new StringBuilder();
                                JSONArray subNoodle = wordDef.optJSONArray(index);
                                for (int subIndex = 0; subIndex < subNoodle.length(); subIndex++) {
                                    itemNoodle.append(subNoodle.optString(subIndex, ""));
                                    itemNoodle.append("；");
                                }
                                // Example: meanings ["run","go"] with type "v." give
                                // "v.&nbsp;run；go；".
                                if (index < typeCount) {
                                    itemNoodle.insert(0, jsonType.optString(index, "") + "&nbsp;");
                                }
                                noodleBuilder.append(itemNoodle);
                                noodleBuilder.append("<br>");
                            }
                        }
                        magic = magic + "；";
                    }

                    // All rows of all entries go into a single HTML section, with one <br> per
                    // row.
                    dfBatch = new DefinitionSection("【词义】", true);
                    dfBatch.entryIndex = 0;
                    MainApp.session.wordBatch.words.add(dfBatch);
                    dfBatch.addLine(noodleBuilder.toString());
                } else
                    magic = "";

                // The accumulated pronunciation string follows the word. It is empty when no
                // definition array came back.
                MainApp.session.wordBatch.phonetic = currentWord + " " + magic;
                if (extraDoc != null) {
                    StringBuilder itemNoodle = new StringBuilder();

                    // Each known key holds a list of forms joined with slashes, the trailing slash
                    // removed. Math.max keeps an empty list from producing a negative end index.
                    // Example: ["went"] gives "went/", then "went".
                    JSONArray wordDef = extraDoc.optJSONArray("pl");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;复数：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    wordDef = extraDoc.optJSONArray("third");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;第三人称单数：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    wordDef = extraDoc.optJSONArray("ing");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;进行时：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    wordDef = extraDoc.optJSONArray("past");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;过去时：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    wordDef = extraDoc.optJSONArray("done");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;完成时：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    wordDef = extraDoc.optJSONArray("er");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;比较级：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    wordDef = extraDoc.optJSONArray("est");
                    if (wordDef != null) {
                        magic = "";
                        itemNoodle.append("&nbsp;&nbsp;最高级：");
                        for (int subIndex = 0; subIndex < wordDef.length(); subIndex++) {
                            magic += wordDef.optString(subIndex, "") + "/";
                        }
                        itemNoodle.append(new StringBuilder(magic.substring(0, Math.max(0, magic.length() - 1))));
                        itemNoodle.append("<br>");
                    }

                    // Added whenever the forms object exists, containing whichever labelled lines
                    // were found.
                    dfBatch = new DefinitionSection("【词形变化】", true);
                    dfBatch.entryIndex = 1;
                    MainApp.session.wordBatch.words.add(dfBatch);
                    dfBatch.addLine(itemNoodle.toString());
                }

                // Near-synonyms get a slash after every item, the last included, and are shown as
                // plain text in their own box.
                if (def2Array != null && def2Array.length() > 0) {
                    StringBuilder itemNoodle = new StringBuilder();
                    for (int inx = 0; inx < def2Array.length(); inx++) {
                        magic = def2Array.optString(inx, "");
                        itemNoodle.append(magic);
                        itemNoodle.append("/");
                    }
                    dfBatch = new DefinitionSection("【近义词】", false);
                    dfBatch.entryIndex = 2;
                    MainApp.session.wordBatch.words.add(dfBatch);
                    dfBatch.addLine(itemNoodle.toString());
                }
            } else
                MainApp.session.wordBatch.phonetic = currentWord + "  抱歉，没有查到这个单词。";

            // Both layouts and the not-found case finish by redrawing the batch.
            showEntry(MainApp.session.wordBatch);
        }
    }

    /**
     * Gives the headword a 16dp animated speaker icon with 8dp padding, and stores the file path
     * or URL in the view's tag. A pending auto-play request clicks it once through the shared
     * listener, then clears the flag.
     */
    public final void setWordAudio(String audioUrl) {
        Drawable icPlayaudio = getResources().getDrawable(R.drawable.animation_playaudio);
        int audioIconSize = getResources().getDimensionPixelSize(R.dimen.App_size_dp16);
        icPlayaudio.setBounds(0, 0, audioIconSize, audioIconSize);
        tvWord.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
        tvWord.setCompoundDrawables(icPlayaudio, null, null, null);
        tvWord.setTag(audioUrl);
        tvWord.setOnClickListener(playClickListener);
        if (autoPlayPending) {
            playClickListener.onClick(tvWord);
            autoPlayPending = false;
        }
    }

    /**
     * Same icon at 14dp with no padding, for an example line, with its path stored in the tag. It
     * never auto-plays.
     */
    public final void setPlayIcon(TextView targetView, String audioUrl) {
        Drawable icPlayaudio = getResources().getDrawable(R.drawable.animation_playaudio);
        int audioIconSize = getResources().getDimensionPixelSize(R.dimen.App_size_dp14);
        icPlayaudio.setBounds(0, 0, audioIconSize, audioIconSize);
        targetView.setCompoundDrawablePadding(0);
        targetView.setCompoundDrawables(icPlayaudio, null, null, null);
        targetView.setTag(audioUrl);
        targetView.setOnClickListener(playClickListener);
    }



    /**
     * Resolves both paths canonically and accepts the name only if it lands strictly below the
     * audio directory. Example: "../x.mp3" resolves to the parent and fails. "" resolves to the
     * directory itself and fails the separator test. "a/b.mp3" passes. An IOException counts as
     * outside.
     */
    private boolean isInsideAudioDir(String name) {
        try {
            File base = new File(audioDir).getCanonicalFile();
            File target = new File(base, name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Draws a batch onto the bound views. It depends only on the batch, the audio directory and
     * app-wide settings, so it serves both fresh replies and a recreated view.
     */
    public final void showEntry(WordBatch wordBatch) {
        int index;
        currentWord = wordBatch.wordText;
        edInput.setText(currentWord);
        tvWord.setText(wordBatch.phonetic);

        // The add-word button is shown only for a positive item count.
        if (wordBatch.itemCount > 0)
            btAddword.setVisibility(View.VISIBLE);
        else
            btAddword.setVisibility(View.GONE);

        // The media frame is shown when either a video name or a picture name is set.
        if (wordBatch.imageFile.length() > 0 || wordBatch.exampleAudioFile.length() > 0)
            flVideo.setVisibility(View.VISIBLE);
        else
            flVideo.setVisibility(View.GONE);

        String tarFile, bakFile;

        // Word audio: a non-empty cached file is used directly. Otherwise the file is downloaded
        // into that path, but only when the URL is longer than three characters and the name stays
        // inside the audio directory; the download callback holds the target path. With no file
        // name, the URL itself is used. With neither, the speaker icon and click are removed.
        if (wordBatch.audioFile.length() > 0) {
            tarFile = audioDir + wordBatch.audioFile;
            File tarObj = new File(tarFile);
            if (tarObj.exists() && tarObj.isFile() && tarObj.length() > 0)
                setWordAudio(tarFile);
            else if (wordBatch.audioUrl.length() > 3 && isInsideAudioDir(wordBatch.audioFile)) {
                bakFile = tarFile;
                new BackgroundTask(0, new MultiRoleHolder(this, bakFile, 9, false)).executeOnExecutor(HttpRequestTask.cachedExecutor, wordBatch.audioUrl, bakFile);
            }
        } else if (wordBatch.audioUrl.length() > 3) {
            tarFile = wordBatch.audioUrl;
            setWordAudio(tarFile);
        } else {
            tvWord.setCompoundDrawables(null, null, null, null);
            tvWord.setOnClickListener(null);
        }

        // exampleAudioFile names the picture. A non-empty cached file is decoded at once.
        // Otherwise it is downloaded from exampleAudioUrl into the audio directory, with the image
        // view already shown.
        if (wordBatch.exampleAudioFile.length() > 0 && isInsideAudioDir(wordBatch.exampleAudioFile)) {
            boolean isNew = true;
            File refFile = new File(audioDir + wordBatch.exampleAudioFile);
            if (refFile.exists() && refFile.isFile() && refFile.length() > 0)
                isNew = false;
            ivWord.setVisibility(View.VISIBLE);
            if (isNew) {
                new ImageDownloadTask(new ItemPlayClickListener(this)).executeOnExecutor(HttpRequestTask.cachedExecutor, wordBatch.exampleAudioUrl, audioDir + wordBatch.exampleAudioFile);
            } else {
                ivWord.setImageBitmap(BitmapFactory.decodeFile(audioDir + wordBatch.exampleAudioFile));
            }
        } else
            ivWord.setVisibility(View.GONE);

        // The video hint is hidden when the ads flag is set. Otherwise it needs a video name
        // longer than two characters.
        if (MainApp.adsDisabled)
            tvPlayvideo.setVisibility(View.GONE);
        else if (wordBatch.imageFile != null && wordBatch.imageFile.length() > 2) {
            // Example: bookId 7 and name "v.mp4" look for videoCacheDir + "7_v.mp4". If that file
            // is missing, a proxy URL is built from the server URL with the file name appended as
            // a query parameter, provided both URL and name are non-empty.
            tarFile = MainApp.videoCacheDir + MainApp.session.bookId + "_" + wordBatch.imageFile;
            bakFile = null;
            File tarObj = new File(tarFile);
            if (tarObj.exists() && tarObj.isFile() && tarObj.length() > 0)
                bakFile = tarFile;
            if (bakFile != null) {
                vvWord.setVideoPath(bakFile);
                tvPlayvideo.setVisibility(View.VISIBLE);
            } else {

                String videoFinalUrl = wordBatch.imageUrl;
                String videoFileName = wordBatch.imageFile;

                if (!TextUtils.isEmpty(videoFinalUrl) && !TextUtils.isEmpty(videoFileName)) {
                    // Play through the caching proxy
                    String proxyUrl = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(videoFinalUrl + "&filename=" + videoFileName));

                    vvWord.setVideoPath(proxyUrl);
                    tvPlayvideo.setVisibility(View.VISIBLE);
                }
            }
        } else
            tvPlayvideo.setVisibility(View.GONE);

        // The children of each old box are removed before the boxes themselves, clearing the
        // previous word's views.
        for (index = 0; index < llDef.getChildCount(); index++) {
            LinearLayout tempLayout = (LinearLayout) llDef.getChildAt(index);
            if (tempLayout == null) continue;
            tempLayout.removeAllViews();
        }
        llDef.removeAllViews();

        LinearLayout tempLayout = null;
        DefinitionSection tempSection;
        int index2;
        index = 0;
        int currentId = -1;
        // Example: sections with entryIndex 0,0,1,3,3,3 produce three boxes holding two, one and
        // three sections. currentId starts at -1, so the first section always opens a box.
        while (index < wordBatch.words.size()) {
            tempSection = wordBatch.words.get(index++);
            if (currentId != tempSection.entryIndex) {
                tempLayout = new LinearLayout(mainActivity);
                tempLayout.setOrientation(LinearLayout.VERTICAL);

                tempLayout.setBackgroundResource(R.drawable.shape_item_view);
                tempLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp4));

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                tempLayout.setLayoutParams(lp);

                llDef.addView(tempLayout);

            }
            currentId = tempSection.entryIndex;

            if (tempLayout == null) continue;
            TextView headingView = new TextView(mainActivity);
            headingView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, 0);
            headingView.setTextColor(Color.BLACK);
            headingView.setText(tempSection.title);
            tempLayout.addView(headingView);

            // currentHost is reset for each section, so a marker line that comes before any text
            // line of its section is ignored.
            index2 = 0;
            TextView currentHost = null;
            while (index2 < tempSection.lines.size()) {
                // Lines are trimmed, and blank ones, such as a missing translation, are skipped.
                String item = tempSection.lines.get(index2++).trim();
                if (item.equals("")) continue;
                // A marker "##name##url" attaches audio to the last text line. Example:
                // "##ex1.mp3##u" gives file ex1.mp3 and URL u. An empty name leaves the URL empty,
                // so nothing is downloaded. A cached file gets the icon at once; otherwise the
                // download task is handed the host view.
                if (item.length() > 2 && item.startsWith("##")) {
                    if (currentHost != null) {
                        String fullUrl = item.substring(2);
                        String audioUrl = "";
                        String urlTag = "##";
                        int ender = fullUrl.indexOf(urlTag);
                        if (ender > 0) {
                            audioUrl = fullUrl.substring(ender + urlTag.length());
                            fullUrl = fullUrl.substring(0, ender);
                        }
                        tarFile = audioDir + fullUrl;
                        File tarObj = new File(tarFile);
                        if (tarObj.exists() && tarObj.isFile() && tarObj.length() > 0) {
                            setPlayIcon(currentHost, tarFile);
                        } else {
                            if (audioUrl.length() > 0 && isInsideAudioDir(fullUrl)) {
                                bakFile = tarFile;
                                new BackgroundTask(0, new PopupController(this, bakFile, currentHost, 9)).executeOnExecutor(HttpRequestTask.cachedExecutor, audioUrl, bakFile);
                            }
                        }
                    }
                    continue;
                }
                // Underlined spans are wrapped in a coloured font tag. Whether a line goes through
                // Html.fromHtml or is set as plain text depends on the section's collapsible flag.
                String listoring = item.replace("<u>", "<u><font color=\"#F96037\">").replace("</u>", "</font></u>");
                currentHost = new TextView(mainActivity);
                currentHost.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                currentHost.setTextColor(getResources().getColor(R.color.colorLightBlack));
                if (tempSection.collapsible)
                    currentHost.setText(Html.fromHtml(listoring));
                else
                    currentHost.setText(listoring);
                tempLayout.addView(currentHost);
            }
        }

        // The result area is revealed only after all boxes are built. The final runnable is queued
        // on the headword view, to run after the current UI work.
        svQuery.setVisibility(View.VISIBLE);
        tvWord.post(new AddWordClickListener(9, this));
    }
}
