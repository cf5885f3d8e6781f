/*
 * Builds and grades a fill-in-the-blank exercise screen where the learner types each blank's
 * answer from an on-screen letter keypad. onViewCreated reads the current exercise from the
 * session's unit, lays out question words and blank TextViews in wrapped rows, and wires the
 * navigation, audio, hint and wrong-answer-book controls. It then calls selectBlank, which
 * rebuilds the keypad from the letters of the selected blank's candidate answers. The static
 * checkAnswers grades every blank, stores the result on the exercise record and submits it when
 * the unit id is positive. The fields answerBlanks, keypadListener, categoryId and exerciseItem
 * are shared between these steps and with the listener classes that receive this fragment.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import app.countdown.TaskCountdown;
import app.list.adapter.MediaPreparedListener;
import app.model.ExerciseRecord;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public class exerType11 extends HostFragment {
    /**
     * Static, so it is shared by every instance; onViewCreated resets it to -1 each time a view is
     * built.
     */
    public static int activeIndex;
    public ExerciseRecord exerciseItem;
    /**
     * Taken from MainApp.session.currentUnit in the constructor and never reassigned, so the
     * fragment follows whichever unit was current when it was created.
     */
    public final BookInfo.UnitInfo unitInfo;
    /**
     * Compared in onServerResponse with the tag returned for request 132; a response whose tag
     * differs produces no toast.
     */
    public String requestTag;

    /**
     * Picks the navigation destination from the type of the exercise at exerciseIndex in the unit
     * list. Types 11 and 13 both open this exercise's destination, and a type with no case, such
     * as 10 or 12, leaves navigation unchanged.
     */
    public static void navigateToExercise(exerType11 type, int exerciseIndex) {
        switch (type.unitInfo.m_exerlist.get(exerciseIndex).type) {
            case 1 -> type.mainActivity.navController.navigate(R.id.id_exertype1);
            case 2 -> type.mainActivity.navController.navigate(R.id.id_exertype2);
            case 3 -> type.mainActivity.navController.navigate(R.id.id_exertype3);
            case 4 -> type.mainActivity.navController.navigate(R.id.id_exertype4);
            case 5 -> type.mainActivity.navController.navigate(R.id.id_exertype5);
            case 6 -> type.mainActivity.navController.navigate(R.id.id_exertype6);
            case 7 -> type.mainActivity.navController.navigate(R.id.id_exertype7);
            case 8 -> type.mainActivity.navController.navigate(R.id.id_exertype8);
            case 9 -> type.mainActivity.navController.navigate(R.id.id_exertype9);
            case 11, 13 -> type.mainActivity.navController.navigate(R.id.id_exertype11);
            case 14 -> type.mainActivity.navController.navigate(R.id.id_exertype14);
            case 15 -> type.mainActivity.navController.navigate(R.id.id_exertype15);
            case 16 -> type.mainActivity.navController.navigate(R.id.id_exertype16);
        }
    }

    /**
     * Grades whatever is currently typed in each blank, and returns without touching the record
     * when there are no blanks. Here autoJump only decides whether the right or wrong sound is
     * played.
     */
    public static void checkAnswers(exerType11 type, boolean autoJump) {
        if (type.answerBlanks == null || type.answerBlanks.size() <= 0) {
            return;
        }
        // 设置用户回答
        StringBuilder sbAnswer = new StringBuilder();
        int errorCnt = 0;
        for (Object obj : type.answerBlanks) {
            AnswerChecker blank = (AnswerChecker) obj;
            String word = blank.view.getText().toString();
            sbAnswer.append(word).append("^");
            // isAnswer is the blank's own test. A failing blank is coloured colorWrong and counted
            // toward errorCnt, which drives the score below.
            if (blank.isAnswer(word)) {
                blank.view.setTextColor(type.getResources().getColor(R.color.colorRight));
            } else {
                blank.view.setTextColor(type.getResources().getColor(R.color.colorWrong));
                errorCnt++;
            }
        }
        // Each word was appended with a trailing "^" and the last one is cut here, so blanks typed
        // as a, b and empty give "a^b^^" and then "a^b^".
        type.exerciseItem.userAnswer = sbAnswer.substring(0, sbAnswer.length() - 1);
        // 计算并设置分数
        type.exerciseItem.percent = Math.round((type.answerBlanks.size() - errorCnt) * 1000 / type.answerBlanks.size());
        // percent is a per-mille value built by integer division before Math.round, so 2 of 3
        // correct gives 2000/3 = 666. score is then 666/200 = 3 stars. The range is 0 to 5, and 5
        // is reached only when every blank is right.
        type.exerciseItem.score = type.exerciseItem.percent / 200;
        // 答案设置
        String strAnswer = "【" + type.exerciseItem.answer.replace("/", "】/【").replace("^", "】【") + "】";
        strAnswer = StringHelper.concat("正确答案：", strAnswer);
        type.introButton.setText(strAnswer);
        // 题目星级设置
        if (type.exerciseItem.score >= 0) {
            // Three or more stars count as right, giving image level 1 and the right sound; fewer
            // give level 0 and the wrong sound. The sounds play only when autoJump is true.
            if (type.exerciseItem.score >= 3) {
                type.resultIcon.setImageLevel(1);
                if (autoJump)
                    type.mainActivity.playRightSound();
            } else {
                type.resultIcon.setImageLevel(0);
                if (autoJump)
                    type.mainActivity.playWrongSound();
            }
        } else {
            type.resultIcon.setImageLevel(2);
        }

        // Only a unit with a positive id is marked changed and sent with request code 130. The
        // request carries the exercise position, exercise id, stars, per-mille score and joined
        // answer. The -400 unit and other non-positive ids only update the record fields.
        if (type.unitInfo._id > 0) {
            // 保存用户当前状态
            type.unitInfo.dataupdated = true;
            String userAnswer = type.exerciseItem.userAnswer;
            String paramUnitId = String.valueOf(type.exerciseItem.position);
            String paramRecordId = String.valueOf(type.exerciseItem.exerciseId);
            String paramStarCount = String.valueOf(type.exerciseItem.score);
            String paramScore = String.valueOf(type.exerciseItem.percent);
            new HttpRequestTask(type.mainActivity)
                    .submitExercise(String.valueOf(130), paramUnitId, paramRecordId, paramStarCount, paramScore, userAnswer);
        }
        // Set last, whether or not a request was sent.
        type.exerciseItem.answered = true;
    }

    public Button prevButton;
    public Button consonantButton;
    /**
     * Image level 1 is used for three or more stars, 0 for fewer, and 2 when the record's score is
     * negative.
     */
    public ImageView resultIcon;
    /**
     * Holds the llLetters container. selectBlank clears it and refills it with keypad rows, and
     * does nothing while it is null.
     */
    public LinearLayout categoryId;
    /**
     * Holds tvTips. It starts as the peek prompt with the bracketed answer in its tag, and shows
     * the correct answer after grading or when the record already has a score.
     */
    public TextView introButton;
    /**
     * One AnswerChecker per "___" in template order. A blank's index here equals its item index in
     * each answer group and in the saved answer string.
     */
    public ArrayList answerBlanks;
    public ImageView audioButton;
    /**
     * Created only when the audio file exists and is non-empty; onDestroyView releases it and sets
     * it back to null.
     */
    public MediaPlayer consonantLayout;
    /**
     * Created only when the exercise has an answer; cancelled in onDestroyView.
     */
    public TaskCountdown showAnswerTimer;
    /**
     * The mode-1 listener attached to every letter key that selectBlank builds, so it must be
     * assigned before selectBlank first runs.
     */
    public KeypadTouchListener3 keypadListener;

    public exerType11() {
        super();
        this.unitInfo = MainApp.session.currentUnit;
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        title = "ExerType11";
        return inflater.inflate(R.layout.fragment_exertype11, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String item;
        // An id of -400 picks the 错题本 wording throughout: here the bar title, then the exit
        // destination id_exerbook, the remove label on the book button and the remove wording of
        // the request-132 toast.
        if (unitInfo._id == -400) {
            item = "错题本";
        } else {
            item = "同步练习";
        }
        this.mainActivity.setBarTitles(
                item,
                "提示填空题"
        );

        // An index at or past the list end, or a null entry below, sends the user back to the book
        // or start screen and skips all view setup. In that case none of the view fields below is
        // set.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size()) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);//如果传进来的索引值超出范围，则重新载入最初的练习说明模块
            }
            return;
        }

        exerciseItem = unitInfo.m_exerlist.get(unitInfo.StudyingIndex);
        if (exerciseItem == null) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        prevButton = rootView.findViewById(R.id.btPre);
        consonantButton = rootView.findViewById(R.id.btNxt);
        Button btGoBack = rootView.findViewById(R.id.btGoback);
        resultIcon = rootView.findViewById(R.id.ivIfdo);

        LinearLayout questionsLayout = rootView.findViewById(R.id.llQuestions);
        introButton = rootView.findViewById(R.id.tvTips);
        categoryId = rootView.findViewById(R.id.llLetters);
        audioButton = rootView.findViewById(R.id.ivAudio);
        // Reset on every view creation, before any listener is attached.
        activeIndex = -1;

        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerType11StateNavListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new UnitMenuListener(this));

        //设置标题
        int count = unitInfo.m_exerlist.size();
        // Shows a 1-based position, so index 2 in a list of 10 reads " 3/10".
        tvTitle.setText(String.format(
                Locale.CHINESE,
                "同步测验（提示填空）"
                        + " %d/%d",
                unitInfo.StudyingIndex + 1,
                count
        ));

        prevButton.setText("上一题");
        // The first exercise hides the previous button but keeps its space, since it uses
        // INVISIBLE. The last one relabels the next button as 结束.
        if (unitInfo.StudyingIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (unitInfo.StudyingIndex == count - 1) {
            consonantButton.setText("结束");
        } else {
            consonantButton.setText("继续");
        }

        Space spGoBack = rootView.findViewById(R.id.spGoback);
        // When m_Exerstate is 0 the go-back button and its spacer are removed from the layout.
        // Otherwise the button is shown with ExerciseFinishListener.
        if (unitInfo.m_Exerstate == 0) {
            btGoBack.setVisibility(View.GONE);
            spGoBack.setVisibility(View.GONE);
        } else {
            btGoBack.setVisibility(View.VISIBLE);
            spGoBack.setVisibility(View.VISIBLE);
            btGoBack.setOnClickListener(new ExerciseFinishListener(this));
        }

        // 设置练习类型说明
        TextView tvExerciseInfo = rootView.findViewById(R.id.tvExerciseInfo);
        tvExerciseInfo.setText(exerciseItem.text);

        // 监听器定义，前一题和后一题按钮
        ExerciseNavClickListener11 clickListener = new ExerciseNavClickListener11(this);
        prevButton.setOnClickListener(clickListener);
        consonantButton.setOnClickListener(clickListener);

        // 按键的触摸监听器，0 用于功能按钮，1 用于备选字符
        KeypadTouchListener3 keypadListener1 = new KeypadTouchListener3(this, 0);
        keypadListener = new KeypadTouchListener3(this, 1);

        Button btClear = rootView.findViewById(R.id.btClear);
        Button btDel = rootView.findViewById(R.id.btDel);
        Button btOK = rootView.findViewById(R.id.btOK);
        
        btClear.setText("清空");
        btOK.setText("确定");
        btDel.setText("删除");

        // Clear, delete and OK react to touches rather than clicks and share the mode-0 instance.
        btClear.setOnTouchListener(keypadListener1);
        btDel.setOnTouchListener(keypadListener1);
        btOK.setOnTouchListener(keypadListener1);

        //题目对应的发音
        final String audioName = exerciseItem.audioFile;
        AudioClickListener ttsClickListener = new AudioClickListener(this);
        // The path joins MainApp.filesDirPath, "/book", the session book id, "/audio/" and the
        // exercise's audio file name. It is also stored as the audio button's tag.
        String audioPath = StringHelper.appendIntAndTwoStrings(
                new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId,
                "/audio/",
                audioName
        );
        File audioFile = new File(audioPath);
        // Audio is offered only for an existing, non-empty regular file. The player and its
        // prepared and completion handlers are created before the listener's onClick is called
        // directly, as a tap would, so consonantLayout is non-null when that call runs.
        if (audioFile.exists() && audioFile.isFile() && audioFile.length() > 0) {
            audioButton.setVisibility(View.VISIBLE);
            audioButton.setTag(audioPath);
            audioButton.setImageLevel(1);
            audioButton.setImageResource(R.drawable.ic_playdd);
            audioButton.setOnClickListener(ttsClickListener);
            consonantLayout = new MediaPlayer();
            consonantLayout.setOnPreparedListener(new MediaPreparedListener(4, this));
            consonantLayout.setOnCompletionListener(new CompletionHandler(6, this));
            ttsClickListener.onClick(audioButton);
        } else {
            // Without the file the button is hidden and consonantLayout stays null.
            audioButton.setImageResource(R.drawable.ic_playdd);
            audioButton.setVisibility(View.GONE);
        }

        // 收藏这个题目
        int recordId = exerciseItem.exerciseId;
        Button addToExercise = rootView.findViewById(R.id.btAddexercise);
        Drawable dr;
        if (unitInfo._id == -400) {
            addToExercise.setText("移出错题本");
            dr = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            addToExercise.setText("加入错题本");
            dr = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // setCompoundDrawables uses the drawable's current bounds, unlike the WithIntrinsicBounds
        // variant, so the bounds are set here to a 24dp square.
        int size = getResources().getDimensionPixelSize(R.dimen.App_size_dp24);
        dr.setBounds(0, 0, size, size);
        addToExercise.setCompoundDrawables(null, dr, null, null);
        addToExercise.setOnClickListener(new ExerciseReportListener(this, recordId));

        String correctAnswer = exerciseItem.answer;
        // With an empty answer there is no hint and no countdown. The question layout below is
        // skipped too, leaving answerBlanks empty and the keypad unbuilt.
        if (!TextUtils.isEmpty(correctAnswer)) {
            // 监听器定义(答案提示按钮)
            String hintText = "【" + correctAnswer.replace("/", "】/【").replace("^", "】【") + "】";
            introButton.setVisibility(View.VISIBLE);
            introButton.setText("点击偷看");
            // The bracketed answer waits in the tag while the visible text is the peek prompt
            // 点击偷看.
            introButton.setTag(hintText);
            introButton.setOnClickListener(new ExerType11HintClickListener(this));
            showAnswerTimer = new TaskCountdown(7, this);
        } else {
            introButton.setVisibility(View.GONE);
        }

        // 显示题目
        answerBlanks = new ArrayList<>();
        String wordTemplate = exerciseItem.question;
        // Both the answer and the question template are needed. Otherwise no blanks or words are
        // added.
        if (!TextUtils.isEmpty(correctAnswer) && !TextUtils.isEmpty(wordTemplate)) {
            // For the answer "cat^dog/kitty^dog", this list ends up holding {cat, dog} and {kitty,
            // dog}.
            ArrayList<String[]> rightAnswer = new ArrayList<>();
            // 先按“/”分组，每组再按“^”分解为各空格的答案
            for (int i = 0; i < correctAnswer.split("/").length; i++) {
                rightAnswer.add(correctAnswer.split("/")[i].split("\\^"));
            }
            // 按行分解
            for (String line : wordTemplate.split("\\^")) {
                // MainApp.screenWidth is used as the available row width in pixels, less 64dp
                // scaled by MainApp.scaleFactor. A word or blank starts a new row when it is the
                // first one or would push the running width past this.
                int maxWidth = MainApp.screenWidth - (int) (MainApp.scaleFactor * 64.0F + 0.5F);
                // width is the running pixel width of the current row. Because aLineLayout starts
                // null, each template line begins on a new row.
                int width = 0;
                LinearLayout aLineLayout = null;
                for (String word : line.split(" ")) {
                    int wordWidth = 0;
                    // "___" marks a blank. Any other token, including an empty one produced by
                    // double spaces, is shown as a plain word.
                    if (word.equals("___")) {
                        // Blanks are numbered across all template lines, so the n-th blank of the
                        // whole question takes the n-th "^" item of each answer group.
                        int correctAnswerNo = answerBlanks.size();
                        AnswerChecker answerChecker = new AnswerChecker();
                        answerChecker.count = -1;
                        answerChecker.text = "";
                        answerChecker.answer = "";
                        answerChecker.answerIndex = 0;
                        if (answerChecker.choices == null) {
                            answerChecker.choices = new String[0];
                        }
                        // 收集本空格在各组答案中的候选项，取最长的作为显示宽度依据
                        for (String[] array : rightAnswer) {
                            // choices gets one entry per group, and "" where a group has too few
                            // items. answerIndex holds the longest length seen so far and answer
                            // holds the longest candidate, with the first winning a tie. text
                            // gains "/" plus each candidate that sets a new longest. With groups
                            // {cat, dog} and {kitty, dog}, blank 0 gets choices [cat, kitty],
                            // answer kitty and text "/cat/kitty"; blank 1 gets [dog, dog], answer
                            // dog and text "/dog".
                            answerChecker.choices = Arrays.copyOf(answerChecker.choices, answerChecker.choices.length + 1);
                            if (correctAnswerNo < array.length) {
                                answerChecker.choices[answerChecker.choices.length - 1] = array[correctAnswerNo];
                                if (array[correctAnswerNo].length() > answerChecker.answerIndex) {
                                    answerChecker.answerIndex = array[correctAnswerNo].length();
                                    answerChecker.answer = array[correctAnswerNo];
                                    answerChecker.text += "/" + array[correctAnswerNo];
                                }
                            } else {
                                answerChecker.choices[answerChecker.choices.length - 1] = "";
                            }
                        }
                        // count ends up equal to the blank's index in answerBlanks.
                        answerChecker.count = answerBlanks.size();
                        answerBlanks.add(answerChecker);

                        answerChecker.view = new TextView(mainActivity);
                        answerChecker.view.setTypeface(Typeface.MONOSPACE);
                        answerChecker.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        answerChecker.view.setTextColor(getResources()
                                .getColor(R.color.colorBlack));
                        int i2 = getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                        answerChecker.view.setPadding(i2, i2, i2, i2);
                        answerChecker.view.setGravity(Gravity.CENTER);
                        Paint pt = answerChecker.view.getPaint();
                        // The blank is as wide as its longest candidate in monospace 16sp plus
                        // four more characters, so it is always wider than any candidate.
                        int len = (int) pt.measureText(answerChecker.answer + "XXXX");
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                len,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        i2 = getResources().getDimensionPixelSize(R.dimen.App_size_dp2);
                        lp.setMargins(i2, 0, i2, i2);
                        lp.gravity = Gravity.CENTER;
                        answerChecker.view.setLayoutParams(lp);
                        // For row wrapping, the blank counts as its width plus 4dp on each side.
                        wordWidth = len + getResources()
                                .getDimensionPixelSize(R.dimen.App_size_dp4) * 2;
                        // A new row starts when none exists yet or when this item would pass
                        // maxWidth; width then restarts at the item's own width. Otherwise the
                        // item is added to the running total. For example, with maxWidth 1000 and
                        // width 900, a 150px item starts a new row and width becomes 150.
                        if (aLineLayout == null || wordWidth + width > maxWidth) {
                            aLineLayout = new LinearLayout(this.mainActivity);
                            LinearLayout.LayoutParams lineLp = StringHelper.configureLinearLayout(aLineLayout, 0, 3, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lineLp.gravity = Gravity.LEFT;
                            aLineLayout.setLayoutParams(lineLp);
                            questionsLayout.addView(aLineLayout);
                        } else {
                            wordWidth += width;
                        }
                        aLineLayout.addView(answerChecker.view);
                        // Each blank gets its own listener that holds its AnswerChecker.
                        answerChecker.view.setOnClickListener(new ExerciseTypeElevenItemClickListener(this, answerChecker));
                    } else {
                        // 其它单词
                        TextView tmpTv = new TextView(mainActivity);
                        tmpTv.setGravity(Gravity.CENTER);
                        tmpTv.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams tmpLp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        int i2 = getResources().getDimensionPixelSize(R.dimen.App_size_dp2);
                        tmpLp.setMargins(i2, 0, i2, 0);
                        tmpLp.gravity = Gravity.BOTTOM;
                        tmpTv.setLayoutParams(tmpLp);
                        tmpTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tmpTv.setText(word);
                        tmpTv.setGravity(Gravity.BOTTOM);
                        tmpTv.setTextColor(getResources().getColor(R.color.colorAndroidText));
                        // Plain words are measured at 16sp plus their zero padding and 4dp on each
                        // side, the same margin rule used for blanks.
                        wordWidth = (int) (tmpTv.getPaint().measureText(word)
                                + tmpTv.getPaddingLeft() + tmpTv.getPaddingRight()
                                + getResources().getDimensionPixelSize(R.dimen.App_size_dp4) * 2);
                        if (aLineLayout == null || wordWidth + width > maxWidth) {
                            aLineLayout = new LinearLayout(this.mainActivity);
                            LinearLayout.LayoutParams lineLp = StringHelper.configureLinearLayout(aLineLayout, 0, 3, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            lineLp.gravity = Gravity.LEFT;
                            aLineLayout.setLayoutParams(lineLp);
                            questionsLayout.addView(aLineLayout);
                        } else {
                            wordWidth += width;
                        }
                        aLineLayout.addView(tmpTv);
                    }
                    // Carries either the restarted width or the new running total into the next
                    // token.
                    width = wordWidth;
                }
                // 用一条线作为分段
                View tmpView = new View(this.mainActivity);
                // A 1px line with 1dp above and 2dp below ends each template line.
                LinearLayout.LayoutParams tmpLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1);
                int i2 = getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                tmpLp.setMargins(0, i2, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                tmpView.setLayoutParams(tmpLp);
                tmpView.setBackgroundColor(getResources().getColor(R.color.colorSplitGray));
                questionsLayout.addView(tmpView);
            }
            // 设置当前选择的空格
            selectBlank(0);

            // A non-negative stored score means the exercise already has a result, so the icon,
            // saved answers and correct-answer text are restored. A negative score shows level 2
            // and leaves the blanks empty.
            if (exerciseItem.score >= 0) {
                if (exerciseItem.score >= 3) {
                    resultIcon.setImageLevel(1);
                } else {
                    resultIcon.setImageLevel(0);
                }
                if (answerBlanks != null && exerciseItem.userAnswer != null) {
                    String userAnswer = exerciseItem.userAnswer;
                    // split drops trailing empty strings, so a saved answer ending in empty
                    // blanks, such as "a^b^" for three blanks, yields fewer parts than blanks and
                    // nothing is restored.
                    String[] ansBlanks = userAnswer.split("\\^");
                    if (answerBlanks.size() == ansBlanks.length) {
                        for (int i = 0; i < answerBlanks.size(); i++) {
                            AnswerChecker checker = (AnswerChecker) answerBlanks.get(i);
                            String word = ansBlanks[i];
                            String strhtml = "<b>" + word + "</b>";
                            checker.view.setText(Html.fromHtml(strhtml));
                            if (checker.isAnswer(word)) {
                                checker.view.setTextColor(getResources().getColor(R.color.colorRight));
                            } else {
                                checker.view.setTextColor(getResources().getColor(R.color.colorWrong));
                            }
                        }
                    }
                }
                String strAnswer = "【" + correctAnswer.replace("/", "】/【").replace("^", "】【") + "】";
                strAnswer = StringHelper.concat("正确答案：", strAnswer);
                introButton.setText(strAnswer);
            } else {
                resultIcon.setImageLevel(2);
            }
        }
    }

    /**
     * Gives the blank at position the layer_editing background and every other blank layer_edit,
     * records the position in selectedIndex, then rebuilds the keypad. When position is out of
     * range or there are no blanks, every blank is unhighlighted and the old keypad stays in
     * place.
     */
    public final void selectBlank(int position) {
        if (answerBlanks == null || categoryId == null) return;

        selectedIndex = position;
        //设定当前背景
        AnswerChecker blank = null;
        for (int i = 0; i < answerBlanks.size(); i++) {
            AnswerChecker tmpBlank = (AnswerChecker) answerBlanks.get(i);
            if (i == position) {
                tmpBlank.view.setBackgroundResource(R.drawable.layer_editing);
                blank = tmpBlank;
            } else {
                tmpBlank.view.setBackgroundResource(R.drawable.layer_edit);
            }
        }
        if (blank == null)
            return;
        //填充备选字符
        categoryId.removeAllViews();
        // Keys come from the blank's text, which joins its successively longer candidates with
        // "/". Trimming and removing "/" leaves, for example, "catkitty", giving unique keys c, a,
        // t, k, i, y in first-seen order. Any other character, such as an inner space or an
        // uppercase letter, becomes its own key.
        String availableLetter = blank.text.trim().replace("/", "");
        int letterCount = availableLetter.length();
        // With no characters left, the keypad stays cleared and has no keys.
        if (letterCount <= 0)
            return;
        ArrayList<String> letterList = new ArrayList<>();
        for (int i = 0; i < letterCount; i++) {
            String currentLetter = availableLetter.substring(i, i + 1);
            if (!letterList.contains(currentLetter))
                letterList.add(currentLetter);
        }
        // Pads with random a–z letters up to the unique count plus extraLetters. When that target
        // would reach 26, every missing lowercase letter is added instead.
        // Keeping the target below that bound lets the random loop find new letters.
        int maxCount = letterList.size() + MainApp.session.extraLetters;
        // With 6 unique letters and extraLetters 4, the target is 10, so 4 random lowercase
        // letters not yet present are added.
        if (maxCount < 26) {
            while (letterList.size() < maxCount) {
                int d = (int) (Math.random() * 26);
                String currentLetter = String.valueOf((char) ('a' + d));
                if (!letterList.contains(currentLetter))
                    letterList.add(currentLetter);
            }
        } else {
            for (int i = 0; i < 26; i++) {
                String currentLetter = String.valueOf((char) ('a' + i));
                if (!letterList.contains(currentLetter))
                    letterList.add(currentLetter);
            }
        }
        // After shuffling, key order no longer follows the answer's letters.
        Collections.shuffle(letterList);
        int dp = getResources().getDimensionPixelSize(R.dimen.App_size_dp44);
        //一行多个备选字符
        int selectableCount = MainApp.screenWidth;
        int wordWidth = dp + 2 * getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
        selectableCount -= 2 * getResources().getDimensionPixelSize(R.dimen.App_size_dp12);
        // This is the number of 44dp keys (plus 1dp margin each side) that fit into
        // MainApp.screenWidth pixels after 12dp padding on both sides.
        selectableCount /= wordWidth;
        //自动计算需要多少行，平均分配
        wordWidth = (int) Math.ceil((double) letterList.size() / selectableCount);
        //每行放置的备选字符
        selectableCount = (int) Math.ceil((double) letterList.size() / wordWidth);
        // Rows are balanced rather than filled. With 10 keys and room for 7 per row, 2 rows are
        // needed, and each takes ceil(10/2) = 5, giving 5 and 5 instead of 7 and 3. A new row
        // starts whenever i is a multiple of that per-row count.
        int i = 0;
        LinearLayout aLL = null;
        for (String s : letterList) {
            if (i % selectableCount == 0) {
                aLL = new LinearLayout(mainActivity);
                LinearLayout.LayoutParams rowLp = StringHelper.configureLinearLayout(aLL, 0, Gravity.CENTER, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowLp.gravity = Gravity.CENTER;
                aLL.setLayoutParams(rowLp);
                categoryId.addView(aLL);
            }
            // Each key is a 44dp square with 1dp margins, the same size used in the per-row
            // calculation. Touches go to the mode-1 keypadListener.
            TextView aTV = new TextView(mainActivity);
            aTV.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams aLP = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp44),
                    getResources().getDimensionPixelSize(R.dimen.App_size_dp44)
            );
            aLP.gravity = Gravity.CENTER;
            int margin = getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
            aLP.setMargins(margin, margin, margin, margin);
            aTV.setLayoutParams(aLP);
            aTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            aTV.setTypeface(Typeface.MONOSPACE);
            aTV.setText(s);
            aTV.setTextColor(getResources().getColor(R.color.colorWhite));
            aTV.setBackgroundResource(R.drawable.gradual_accent);
            aTV.setOnTouchListener(keypadListener);
            aLL.addView(aTV);
            i += 1;
        }
    }

    /**
     * Last position passed to selectBlank; it is an int field, so it is 0 until the first call.
     */
    public int selectedIndex;

    @Override
    public final void onDestroyView() {
        // Stops the player if it is playing, releases it and sets it to null so the release is not
        // repeated, then cancels the hint countdown.
        super.onDestroyView();
        if (consonantLayout != null) {
            if (consonantLayout.isPlaying()) {
                consonantLayout.stop();
            }
            consonantLayout.release();
            consonantLayout = null;
        }
        if (showAnswerTimer != null) {
            showAnswerTimer.cancel();
        }
    }

    @Override
    public final void onServerResponse(int requestId, String requestTag, JSONArray responseText, String responseResult) {
        // Only request 132 is handled. When its tag matches requestTag, an "OK" result toasts
        // success and any other result toasts a retry message, with add or remove wording chosen
        // by the -400 unit test. Other request ids are ignored.
        switch (requestId) {
            case 132://更新一题的答案信息
                if (requestTag.equals(this.requestTag)) {//通过请求标识是否一致来判断
                    String item;
                    if (unitInfo._id == -400) {
                        item = "移出";
                    } else {
                        item = "添加";
                    }
                    if (responseResult.equals("OK")) item = item.concat("错题本成功。");
                    else
                        item = StringHelper.concatThree("未能正确", item, "错题本，请稍后再试。");
                    Toast.makeText(mainActivity, item, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

}
