/*
 * Builds the phonetic home screen and turns two server replies into navigation. onCreateView
 * inflates the layout, then onViewCreated binds the buttons, hides twenty-one rows when the
 * session is purchased or ads are disabled, and attaches one shared tab-click listener.
 * onServerResponse handles reply 138 by choosing a cached or proxied video address for
 * GameState.videoUrl and opening the video screen. It handles reply 137 by building a PhoneticItem
 * list, starting background downloads of two audio files, storing the list in GameState.items and
 * opening the detail screen. isInCacheDir checks each cache path built from a server file name
 * before that path is used.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import app.text.StringHelper;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import org.json.JSONArray;

import app.data.GameState;

import app.drawing.DeviceInfoProvider;

import app.model.AudioRecord;
import app.model.PhoneticItem;

import app.phonetic.listeners.PhoneticHomeTabClick;

/**
 * 国际音标首页
 * Fragment for the phonetic home page.
 * This fragment displays the main interface for phonetic learning,
 * including buttons for different sections like vowels, consonants, etc.
 */
public class PhoneticHome extends HostFragment {

    /**
     * Holds the R.id.jieshao_bt button once onViewCreated runs; like the other public fields here
     * it is reachable from the tab listener, which is given this fragment.
     */
    public TextView introButton;

    /**
     * Never assigned in this class; the 137 branch runs it through Integer.parseInt, which throws
     * NumberFormatException on null or non-numeric text, so it must hold a decimal integer before
     * that reply arrives.
     */
    public String categoryId;

    /**
     * Holds the R.id.yuanyin_bt button and gets the shared tab listener.
     */
    public TextView prevButton;

    /**
     * Holds the R.id.fuyin_ll layout; this class only stores it.
     */
    public LinearLayout consonantLayout;

    /**
     * Holds the R.id.yuanyin_ll layout; this class only stores it.
     */
    public LinearLayout resultIcon;

    public TextView consonantButton;

    /**
     * Sets the inherited title before inflating; attachToRoot is false because the fragment
     * framework adds the returned view to the container itself.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PhoneticHome";
        return inflater.inflate(R.layout.fragment_phonetichome, container, false);
    }

    /**
     * Binds views, hides rows for paying or ad-free sessions, and wires every clickable view to
     * one listener; the inherited rootView and mainActivity are read only after the super call.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        mainActivity.setBarTitles(null, "国际音标");

        prevButton = rootView.findViewById(R.id.yuanyin_bt);
        consonantButton = rootView.findViewById(R.id.fuyin_bt);
        introButton = rootView.findViewById(R.id.jieshao_bt);

        consonantLayout = rootView.findViewById(R.id.fuyin_ll);
        resultIcon = rootView.findViewById(R.id.yuanyin_ll);
        // Rows ll1 to ll21 are looked up only so the block below can hide them.
        LinearLayout ll1 = rootView.findViewById(R.id.ll1);
        LinearLayout ll2 = rootView.findViewById(R.id.ll2);
        LinearLayout ll3 = rootView.findViewById(R.id.ll3);
        LinearLayout ll4 = rootView.findViewById(R.id.ll4);
        LinearLayout ll5 = rootView.findViewById(R.id.ll5);
        LinearLayout ll6 = rootView.findViewById(R.id.ll6);
        LinearLayout ll7 = rootView.findViewById(R.id.ll7);
        LinearLayout ll8 = rootView.findViewById(R.id.ll8);
        LinearLayout ll9 = rootView.findViewById(R.id.ll9);
        LinearLayout ll10 = rootView.findViewById(R.id.ll10);
        LinearLayout ll11 = rootView.findViewById(R.id.ll11);
        LinearLayout ll12 = rootView.findViewById(R.id.ll12);
        LinearLayout ll13 = rootView.findViewById(R.id.ll13);
        LinearLayout ll14 = rootView.findViewById(R.id.ll14);
        LinearLayout ll15 = rootView.findViewById(R.id.ll15);
        LinearLayout ll16 = rootView.findViewById(R.id.ll16);
        LinearLayout ll17 = rootView.findViewById(R.id.ll17);
        LinearLayout ll18 = rootView.findViewById(R.id.ll18);
        LinearLayout ll19 = rootView.findViewById(R.id.ll19);
        LinearLayout ll20 = rootView.findViewById(R.id.ll20);
        LinearLayout ll21 = rootView.findViewById(R.id.ll21);

        // GONE removes all twenty-one rows from layout space when either flag is true; otherwise
        // they keep the visibility set in the layout file.
        if(MainApp.session.purchased || MainApp.adsDisabled) {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            ll5.setVisibility(View.GONE);
            ll6.setVisibility(View.GONE);
            ll7.setVisibility(View.GONE);
            ll8.setVisibility(View.GONE);
            ll9.setVisibility(View.GONE);
            ll10.setVisibility(View.GONE);
            ll11.setVisibility(View.GONE);
            ll12.setVisibility(View.GONE);
            ll13.setVisibility(View.GONE);
            ll14.setVisibility(View.GONE);
            ll15.setVisibility(View.GONE);
            ll16.setVisibility(View.GONE);
            ll17.setVisibility(View.GONE);
            ll18.setVisibility(View.GONE);
            ll19.setVisibility(View.GONE);
            ll20.setVisibility(View.GONE);
            ll21.setVisibility(View.GONE);
        }

        // Set click listeners for various phonetic categories
        PhoneticHomeTabClick tabClick = new PhoneticHomeTabClick(this);
        // One listener instance, built around this fragment, serves the three buttons and the text
        // views below.
        prevButton.setOnClickListener(tabClick);
        consonantButton.setOnClickListener(tabClick);
        introButton.setOnClickListener(tabClick);

        // Twenty-seven text views, tv_50435 to tv_50453 and tv_50460 to tv_50467, share the same
        // listener.
        rootView.findViewById(R.id.tv_50435).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50436).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50437).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50438).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50439).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50440).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50441).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50442).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50443).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50444).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50445).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50446).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50447).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50448).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50449).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50450).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50451).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50452).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50453).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50460).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50461).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50462).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50463).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50464).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50465).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50466).setOnClickListener(tabClick);
        rootView.findViewById(R.id.tv_50467).setOnClickListener(tabClick);
    }

    /**
     * Dispatches on the request id; any id other than 137 or 138 is ignored, as are errMsg and
     * msg.
     */
    @Override
    public final void onServerResponse(int id, String errMsg, JSONArray array, String msg) {
        if(id == 138) {// phonetic introduction video
            // A null or empty reply does nothing; only row 0 of the reply is read.
            if(array != null && array.length() > 0) {
                JSONArray dataItem;
                dataItem = array.optJSONArray(0);
                String videoFName = "";
                String videoUrl = "";
                // Column 7 holds the video file name and column 8 its server URL; optString yields
                // "" for missing columns.
                videoFName = dataItem.optString(7, "");
                videoUrl = dataItem.optString(8, "");

                // With no file name nothing is stored and no navigation happens.
                if( !TextUtils.isEmpty(videoFName) ) {
                    // The cache path joins the video cache directory, the book id, an underscore
                    // and the file name, so book 12 and "a.mp4" end in "12_a.mp4".
                    String videoUrl2 = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.videoCacheDir), MainApp.session.bookId, "_", videoFName);
                    File videoFile = new File(videoUrl2);
                    // The cached copy is used only if the path stays under its directory and names
                    // an existing, non-empty regular file; any other case falls back to streaming.
                    if (isInCacheDir(videoUrl2, videoFName) && videoFile.exists() && videoFile.isFile() && videoFile.length() > 0L) {
                        GameState.videoUrl = videoUrl2;
                    } else {// 直接在线播放
                        // For example, a URL ending in "?id=5" becomes "?id=5&filename=a.mp4"
                        // before serverUrl and the proxy rewrite it.
                        videoUrl = videoUrl + "&filename=" + videoFName;
                        videoUrl2 = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(videoUrl));
                        GameState.videoUrl = videoUrl2;
                    }
                    // Navigate to video viewer
                    mainActivity.navController.navigate(R.id.id_phoneticyulan);
                }
            }
        } else if(id == 137) {// phonetic details
            // Builds the main item from row 0, then example records and paired sound items from
            // its text columns.
            if(array != null && array.length() > 0) {
                ArrayList<PhoneticItem> wordList = new ArrayList<>();

                // {download url, local file path} pairs
                String[] sampleDownload = new String[2];
                // Each download array holds {download url, local file path}, the form
                // BackgroundTask receives.
                String[] soundDownload = new String[2];
                // Columns are read by fixed index; 10, 13 to 16 and 20 are skipped.
                JSONArray dataItem = array.optJSONArray(0);

                String wordChineseName = dataItem.optString(0, "");
                String wordEnglishName = dataItem.optString(1, "");
                String wordPinYin = dataItem.optString(2, "");
                String soundAudioFN = dataItem.optString(3, "");
                String soundAudioURL = dataItem.optString(4, "");
                String wordAudioFN = dataItem.optString(5, "");
                String wordAudioURL = dataItem.optString(6, "");
                String sampleAudioFN = dataItem.optString(7, "");
                String soundText = dataItem.optString(8, "");
                String wordTip = dataItem.optString(9, "");
                String wordNote = dataItem.optString(11, "");
                String wordNote2 = dataItem.optString(12, "");
                String example1 = dataItem.optString(17, "");
                String example2 = dataItem.optString(18, "");
                String example3 = dataItem.optString(19, "");
                String wordSoundText = dataItem.optString(21, "");
                String wordSoundName = dataItem.optString(22, "");
                String wordSoundAudioURL = dataItem.optString(23, "");

                PhoneticItem phoneticWord = new PhoneticItem();
                // Throws before any download or navigation if categoryId is not a decimal integer.
                phoneticWord.target = Integer.parseInt(categoryId);

                phoneticWord.word = wordChineseName;
                phoneticWord.phonetic = wordEnglishName;
                phoneticWord.meaning = wordPinYin;

                // Column 3 is the sound's file name and column 4 its URL, which also becomes the
                // sound download source.
                phoneticWord.soundName = soundAudioFN;
                phoneticWord.audioUrl = soundAudioURL;
                soundDownload[0] = soundAudioURL;
                phoneticWord.audioFile = wordAudioFN;
                // Both fields receive the same column-5 file name.
                phoneticWord.audioFileCopy = wordAudioFN;

                // Column 6 is the URL for the column-5 file, while sampleAudioFile takes column 7.
                phoneticWord.sampleAudio = wordAudioURL;
                phoneticWord.sampleAudioFile = sampleAudioFN;

                phoneticWord.sampleText = soundText;
                phoneticWord.note = wordNote;
                phoneticWord.note2 = wordNote2;
                phoneticWord.tip = wordTip;

                // The download target uses the same cache naming as the video branch, but with the
                // column-3 file name.
                soundDownload[1] = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.videoCacheDir), MainApp.session.bookId, "_", soundAudioFN);

                // 先补充缺失的音标文件
                AsyncTask soundTask = new BackgroundTask(0,
                        new DeviceInfoProvider(15));
                ExecutorService executor = HttpRequestTask.cachedExecutor;
                sampleDownload[0] = wordAudioURL;
                // The download starts only when the target path passes isInCacheDir; otherwise the
                // sound file is not fetched.
                if (isInCacheDir(soundDownload[1], soundAudioFN)) {
                    soundTask.executeOnExecutor(executor, soundDownload);
                }

                // The second download targets the column-5 file name from the column-6 URL, under
                // the same path check.
                sampleDownload[1] = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.videoCacheDir), MainApp.session.bookId, "_", wordAudioFN);
                if (isInCacheDir(sampleDownload[1], wordAudioFN)) {
                    new BackgroundTask(0,
                            new DeviceInfoProvider(15)).executeOnExecutor(HttpRequestTask.cachedExecutor, sampleDownload);
                }

                ArrayList<AudioRecord> records = new ArrayList<>();// 单词例句列表

                AudioRecord audioRecord;
                String[] itemLines, itemFNs, itemURLs;
                // Examples are parsed only when both example1 and example2 exceed three
                // characters; example3 is not checked, and an empty example3 splits into one empty
                // string, so the first record gets "" as its URL.
                if(example1.length() > 3 &&
                        (example2.length() > 3)) {
                    itemLines = example1.split("\r\n");
                    // File names and URLs are matched to lines by index; surplus lines leave
                    // fileName or url unset.
                    itemFNs = example2.split("##");
                    itemURLs = example3.split("##");// URL
                    for(int k=0; k<itemLines.length; k++) {
                        audioRecord = new AudioRecord();
                        audioRecord.playing = false;
                        String itemLine = itemLines[k];
                        int idx = itemLine.indexOf("##");
                        if(idx > 0) {
                            audioRecord.text = itemLine.substring(0, idx);
                            audioRecord.translation = itemLine.substring(idx + 2);
                        } else {
                            audioRecord.text = itemLine;
                        }
                        if(k < itemFNs.length) {
                            audioRecord.fileName = itemFNs[k];
                        }
                        if(k < itemURLs.length) {
                            audioRecord.url = itemURLs[k];
                        }
                        records.add(audioRecord);
                    }
                }

                phoneticWord.subItems = records;
                // The list is still empty here, so the main item always gets kind 0.
                phoneticWord.kind = wordList.size();// position in the list
                wordList.add(phoneticWord);

                PhoneticItem soundWord = null;

                // Runs only when both the text and the name column exceed three characters.
                if(wordSoundText.length() > 3 && (wordSoundName.length() > 3)) {
                    itemLines = wordSoundText.split("\r\n");
                    itemFNs = wordSoundName.split("##");
                    itemURLs = wordSoundAudioURL.split("##");// URL
                    // lines come in pairs: even lines start a new item, odd lines complete it
                    for(int k=0; k<itemLines.length; k++) {
                        // Names and URLs are indexed per line, not per pair: with four lines,
                        // items use indices 0 and 1, then 2 and 3.
                        if(k % 2 == 0) {
                            soundWord = new PhoneticItem();
                            soundWord.word = itemLines[k];
                            if(k < itemFNs.length) {
                                soundWord.soundName = itemFNs[k];
                            }
                            if(k < itemURLs.length) {
                                soundWord.audioUrl = itemURLs[k];
                            }
                            wordList.add(soundWord);
                        } else {
                            // soundWord is never null here, because k starts at 0 and each odd
                            // line follows the even line that created it.
                            soundWord.meaning = itemLines[k];
                            if(k < itemFNs.length) {
                                soundWord.audioFileCopy = itemFNs[k];
                            }
                            if(k < itemURLs.length) {
                                soundWord.sampleAudio = itemURLs[k];
                            }
                        }
                    }
                }

                // The list is handed over through the static GameState.items for the detail screen
                // to read before navigating.
                if(wordList.size() > 0) {
                    GameState.items = wordList;
                    // 开始显示音素详情
                    mainActivity.navController.navigate(R.id.id_phoneticmain);
                }
            }
        }
    }

    /**
     * Returns true only when path ends with fileName and, once resolved, still lies under the
     * directory holding the prefix before fileName; a null argument, an unresolvable path or an
     * I/O failure returns false.
     */
    private static boolean isInCacheDir(String path, String fileName) {
        if (path == null || fileName == null || !path.endsWith(fileName)) {
            return false;
        }
        try {
            // For "/cache/v/12_a.mp3" with "a.mp3", the prefix is "/cache/v/12_" and its parent,
            // the base, is "/cache/v".
            String prefix = path.substring(0, path.length() - fileName.length());
            File base = new File(prefix).getAbsoluteFile().getParentFile();
            // A prefix with no parent directory, such as the filesystem root, cannot be checked
            // and is rejected.
            if (base == null) {
                return false;
            }
            String basePath = base.getCanonicalPath();
            // The trailing separator stops a sibling such as "/cache/v2/..." from matching the
            // base "/cache/v".
            if (!basePath.endsWith(File.separator)) {
                basePath += File.separator;
            }
            // Canonical resolution collapses "." and ".." segments, so a name like "/../../x"
            // resolves outside the base and fails the prefix test.
            return new File(path).getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }
}
