/*
 * Shows one picture-choice step for the word at the unit's current study index and keeps the
 * unit's score totals up to date. onViewCreated reads the current step, turns on the audio icon
 * only when the step's audio file is on disk, shows the question text, and lays out the option
 * images two per row. It then draws the stars through computeScores and plays the audio once at
 * the end. Listener objects are built with this fragment and share its public fields.
 * onServerResponse handles the reply to an add-word request, and onDestroyView releases the player
 * and cancels the countdown.
 */
package com.quaderel.gzyytbx.columns.word;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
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
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;
import app.list.adapter.MediaPreparedListener;
import app.text.StringHelper;
import app.model.ExerciseRecord;
import app.model.WordEntry;

public class WordExercise2 extends HostFragment {
    /**
     * Captured once when the fragment instance is created, so a later change to the session's
     * current unit does not reach this fragment.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    /**
     * The same list object as the unit's m_wordlist, so computeScores, which reads the unit
     * directly, sees the same entries.
     */
    public final ArrayList wordList = unitInfo.m_wordlist;

    public WordEntry exerciseItem;
    public ExerciseRecord currentStep;
    public int rightCount, tryCount;
    /**
     * -1 means no option has been chosen yet; onViewCreated resets it to this each time the view
     * is rebuilt.
     */
    public int selectedAnswer;
    public TextView tipsText;
    public String[] imageNames;
    public LinearLayout questionsLayout;
    public Button prevButton, nextButton;
    public ImageView star1, star2, star3;
    public ImageView audioIcon;
    public String imageDir;
    public MediaPlayer audioPlayer;
    public TaskCountdown countdown;
    public String requestTag;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "WordExercise2";
        return inflater.inflate(R.layout.fragment_wordexercise2, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player is stopped only if it is playing, then released and set to null, so anything
        // that checks it afterwards sees that no player is left.
        if (audioPlayer != null) {
            if (audioPlayer.isPlaying()) audioPlayer.stop();
            audioPlayer.release();
            audioPlayer = null;
        }
        if (countdown != null) countdown.cancel();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, MainApp.session.extra);
        // Short-circuit order matters: get runs only when the index is below the size, and the
        // assignment inside the condition sets exerciseItem. If there is no usable word or step
        // list, the fragment leaves for the word main screen before any field is set up.
        if (unitInfo.StudyingIndex >= wordList.size() || (exerciseItem = (WordEntry) wordList.get(unitInfo.StudyingIndex)) == null || exerciseItem.steps == null) {
            mainActivity.navController.navigate(R.id.id_wordmain);
            return;
        }

        // Replaces the book-level titles set just above with the unit name and the current word.
        mainActivity.setBarTitles(unitInfo.unitname, exerciseItem.word);
        audioPlayer = new MediaPlayer();
        audioPlayer.setOnPreparedListener(new MediaPreparedListener(14, this));
        audioPlayer.setOnCompletionListener(new CompletionHandler(19, this));

        TextView tvSubTitle = rootView.findViewById(R.id.tvTitle);

        prevButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);
        star1 = rootView.findViewById(R.id.ivStar1);
        star2 = rootView.findViewById(R.id.ivStar2);
        star3 = rootView.findViewById(R.id.ivStar3);
        rightCount = tryCount = 0;
        selectedAnswer = -1;
        // Option image names are appended straight to this path, so it must end with a slash.
        imageDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/img/";
        rootView.findViewById(R.id.ivBack).setOnClickListener(new WordExerciseNavListener(this));
        rootView.findViewById(R.id.ivMenu).setVisibility(View.INVISIBLE);

        int totalWordCount = wordList.size();
        // The shown position is one-based, so StudyingIndex 0 in a 10-word unit reads "1/10".
        tvSubTitle.setText(String.format(Locale.CHINESE, "运用练习 %d/%d", unitInfo.StudyingIndex + 1, totalWordCount));
        if (unitInfo.StudyingIndex == 0) prevButton.setVisibility(View.INVISIBLE);
        else prevButton.setVisibility(View.VISIBLE);

        // With 3 steps, stepIndex 0 or 1 shows the continue label. stepIndex 2 is the last step,
        // so the label becomes end on the unit's last word and next on any other word.
        if (exerciseItem.stepIndex < exerciseItem.steps.size() - 1) nextButton.setText("继续");
        else {
            if (unitInfo.StudyingIndex == totalWordCount - 1) nextButton.setText("结束");
            else nextButton.setText("下一个");
        }

        // stepIndex is used directly as an index into steps, so it must lie within the list.
        currentStep = (ExerciseRecord) exerciseItem.steps.get(exerciseItem.stepIndex);
        String audioFileName = currentStep.audioFile;

        WordAudioClickListener audioPlayListener = new WordAudioClickListener(this);
        audioIcon = rootView.findViewById(R.id.ivAudio);
        String filePath = MainApp.filesDirPath + "/book" + MainApp.session.bookId
                + "/audio/" + audioFileName;
        File audioFile = new File(filePath);
        // Audio is turned on only for a regular, non-empty file. The icon's tag carries the path
        // for the click listener, and image level 1 or 0 picks the enabled or disabled look.
        if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0) {
            audioIcon.setTag(filePath);
            audioIcon.setImageLevel(1);
            audioIcon.setOnClickListener(audioPlayListener);
        } else audioIcon.setImageLevel(0);

        TextView tvQuestion = rootView.findViewById(R.id.tvQuestion);
        String temp = currentStep.text;
        if (temp == null) temp = "";
        int idx = temp.indexOf("^");
        // Only the text before the first "^", if any, is shown as the question.
        if (idx >= 0) temp = temp.substring(0, idx);
        tvQuestion.setText(temp);
        tvQuestion.setOnClickListener(audioPlayListener);

        TextView tvInfo = rootView.findViewById(R.id.tvExerciseInfo);
        tvInfo.setText("请根据题干，选出正确的图片。");
        tipsText = rootView.findViewById(R.id.tvTips);
        tipsText.setOnClickListener(new ShowHintClickListener(this));

        questionsLayout = rootView.findViewById(R.id.llQuestions);
        temp = currentStep.optionText;
        if (temp == null) temp = "";
        // Options are separated by CRLF. A null or empty optionText becomes a one-element array
        // holding an empty name, so one image slot is still built.
        imageNames = temp.split("\r\n");

        TouchHandler touchListener = new TouchHandler(12, this);
        LinearLayout layout = null;
        for (int i = 0; i < imageNames.length; i++) {
            // two images per row
            if (i % 2 == 0) {
                layout = new LinearLayout(mainActivity);
                LinearLayout.LayoutParams lp = StringHelper.configureLinearLayout(layout,
                        0, 0x11, -1, -2);
                lp.gravity = 0x11;
                layout.setLayoutParams(lp);
                questionsLayout.addView(layout);
            }
            ImageView imageView = new ImageView(mainActivity);
            LinearLayout.LayoutParams ip = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp128),
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp96));
            ip.gravity = 0x11;
            ip.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
            imageView.setLayoutParams(ip);
            imageView.setBackgroundResource(R.drawable.gradual_bluefull);
            File pic = new File(imageDir + imageNames[i]);
            // A missing image file gets a rounded failure bitmap of the same 128x96 dp size as the
            // slot.
            if (pic.exists()) imageView.setImageURI(Uri.fromFile(pic));
            else imageView.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(
                    mainActivity, R.drawable.img_load_failure,
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp128),
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp96),
                    false));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnTouchListener(touchListener);
            // The tag holds the option's index, which is how the shared touch handler tells the
            // images apart.
            imageView.setTag(i);
            layout.addView(imageView);
        }

        Button btnAddword = rootView.findViewById(R.id.btAddword);
        btnAddword.setText("加入单词本");
        Drawable drawable = getResources().getDrawable(R.drawable.ic_add_word);
        // Bounds must be set by hand, because setCompoundDrawables draws the drawable at its own
        // bounds rather than its intrinsic size.
        drawable.setBounds(0, 0,
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        btnAddword.setCompoundDrawables(null, drawable, null, null);
        btnAddword.setOnClickListener(new WordExercise2ClickListener2(this));

        // Must run after the three star views are looked up, since computeScores sets their
        // images.
        computeScores();
        ExerMenuItemClickListener clickListener = new ExerMenuItemClickListener(this);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);
        countdown = new TaskCountdown(21, this);
        // Calls the listener directly so the audio plays as soon as the view opens. It is called
        // even when the icon got no click listener because the file was missing.
        audioPlayListener.onClick(audioIcon);
    }

    @Override
    public final void onServerResponse(int requestId, String orderId, JSONArray jsonArray, String result) {
        switch (requestId) {
            case 72:
                // A reply is used only if its order id matches the stored request tag, so replies
                // to any other request are ignored.
                if (orderId.equals(requestTag)) {
                    String word = exerciseItem.word;
                    if (result.equals("OK")) {
                        // Records in the session that a word was added, so other screens can react
                        // to it.
                        MainApp.session.wordAdded = true;
                        word = StringHelper.concatThree("添加单词“", word, "”成功。");
                    } else
                        word = StringHelper.concatThree("未能正确添加单词“", word, "，请稍后再试。");
                    Toast.makeText(mainActivity, word, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // Uploads the current word's study results for this unit.
    public final void submitStats() {
        // A negative unit id means nothing is uploaded, and computeScores uses the same guard.
        if (unitInfo._id < 0) return;

        String questionCount, wordId, stepCount, readScore, writeScore, chooseScore, pickScore;
        questionCount = String.valueOf(unitInfo.m_questionCount);
        wordId = String.valueOf(exerciseItem.wordId);
        // The step count sent is the number of exercise steps plus two, so a word with 2 steps
        // sends "4".
        stepCount = String.valueOf(exerciseItem.steps.size() + 2);
        readScore = String.valueOf(exerciseItem.readScore);
        writeScore = String.valueOf(exerciseItem.writeScore);
        chooseScore = String.valueOf(exerciseItem.useScoreA);
        pickScore = String.valueOf(exerciseItem.useScoreB);
        new HttpRequestTask(mainActivity).submitWord(
                String.valueOf(111), questionCount, wordId, stepCount, readScore, writeScore, chooseScore, pickScore);
    }

    // Recomputes the unit's aggregate scores and updates the stars of the current word.
    public final void computeScores() {
        if (unitInfo._id < 0) return;

        WordEntry item;
        double v1 = 0, v2 = 0, v3 = 0;
        int v4 = 0;
        int mistakeCount = 0;
        int rightCount = 0;
        for (int i = 0; i < unitInfo.m_wordlist.size(); i++) {
            item = (WordEntry) unitInfo.m_wordlist.get(i);
            int temp;
            if (item.readScore > 2 && item.writeScore > 2) {
                // A word counts as done when its read and write scores are both above 2 and each
                // use score is either -1 (no such exercise) or above 2. For example, read 5, write
                // 4, useA -1 and useB 3 counts as done.
                if ((temp = item.useScoreA) == -1 || temp > 2)
                    if ((temp = item.useScoreB) == -1 || temp > 2) v4++;
            }
            // Only positive scores are summed, so a -1 marker never lowers a total.
            if (item.readScore > 0) v1 += item.readScore;
            if (item.writeScore > 0) v2 += item.writeScore;
            if (item.useScoreA > 0) v3 += item.useScoreA;
            if (item.useScoreB > 0) v3 += item.useScoreB;

            // Local counter that shadows the rightCount field: it counts every skill, across all
            // words, whose stars are above 2.
            if (item.readStars > 2) rightCount++;
            if (item.writeStars > 2) rightCount++;
            if (item.useStarsA > 2) rightCount++;
            if (item.useStarsB > 2) rightCount++;

            // A mistake is a skill that has a score of zero or more (it was attempted) but fewer
            // than 3 stars.
            if (item.readScore >= 0 && item.readStars < 3) mistakeCount++;
            if (item.writeScore >= 0 && item.writeStars < 3) mistakeCount++;
            if (item.useScoreA >= 0 && item.useStarsA < 3) mistakeCount++;
            if (item.useScoreB >= 0 && item.useStarsB < 3) mistakeCount++;
        }

        unitInfo.donecount = v4;
        if (unitInfo.wordcount > 0) {
            // Average per word, scaled down by 10. A read sum of 450 over 5 words gives 450/5/10 =
            // 9.
            unitInfo.readscore = (int) (v1 / unitInfo.wordcount / 10);
            unitInfo.writescore = (int) (v2 / unitInfo.wordcount / 10);
        } else {
            unitInfo.readscore = 0;
            unitInfo.writescore = 0;
        }
        // v1 is reused as the number of questions left after the read and write questions of each
        // word. With 16 questions and 5 words that is 6, and a use sum of 480 gives 480/6/10 = 8.
        v1 = unitInfo.m_questionCount - unitInfo.wordcount * 2;
        if (v1 > 0) {
            unitInfo.usescore = (int) (v3 / v1 / 10);
        } else unitInfo.usescore = 0;

        unitInfo.wordwrongcount = mistakeCount;
        DecimalFormat df = new DecimalFormat("0.0");
        // Share of all questions answered with more than 2 stars, to one decimal place, so 12
        // right out of 16 gives "75.0%".
        String rateStr = df.format(rightCount * 100.0 / unitInfo.m_questionCount) + "%";
        unitInfo.wordrightrate = rateStr;

        if (exerciseItem.readStars >= 3) star1.setImageResource(R.drawable.ic_star_on);
        else star1.setImageResource(R.drawable.ic_star_off);
        if (exerciseItem.writeStars >= 3) star2.setImageResource(R.drawable.ic_star_on);
        else star2.setImageResource(R.drawable.ic_star_off);
        // When the word has neither use exercise (both star values -1), the third star follows the
        // read and write stars. Otherwise each use exercise must be absent (negative) or have at
        // least 3 stars.
        if (exerciseItem.useStarsA == -1 && exerciseItem.useStarsB == -1) {
            if (exerciseItem.readStars >= 3 && exerciseItem.writeStars >= 3)
                star3.setImageResource(R.drawable.ic_star_on);
            else star3.setImageResource(R.drawable.ic_star_off);
        } else {
            if ((exerciseItem.useStarsA < 0 || exerciseItem.useStarsA >= 3)
                    && (exerciseItem.useStarsB < 0 || exerciseItem.useStarsB >= 3))
                star3.setImageResource(R.drawable.ic_star_on);
            else star3.setImageResource(R.drawable.ic_star_off);
        }
    }
}
