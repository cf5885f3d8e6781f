/*
 * Runs a spelling exercise for the word at GameState.wordIndex. onViewCreated builds a row of
 * blanks, one per letter, and a shuffled letter keyboard: the word's distinct letters plus random
 * distractors, split into balanced rows. It also wires the touch, navigation, audio and reveal
 * listeners and creates the media player and countdown, which onDestroyView later releases and
 * cancels. The public fields are the state that these listeners and scoreAnswer share. scoreAnswer
 * reads the letters back from wordEnView, colours each one, computes a percentage and shows the
 * star shields.
 */
package com.quaderel.gzyytbx.columns.huiben;

import app.countdown.TaskCountdown;

import app.list.adapter.MediaPreparedListener;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import app.text.StringHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.reading.ui.WordKeyTouchListener;
import app.reading.ui.WordWriteNavClick;
import app.reading.ui.WordWriteClickListener;
import app.reading.ui.RevealClickListener;
import app.reading.ui.PlayAudioClickListener;

import app.data.GameState;

import app.model.ImageRecord;

/**
 * Spelling exercise for the word at GameState.wordIndex. It builds blank slots and a shuffled
 * letter keyboard, then scores the typed letters and shows up to five shields.
 */
public class hbWordWrite extends HostFragment {

    // ========== 成员变量（UI） ==========
    public TextView wordEnView;
    public Button prevButton, nextButton;
    public TextView scoreView, commentView;
    public ImageView shieldImage1, shieldImage2, shieldImage3, shieldImage4, shieldImage5;
    public LinearLayout shieldLayout, scoreLayout;
    public ImageView audioIcon;
    public TextView spyView;

    // ========== 成员变量（数据与状态） ==========
    public final ArrayList<ImageRecord> words = GameState.wordList;
    public ImageRecord currentWord;
    public MediaPlayer mediaPlayer;
    public TaskCountdown countdownTimer;
    /**
     * Holds one "_" plus one space per letter, so letter i sits at offset 2*i. scoreAnswer relies
     * on that layout when it reads wordEnView.
     */
    public String blankPattern;
    /**
     * Reset to 0 for each new view; scoreAnswer compares it with the word length to decide whether
     * to scale the score down.
     */
    public int inputCount = 0;
    /**
     * Starts true in onViewCreated; scoreAnswer does nothing while it is true and sets it back to
     * true itself.
     */
    public boolean answerLocked;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "HBWordWrite";
        return inflater.inflate(R.layout.fragment_hbwordwrite, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player is stopped only while it is playing, then always released and nulled, so no
        // later check in this class sees a released player.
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

        // Configure toolbar using base class
        mainActivity.setBarTitles(GameState.bookName, "绘本单词");

        // ---- 初始化参数 ----
        if (GameState.wordIndex >= words.size() || GameState.wordIndex < 0) {
            GameState.wordIndex = 0;
        }

        // A new player is made for each created view, and onDestroyView releases it.
        mediaPlayer = new android.media.MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPreparedListener(
                20,
                this));
        mediaPlayer.setOnCompletionListener(new CompletionHandler(
                25,
                this));

        // ---- 初始化UI组件 ----
        TextView titleView = rootView.findViewById(R.id.tvTitle);
        wordEnView = rootView.findViewById(R.id.tvWorden);
        TextView wordCnView = rootView.findViewById(R.id.tvWordcn);
        TextView phoneticView = rootView.findViewById(R.id.tvPhonetic);
        audioIcon = rootView.findViewById(R.id.ivAudio0);

        prevButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);

        shieldLayout = rootView.findViewById(R.id.llShield);
        scoreLayout = rootView.findViewById(R.id.llScore);
        scoreView = rootView.findViewById(R.id.tvScore);
        commentView = rootView.findViewById(R.id.tvComment);

        shieldImage1 = rootView.findViewById(R.id.ivShield1);
        shieldImage2 = rootView.findViewById(R.id.ivShield2);
        shieldImage3 = rootView.findViewById(R.id.ivShield3);
        shieldImage4 = rootView.findViewById(R.id.ivShield4);
        shieldImage5 = rootView.findViewById(R.id.ivShield5);

        LinearLayout keyboardContainerLayout = rootView.findViewById(R.id.llLetters);

        // ---- 任务初始化 ----
        inputCount = 0;
        answerLocked = true;

        currentWord = words.get(GameState.wordIndex);
        WordWriteClickListener wwcListener = new WordWriteClickListener(hbWordWrite.this);
        WordWriteNavClick exitClickListener = new WordWriteNavClick(hbWordWrite.this);

        rootView.findViewById(R.id.ivBack).setOnClickListener(exitClickListener);
        // ---- 单词显示与流程导航更新 ----
        String progressText = String.format(Locale.CHINESE, "单词拼写（第%d/%d个）", GameState.wordIndex + 1, words.size());
        titleView.setText(progressText);
        // INVISIBLE rather than GONE keeps the button's space, so the next button does not shift
        // on the first word.
        if (GameState.wordIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // On the last word the next button is labelled "结束"; both buttons share the same click
        // listener.
        if (GameState.wordIndex == words.size() - 1) {
            nextButton.setText("结束");
        } else {
            nextButton.setText("下一个");
        }
        prevButton.setOnClickListener(wwcListener);
        nextButton.setOnClickListener(wwcListener);

        // ---- 设计单词空格与键盘布局 ----
        blankPattern = "";
        // An empty word leaves blankPattern as "" and builds no keyboard at all.
        int correctLen = currentWord.word.length();
        if (correctLen > 0) {
            String sep = " ";
            String suffix = "_";
            StringBuilder blankBuilder = new StringBuilder();
            ArrayList<String> chars = new ArrayList<>();
            // One pass builds both the blanks and the distinct letters in first-seen order. The
            // check is case-sensitive, so "apple" gives "_ _ _ _ _ " and [a, p, l, e].
            for (int charIndex = 0; charIndex < correctLen; charIndex++) {
                blankBuilder.append(suffix).append(sep);
                String w = currentWord.word.substring(charIndex, charIndex + 1);
                if (!chars.contains(w)) {
                    chars.add(w);
                }
            }
            blankPattern = blankBuilder.toString();

            // Distractor letters from a to z are added until the key count reaches the distinct
            // letters plus extraLetters. When that count does not fit below 26 -
            // extraLetters, the whole alphabet is used instead. For "apple" with 3 extras: 4 +
            // 3 = 7 keys.
            int extraCount = MainApp.session.extraLetters;
            int targetCount = chars.size() + extraCount;
            if (targetCount < 26 - extraCount) {
                while (chars.size() < targetCount){
                    // Math.random()*26 yields 0 to 25, and adding 97 maps that to 'a' to 'z'.
                    // Draws already in the list are rejected and the loop keeps drawing until the
                    // target size is reached.
                    int index = (int) (Math.random() * 26) ;
                    String s = String.valueOf((char) ( index + 97));
                    if(!chars.contains(s)) chars.add(s);
                }
            }else {
                // Adds every lowercase letter not yet present, so the keyboard holds the word's
                // own letters plus the rest of the alphabet.
                for (int charIndex = 0; charIndex < 26; charIndex++) {
                    String s = String.valueOf((char) ( charIndex + 97));
                    if(!chars.contains(s)) chars.add(s);
                }
            }

            // Shuffling stops the keys from appearing in the word's letter order.
            Collections.shuffle(chars);
            int optionCount = chars.size();

            int btnSize = getResources().getDimensionPixelSize(R.dimen.App_size_dp44);
            int btnMargin = getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
            int btnTotalWidth = btnSize + 2 * btnMargin;
            int availableWidth = MainApp.screenWidth - getResources().getDimensionPixelSize(R.dimen.App_size_dp12) * 2;
            // Keys per row come from the usable width (MainApp.screenWidth less two dp12 margins)
            // divided by one key plus its side margins.
            int btnPerRow = availableWidth / btnTotalWidth;
            // Rows are counted first, and then the per-row count is recomputed so the rows come
            // out even. With 7 keys and room for 6, there are 2 rows and btnPerRow becomes
            // ceil(7/2) = 4, giving rows of 4 and 3 instead of 6 and 1.
            int rows = (int) Math.ceil(optionCount / (double) btnPerRow);
            btnPerRow = (int) Math.ceil(optionCount / (double) rows);
            // All letter keys share this one listener, built with 1; the clear, delete and OK
            // buttons get a separate instance built with 0.
            WordKeyTouchListener wktListener = new WordKeyTouchListener(hbWordWrite.this, 1);
            int optionIndex = 0;
            LinearLayout currentRowLayout = null;
            for (String ch : chars) {
                // optionIndex starts at 0, so a row is always created before the first key is
                // added and currentRowLayout is never null at addView.
                if ((optionIndex % btnPerRow) == 0) {
                    currentRowLayout = new LinearLayout(mainActivity);
                    LinearLayout.LayoutParams rowParams = StringHelper.configureLinearLayout(currentRowLayout, 0, Gravity.CENTER, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rowParams.gravity = Gravity.CENTER;
                    currentRowLayout.setLayoutParams(rowParams);
                    keyboardContainerLayout.addView(currentRowLayout);
                }
                TextView btn = new TextView(mainActivity);
                btn.setGravity(Gravity.CENTER);

                LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp44),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp44));
                btnParams.gravity = Gravity.CENTER;
                btnParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1));

                btn.setLayoutParams(btnParams);
                btn.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
                // Style 1 is Typeface.BOLD.
                btn.setTypeface(Typeface.DEFAULT, 1);
                btn.setText(ch);
                btn.setTextColor(getResources().getColor(R.color.colorLightBlack));
                btn.setBackgroundResource(R.drawable.gradual_blue);
                btn.setOnTouchListener(wktListener);
                currentRowLayout.addView(btn);
                optionIndex++;
            }
        }
        wordEnView.setText(blankPattern);
        // The meaning uses "|" as a line separator, which becomes <br> before Html.fromHtml
        // renders it.
        wordCnView.setText( Html.fromHtml(currentWord.meaning.replace("|","<br>")));
        phoneticView.setText(currentWord.phonetic);

        // ---- 音频控制 ----
        if (!TextUtils.isEmpty(currentWord.audioUrl)) {
            audioIcon.setImageLevel(1);
            PlayAudioClickListener pacListener = new PlayAudioClickListener(hbWordWrite.this);
            audioIcon.setOnClickListener(pacListener);
            audioIcon.setEnabled(true);
        } else {
            audioIcon.setImageLevel(0);
            audioIcon.setEnabled(false);
        }

        // The score and shields stay hidden until scoreAnswer fills them in and makes them
        // visible.
        shieldLayout.setVisibility(View.INVISIBLE);
        scoreLayout.setVisibility(View.INVISIBLE);

        WordKeyTouchListener wktListener = new WordKeyTouchListener(hbWordWrite.this,0);
        Button clrButton = rootView.findViewById(R.id.btClear);
        Button delButton = rootView.findViewById(R.id.btDel);
        Button okButton = rootView.findViewById(R.id.btOK);

        clrButton.setText("清空");
        okButton.setText("确定");
        delButton.setText("删除");

        clrButton.setOnTouchListener(wktListener);
        delButton.setOnTouchListener(wktListener);
        okButton.setOnTouchListener(wktListener);

        spyView = rootView.findViewById(R.id.tvSpy);
        RevealClickListener spyClickListener = new RevealClickListener(hbWordWrite.this);
        spyView.setOnClickListener(spyClickListener);

        // The timer is kept in a field so onDestroyView can cancel it.
        countdownTimer = new TaskCountdown(27,
                hbWordWrite.this);
    }

    // ==========  评分逻辑/数据处理 ==========

    // 评分及得分检查
    public static void scoreAnswer(hbWordWrite writeWord) {
        // The lock is set before any work, so repeated calls return at once until the flag is
        // cleared again.
        if (writeWord.answerLocked) return;
        writeWord.answerLocked = true;

        String correctAnswer = writeWord.currentWord.word;
        // Scoring reads the letters back from the displayed text, not from a separate buffer, so
        // that text must keep the blank pattern's layout of one character then one separator per
        // letter.
        String userInput = writeWord.wordEnView.getText().toString();

        SpannableString spannable = new SpannableString(userInput);
        double percentage;
        int numCorrect = 0;
        int numTotal = 0;
        // Letter i of the answer is compared, ignoring case, with the character at 2*i. The span
        // runs to userEnd + 1 so the colour also covers the following separator. After the loop,
        // numTotal equals the word length.
        for (int charIndex = 0; charIndex < correctAnswer.length(); charIndex++, numTotal++) {
            String correctSeg = correctAnswer.substring(charIndex, charIndex + 1);
            int userStart = charIndex * 2;
            int userEnd = userStart + 1;
            String userSeg = userInput.substring(userStart, userEnd);
            if (correctSeg.toLowerCase().equals(userSeg.toLowerCase())) {
                numCorrect++;
                spannable.setSpan(new ForegroundColorSpan(Color.GREEN), userStart, userEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), userStart, userEnd + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        writeWord.wordEnView.setText(spannable);
        // numTotal is zero only for an empty word, and in that case the ratio falls back to 0.
        if (numTotal > 0) {
            percentage = (double) numCorrect / numTotal;
        } else {
            percentage = 0.0;
        }
        // With no input the score is 0. Fewer inputs than letters use the plain ratio: 3 correct
        // of "apple" gives 60.0. Otherwise the score is multiplied by length/inputCount, so extra
        // inputs lower it: all 5 letters right with inputCount 7 gives 100 * 5/7 ≈ 71.4.
        if (writeWord.inputCount > 0) {
            if (writeWord.inputCount < writeWord.currentWord.word.length()) {
                percentage = 100.0 * percentage;
            } else {
                percentage = 100.0 * percentage * writeWord.currentWord.word.length() / writeWord.inputCount;
            }
        } else {
            percentage = 0.0;
        }

        // Both the star count and the comment text come from the same percentage, so they stay
        // consistent with the score shown.
        int numStars = BitmapUtils.getScoreStars(percentage);
        String scoreComment = BitmapUtils.getScoreComment(percentage);
        DecimalFormat df = new DecimalFormat("0.0"); // 保留一位小数
        // For example, 71.428… is formatted as "71.4".
        String formattedScore = df.format(percentage);

        String scoreText = StringHelper.concat("得分：", formattedScore);
        writeWord.scoreView.setText(scoreText);
        writeWord.commentView.setText(scoreComment);

        // Shield k uses ic_shield_full_d when numStars is at least k and ic_shield_full_u
        // otherwise. Three stars give three _d shields followed by two _u, and any count above 5
        // looks the same as 5.
        if (numStars >= 1) {
            writeWord.shieldImage1.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeWord.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (numStars >= 2) {
            writeWord.shieldImage2.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeWord.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (numStars >= 3) {
            writeWord.shieldImage3.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeWord.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (numStars >= 4) {
            writeWord.shieldImage4.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeWord.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
        }
        if (numStars >= 5) {
            writeWord.shieldImage5.setImageResource(R.drawable.ic_shield_full_d);
        } else {
            writeWord.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
        }

        // Both layouts are shown only after every text and image has been set, so no partial
        // result is ever visible.
        writeWord.scoreLayout.setVisibility(View.VISIBLE);
        writeWord.shieldLayout.setVisibility(View.VISIBLE);
    }
}
