/*
 * Runs one spelling exercise for the word at the unit's StudyingIndex. It shows one blank per
 * character and builds a shuffled on-screen keyboard from the word's distinct characters plus
 * random extra lowercase letters. It wires audio, navigation, word-book and key listeners, each of
 * which is given this fragment and so can reach its public fields, such as wordEnText, totalPoints
 * and scored. checkSpelling grades the blanks, colours each character, and shows shields and a
 * score. When the score beats the stored best, it writes the new best into the WordEntry, posts it
 * for units with non-negative _id, and recomputes unit totals through updateStats.
 */
package com.quaderel.gzyytbx.columns.word;

import app.text.StringHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;
import app.countdown.TaskCountdown;
import app.list.adapter.MediaPreparedListener;
import app.model.WordEntry;

public class WordWrite extends HostFragment {
    public MediaPlayer mediaPlayer;

    /**
     * Taken from the session once, at construction, so every later step works on the unit that was
     * current when the fragment was made.
     */
    public final BookInfo.UnitInfo unitInfo;
    /**
     * Untyped list whose elements are cast to WordEntry wherever they are read; StudyingIndex
     * indexes into it.
     */
    public final ArrayList wordList;

    public TextView wordEnText;
    public TextView spyText;
    public Button nextButton;
    public Button prevButton;

    public LinearLayout shieldLayout;
    public LinearLayout scoreLayout;
    public TextView scoreText;
    public TextView commentText;
    public ImageView shield1Image;
    public ImageView shield2Image;
    public ImageView shield3Image;
    public ImageView shield4Image;
    public ImageView shield5Image;
    public LinearLayout hisScoreLayout;
    public TextView hisScoreText;

    public ImageView star1Image;
    public ImageView star2Image;
    public ImageView star3Image;

    /**
     * Chosen from wordList in onViewCreated; checkSpelling writes the new best writeScore and
     * writeStars back into this same object, which updateStats then reads.
     */
    public WordEntry wordItem;
    public int playingViewId;
    /**
     * Divisor for the score in checkSpelling. It is reset to 0 on each view creation, and while it
     * stays 0 the score stays 0.
     */
    public int totalPoints;
    /**
     * Holds "_ " for each character, so character i of the word sits at index 2*i of the displayed
     * text; checkSpelling depends on that two-chars-per-letter layout.
     */
    public String blankText;
    /**
     * Guard for checkSpelling. It is set true when the view is built, so grading only runs after
     * it has been set to false, and grading sets it true again so one attempt is scored once.
     */
    public boolean scored;

    /**
     * onServerResponse ignores any response whose sign differs from this tag.
     */
    public String requestTag;

    /**
     * Created last in onViewCreated and cancelled in onDestroyView.
     */
    public TaskCountdown countdownTimer;

    /**
     * Reads the session's current unit and its word list, so a new instance is needed to work on a
     * different unit.
     */
    public WordWrite() {
        super();
        unitInfo = MainApp.session.currentUnit;
        wordList = unitInfo.m_wordlist;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "WordWrite";
        return inflater.inflate(R.layout.fragment_wordwrite, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, MainApp.session.extra);

        // Brings an index past the end back to the first word, so the later wordList.get stays in
        // range.
        if (unitInfo.StudyingIndex >= wordList.size()) unitInfo.StudyingIndex = 0;

        // The prepared and completion listeners are given this fragment, so their callbacks can
        // reach its fields.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPreparedListener(16, this));
        mediaPlayer.setOnCompletionListener(new CompletionHandler(21, this));

        TextView titleText = rootView.findViewById(R.id.tvTitle);
        wordEnText = rootView.findViewById(R.id.tvWorden);
        TextView wordcnText = rootView.findViewById(R.id.tvWordcn);
        TextView phoneticText = rootView.findViewById(R.id.tvPhonetic);
        ImageView audioCnImage = rootView.findViewById(R.id.ivAudio0);
        ImageView audioImage = rootView.findViewById(R.id.ivAudio1);
        prevButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);
        shieldLayout = rootView.findViewById(R.id.llShield);
        scoreLayout = rootView.findViewById(R.id.llScore);
        scoreText = rootView.findViewById(R.id.tvScore);
        commentText = rootView.findViewById(R.id.tvComment);
        shield1Image = rootView.findViewById(R.id.ivShield1);
        shield2Image = rootView.findViewById(R.id.ivShield2);
        shield3Image = rootView.findViewById(R.id.ivShield3);
        shield4Image = rootView.findViewById(R.id.ivShield4);
        shield5Image = rootView.findViewById(R.id.ivShield5);
        hisScoreLayout = rootView.findViewById(R.id.llHisScore);
        hisScoreText = rootView.findViewById(R.id.tvHisScore);
        LinearLayout letterLayout = rootView.findViewById(R.id.llLetters);
        TextView cnText = rootView.findViewById(R.id.tvWordfrom);
        LinearLayout stars = rootView.findViewById(R.id.llStar);
        star1Image = rootView.findViewById(R.id.ivStar1);
        star2Image = rootView.findViewById(R.id.ivStar2);
        star3Image = rootView.findViewById(R.id.ivStar3);

        // Fresh state for each word: no recorded points, and grading blocked until scored is
        // cleared.
        totalPoints = 0;
        scored = true;

        wordItem = (WordEntry)wordList.get(unitInfo.StudyingIndex);
        // Replaces the bar titles set at the start of the method with the unit name and the
        // current word.
        mainActivity.setBarTitles(unitInfo.unitname, wordItem.word);

        View.OnClickListener playAudioFile = new WordWritePlayListener(this);
        View.OnClickListener navigation = new WordWriteNavListener(this);

        View.OnClickListener showMenu = new WordWriteClickListener(this);
        rootView.findViewById(R.id.ivBack).setOnClickListener(navigation);
        rootView.findViewById(R.id.ivMenu).setOnClickListener(showMenu);

        View.OnClickListener onClickListener2 = new WordWriteClickListener2(this);

        // The count comes from unitInfo.wordcount, not wordList.size(); it drives both the title
        // and the test for the last word.
        int iNumSays = unitInfo.wordcount;

        String s = unitInfo._id == -100 ?
                "单词本-拼写（第%d/%d个）":
                "拼写（第%d/%d个）";

        // Shows a 1-based position. For example, StudyingIndex 4 with wordcount 20 gives "第5/20个".
        String s1 = String.format(Locale.CHINESE, s,
                (unitInfo.StudyingIndex + 1), iNumSays);

        titleText.setText(s1);

        // INVISIBLE rather than GONE keeps the space, so the Next button does not shift on the
        // first word.
        if (unitInfo.StudyingIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        // With steps null the layout's own label stays. Otherwise, when studyMode is 2, or _id is
        // 100, or steps is empty, the label is "结束" on the last word and "下一个" elsewhere; in every
        // other case it is "继续".
        if (wordItem.steps != null) {
            if ((MainApp.settings.studyMode == 2) || (unitInfo._id == 100) || (wordItem.steps.size() <= 0)) {
                if (unitInfo.StudyingIndex == (iNumSays - 1)) {
                    nextButton.setText("结束");
                } else {
                    nextButton.setText("下一个");
                }
            } else {
                nextButton.setText("继续");
            }
        }

        prevButton.setOnClickListener(onClickListener2);
        nextButton.setOnClickListener(onClickListener2);

        // An empty word leaves blankText empty and builds no keyboard.
        blankText = "";
        int iLen = wordItem.word.length();
        if (iLen > 0) {
            StringBuilder sbBlank = new StringBuilder();
            // Collects distinct characters in first-seen order. For "apple" this gives a, p, l, e,
            // while sbBlank becomes "_ _ _ _ _ ".
            ArrayList<String> letters = new ArrayList<>();
            for (int i = 0; i < iLen; i++) {
                sbBlank.append("_ ");
                String ch = wordItem.word.substring(i, i+1);
                if (!letters.contains(ch)) {
                    letters.add(ch);
                }
            }
            blankText = sbBlank.toString();

            int iCount = letters.size();
            int totalKeys = iCount + MainApp.session.extraLetters;
            // There are iCount distinct word characters plus extraLetters extra keys. The
            // check keeps extraLetters below 26 - iCount, so enough unused lowercase letters
            // always remain and the while loop ends. Otherwise the whole alphabet is added. For
            // "apple", {a,p,l,e} plus 3 extras gives 7 keys.
            if (totalKeys < 26) {
                while (letters.size() < totalKeys) {
                    // Math.random() * 26 lies in [0, 26), so the cast gives 'a' through 'z'.
                    // Matching is by exact string, so an uppercase word letter does not block its
                    // lowercase twin.
                    String ch = String.valueOf((char)(97 + (Math.random() * 26)));
                    if (!letters.contains(ch)) {
                        letters.add(ch);
                    }
                }
            } else {
                // Fallback that adds each missing letter from 'a' to 'z'. Characters of the word
                // outside a to z remain as well, so the key count can exceed 26.
                for (int i = 0; i < 26; i++) {
                    String ch = String.valueOf((char)(97 + i));
                    if (!letters.contains(ch)) {
                        letters.add(ch);
                    }
                }
            }

            // Shuffles so the key order does not spell out the word.
            Collections.shuffle(letters);

            int imgSize = getResources().getDimensionPixelSize(R.dimen.App_size_dp44);
            int imgMargin = getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
            int keySize = imgSize + imgMargin*2;

            int padding = getResources().getDimensionPixelSize(R.dimen.App_size_dp12)*2;
            // Keys per row come from screenWidth minus the side padding, divided by the key width
            // including its margins.
            int itemsPerLine = (MainApp.screenWidth - padding) / keySize;
            // iLine is the number of rows needed, and itemsPerLayout spreads the keys evenly over
            // them. For example, 7 keys with 6 per line gives 2 rows of at most 4, so the rows
            // hold 4 and 3.
            int iLine = (int)Math.ceil((double)letters.size() / itemsPerLine);
            int itemsPerLayout = (int)Math.ceil((double)letters.size() / iLine);

            LinearLayout layLetters = null;
            // One listener, created with mode 1, serves every letter key; the clear, delete and OK
            // buttons share another, created with mode 0.
            View.OnTouchListener onTouchListener = new WordWriteKeyTouchListener(this, 1);
            for (int i = 0; i < letters.size(); i++) {
                // Starts a new row every itemsPerLayout keys. Because i begins at 0, layLetters is
                // set before the first addView.
                if (i % itemsPerLayout == 0) {
                    layLetters = new LinearLayout(mainActivity);
                    LinearLayout.LayoutParams layoutParams = StringHelper.configureLinearLayout(layLetters, 0, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, -2);
                    layoutParams.gravity = Gravity.CENTER;
                    layLetters.setLayoutParams(layoutParams);
                    letterLayout.addView(layLetters);
                }

                TextView textView = new TextView(mainActivity);
                textView.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgSize, imgSize);
                layoutParams.gravity = Gravity.CENTER;
                layoutParams.setMargins(imgMargin, imgMargin, imgMargin, imgMargin);
                textView.setLayoutParams(layoutParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                String ch = (String)letters.get(i);

                textView.setText(ch);
                textView.setTextColor(getResources().getColor(R.color.colorLightBlack));
                textView.setBackgroundResource(R.drawable.gradual_blue);
                textView.setOnTouchListener(onTouchListener);

                layLetters.addView(textView);
            }
        }

        wordEnText.setText(blankText);
        // The meaning uses "|" as a separator, and these become HTML line breaks.
        wordcnText.setText(Html.fromHtml(wordItem.meaning.replace("|", "<br>")));
        phoneticText.setText(wordItem.phonetic);

        Button addwordbutton = rootView.findViewById(R.id.btAddword);
        Drawable drawable;
        if (unitInfo._id == -100) {
            addwordbutton.setText("移出单词本");
            drawable = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            addwordbutton.setText("加入单词本");
            drawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set here to
        // a 24dp square first.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        addwordbutton.setCompoundDrawables(null, drawable, null, null);
        addwordbutton.setOnClickListener(new WordWriteRequestListener(this));

        // When _id is -100, the stars and best-score rows are hidden. Otherwise a stored best is
        // shown in tenths, so a writeScore of 875 reads "87.5". updateStats then sets the three
        // stars.
        if (unitInfo._id == -100) {
            stars.setVisibility(View.GONE);
            hisScoreLayout.setVisibility(View.GONE);
            cnText.setVisibility(View.INVISIBLE);
        } else {
            stars.setVisibility(View.VISIBLE);
            cnText.setVisibility(View.GONE);
            if (wordItem.writeStars > 0) {
                String s4 = new DecimalFormat("0.0").format((float)wordItem.writeScore / 10);
                String s6 = StringHelper.concat("本人最高得分：", s4);
                hisScoreText.setText(s6);
                hisScoreLayout.setVisibility(View.VISIBLE);
            } else {
                hisScoreLayout.setVisibility(View.GONE);
            }
            updateStats();
        }

        // Audio is enabled only for an existing, non-empty regular file. The full path is stored
        // in the view's tag for the shared play listener to read.
        String strPathName = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + wordItem.audioFile;
        File file =  new File(strPathName);
        if (file.exists() && file.isFile() && (file.length() > 0)) {
            audioCnImage.setTag(strPathName);
            audioCnImage.setImageLevel(1);
            audioCnImage.setOnClickListener(playAudioFile);
            audioCnImage.setEnabled(true);
        } else {
            audioCnImage.setImageLevel(0);
            audioCnImage.setEnabled(false);
        }
        // Same check for the second audio file, using the same listener.
        strPathName = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + wordItem.secondAudioFile;
        file =  new File(strPathName);
        if (file.exists() && file.isFile() && (file.length() > 0)) {
            audioImage.setTag(strPathName);
            audioImage.setImageLevel(1);
            audioImage.setOnClickListener(playAudioFile);
            audioImage.setEnabled(true);
        } else {
            audioImage.setImageLevel(0);
            audioImage.setEnabled(false);
        }

        // Both panels stay hidden until checkSpelling fills them in and shows them.
        shieldLayout.setVisibility(View.INVISIBLE);
        scoreLayout.setVisibility(View.INVISIBLE);

        View.OnTouchListener onTouchListener = new WordWriteKeyTouchListener(this, 0);

        Button clearButton = rootView.findViewById(R.id.btClear);
        Button backButton = rootView.findViewById(R.id.btDel);
        Button okButton = rootView.findViewById(R.id.btOK);

        clearButton.setText("清空");
        okButton.setText("确定");
        backButton.setText("删除");

        clearButton.setOnTouchListener(onTouchListener);
        backButton.setOnTouchListener(onTouchListener);
        okButton.setOnTouchListener(onTouchListener);
        spyText = rootView.findViewById(R.id.tvSpy);
        // Click listener for tvSpy, given this fragment like every other listener here.
        spyText.setOnClickListener(new WordWritePeekClickListener(this));
        countdownTimer = new TaskCountdown(23, this);
    }

    /**
     * Static grader that takes the fragment explicitly and works only through its public fields.
     */
    public static void checkSpelling(WordWrite writeFrag) {
        if (writeFrag.scored) return;
        writeFrag.scored = true;

        String strWord = writeFrag.wordItem.word;
        String strWorden = writeFrag.wordEnText.getText().toString();

        SpannableString spannableString = new SpannableString(strWorden);

        int index = 0;
        int checked = 0;
        int correct = 0;
        // Word character i is compared with displayed index, which advances by 2 per letter. Each
        // span covers the character and its following space. For the word "cat" shown as "c o t ",
        // checked is 3 and correct is 2.
        for (int i = 0; i < strWord.length(); i++, index += 2) {
            checked++;

            String sw = strWord.substring(i, i+1);
            String sy = strWorden.substring(index, index+1);

            // The comparison ignores case.
            if ((sw.toLowerCase()).equals(sy.toLowerCase())) {
                correct++;
                spannableString.setSpan(new ForegroundColorSpan(Color.GREEN), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        writeFrag.wordEnText.setText(spannableString);

        double ratio = 0.0;
        if (checked > 0) {
            ratio = (double)correct / (double)checked;
        }

        // without any recorded input the score stays 0
        double score = 0.0;
        if (writeFrag.totalPoints > 0) {
            // When fewer points than letters were recorded, the score is the plain ratio.
            // Otherwise it is scaled down by length/totalPoints. For "cat", all correct with
            // totalPoints 6, the score is 100*3/6 = 50.
            if (writeFrag.totalPoints < writeFrag.wordItem.word.length()) {
                score = ratio * 100;
            } else {
                score = ratio * 100 * writeFrag.wordItem.word.length() / writeFrag.totalPoints;
            }
        }

        int iStar = BitmapUtils.getScoreStars(score);
        String sComment = BitmapUtils.getScoreComment(score);
        // sFormat follows the default locale for display. sValue uses Locale.ROOT, so its decimal
        // separator is '.' and Double.parseDouble can read it in any locale.
        String sFormat = new DecimalFormat("0.0").format(score);
        String sValue = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(score);

        String sScore = StringHelper.concat("得分：", sFormat);
        writeFrag.scoreText.setText(sScore);

        writeFrag.commentText.setText(sComment);

        // Compares the rounded score in tenths with the stored best: 66.666 becomes "66.7" and
        // then 667. Only a strictly higher score is stored and posted.
        if ((10 * Double.parseDouble(sValue)) > (double)writeFrag.wordItem.writeScore) {
            writeFrag.wordItem.writeScore = (int) (10 * Double.parseDouble(sValue));
            writeFrag.wordItem.writeStars = iStar;
            // report the new best score
            BookInfo.UnitInfo pInfo = writeFrag.unitInfo;
            // Units with negative _id keep the new best locally but do not post it. realTry is the
            // step count plus 2.
            if (pInfo._id >= 0) {
                String version = String.valueOf(111);
                String allCount = String.valueOf(pInfo.m_questionCount);
                String wordId = String.valueOf(writeFrag.wordItem.wordId);
                String realTry = String.valueOf(writeFrag.wordItem.steps.size() + 2);
                String readScore = String.valueOf(writeFrag.wordItem.readScore);
                String writeScore = String.valueOf(writeFrag.wordItem.writeScore);
                String useScoreA = String.valueOf(writeFrag.wordItem.useScoreA);
                String useScoreB = String.valueOf(writeFrag.wordItem.useScoreB);

                HttpRequestTask httpRequestTask = new HttpRequestTask(writeFrag.mainActivity);
                httpRequestTask.submitWord(version, allCount, wordId, realTry, readScore, writeScore, useScoreA, useScoreB);
            }
            writeFrag.updateStats();
        }

        // The best-score row is shown after every grading, even when it did not change.
        String sFormat4 = new DecimalFormat("0.0").format((float)writeFrag.wordItem.writeScore / 10);
        String sHisScore = StringHelper.concat("本人最高得分：", sFormat4);
        writeFrag.hisScoreText.setText(sHisScore);
        writeFrag.hisScoreLayout.setVisibility(View.VISIBLE);

        // Lights as many shields as iStar, left to right. iStar 3 gives three _d images and two _u
        // images.
        if (iStar >= 1) {
            writeFrag.shield1Image.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeFrag.shield1Image.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (iStar >= 2) {
            writeFrag.shield2Image.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeFrag.shield2Image.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (iStar >= 3) {
            writeFrag.shield3Image.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeFrag.shield3Image.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (iStar >= 4) {
            writeFrag.shield4Image.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeFrag.shield4Image.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (iStar >= 5) {
            writeFrag.shield5Image.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeFrag.shield5Image.setImageResource(R.drawable.ic_shield_full_u);
        }

        writeFrag.scoreLayout.setVisibility(View.VISIBLE);
        writeFrag.shieldLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onServerResponse(int requestId, String sign, JSONArray array, String szResult)
    {
        if ((requestId == 72) && sign.equals(requestTag)) {
            String s1 = (unitInfo._id == -100) ? "移出" : "添加";
            String s2 = wordItem.word;
            String s3;
            // Only the exact result "OK" counts as success and sets session.wordAdded; any other
            // text shows the failure toast.
            if (szResult.equals("OK")) {
                MainApp.session.wordAdded = true;
                s3 = s1 + "单词“" + s2 + "”成功。";
            } else {
                s3 = "未能正确" + s1 + "单词“" + s2 + "，请稍后再试。";
            }
            Toast.makeText(mainActivity, s3, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Recomputes the unit's totals from every word, then sets the three stars for the current
     * word. Units with negative _id skip everything, including the stars.
     */
    public final void updateStats() {
        if (unitInfo._id < 0) return;
        double result1 = 0.0;
        double result2 = 0.0;
        double result3 = 0.0;
        int starCount = 0;
        int j = 0;
        int wrongCount = 0;
        for (int i = 0; i < unitInfo.m_wordlist.size(); i++) {
            WordEntry item = (WordEntry)unitInfo.m_wordlist.get(i);
            int rs = item.readScore;
            // A word counts as done when its read and write scores both exceed 2, and each use
            // score is either above 2 or -1, which is treated as passing.
            if ((rs > 2) && (item.writeScore > 2) && ((item.useScoreA == -1) || (item.useScoreA > 2)) && ((item.useScoreB == -1) || (item.useScoreB > 2))) {
                j++;
            }
            // Negative scores add nothing to the sums.
            result1 += (rs > 0) ? rs : 0;
            result2 += (item.writeScore > 0) ? item.writeScore : 0;
            if (item.useScoreA > 0) {
                result3 += item.useScoreA;
            }
            if (item.useScoreB > 0) {
                result3 += item.useScoreB;
            }
            // Each skill whose stars exceed 2 adds one, so one word can add up to 4.
            if (item.readStars > 2) {
                starCount++;
            }
            if (item.writeStars > 2) {
                starCount++;
            }
            if (item.useStarsA > 2) {
                starCount++;
            }
            if (item.useStarsB > 2) {
                starCount++;
            }
            // A skill counts as wrong when it has a non-negative score but fewer than 3 stars,
            // which is the complement of the star test above.
            if ((rs >= 0) && (item.readStars < 3)) {
                wrongCount++;
            }
            if ((item.writeScore >= 0) && (item.writeStars < 3)) {
                wrongCount++;
            }
            if ((item.useScoreA >= 0) && (item.useStarsA < 3)) {
                wrongCount++;
            }
            if ((item.useScoreB >= 0) && (item.useStarsB < 3)) {
                wrongCount++;
            }
        }
        unitInfo.donecount = j;
        if (unitInfo.wordcount > 0) {
            // Per-word average divided by 10. For example, write scores summing to 2400 over 3
            // words give 800, then 80.
            unitInfo.readscore = (int)((result1 / unitInfo.wordcount) / 10);
            unitInfo.writescore = (int)((result2 / unitInfo.wordcount) / 10);
        } else {
            unitInfo.readscore = 0;
            unitInfo.writescore = 0;
        }
        // Use scores are averaged over m_questionCount minus two questions per word, or set to 0
        // when that count is not positive.
        if ((unitInfo.m_questionCount - unitInfo.wordcount * 2) > 0) {
            unitInfo.usescore = (int)((result3/ (unitInfo.m_questionCount - unitInfo.wordcount * 2)) / 10);
        } else {
            unitInfo.usescore = 0;
        }
        unitInfo.wordwrongcount = wrongCount;
        // Stars over all questions as a percentage; 45 stars out of 60 questions gives "75.0%".
        // The division is in double, so an m_questionCount of 0 yields NaN or Infinity instead of
        // throwing.
        double d = (double)(starCount) * 100 / unitInfo.m_questionCount;
        String temp = new DecimalFormat("0.0").format(d) + "%";
        unitInfo.wordrightrate = temp;

        // Star 1 follows reading and star 2 follows writing for the current word.
        if (wordItem.readStars >= 3) {
            star1Image.setImageResource(R.drawable.ic_star_on);
        } else {
            star1Image.setImageResource(R.drawable.ic_star_off);
        }

        if (wordItem.writeStars >= 3) {
            star2Image.setImageResource(R.drawable.ic_star_on);
        } else {
            star2Image.setImageResource(R.drawable.ic_star_off);
        }

        // When both use stars are -1, star 3 needs reading and writing both at 3 or more.
        // Otherwise each use star must be negative or at least 3.
        if ((wordItem.useStarsA == -1) && (wordItem.useStarsB == -1)) {
            if ((wordItem.readStars >= 3) && (wordItem.writeStars >= 3)) {
                star3Image.setImageResource(R.drawable.ic_star_on);
            } else {
                star3Image.setImageResource(R.drawable.ic_star_off);
            }
        } else {
            if (((wordItem.useStarsA < 0) || (wordItem.useStarsA >= 3)) && ((wordItem.useStarsB < 0) || (wordItem.useStarsB >= 3))) {
                star3Image.setImageResource(R.drawable.ic_star_on);
            } else {
                star3Image.setImageResource(R.drawable.ic_star_off);
            }
        }
    }
}
