/*
 * Shows one fill-in-the-blank exercise from the current unit's exercise list, builds tappable
 * letter chips for its blanks, and scores and records the answer. onViewCreated takes the exercise
 * at the unit's StudyingIndex, renders the blanked answer through an AnswerDiffBuilder and lays
 * out a shuffled pool of chips, handing this fragment to each touch and click listener. showResult
 * compares the builder's input with the blanked target and the full hint word, then stores the
 * score on the ExerciseRecord. For units with a positive id it also submits the score through
 * HttpRequestTask.
 */
package com.quaderel.gzyytbx.columns.exercise;

import app.text.StringHelper;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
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

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.countdown.TaskCountdown;
import app.model.ExerciseRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

/*
* 类型14: 单词填空题
* */
public class exerType14 extends HostFragment {
    /**
     * Read once in the constructor from the session, so the fragment keeps working on the unit
     * that was current when it was created, even if the session's current unit changes later.
     */
    public final BookInfo.UnitInfo unitInfo;
    /**
     * The record at unitInfo.StudyingIndex; onViewCreated leaves for the start or error-book
     * screen before using it if that slot is missing or null.
     */
    public ExerciseRecord answerState;
    /**
     * Compared against the tag of each server response in onServerResponse; responses carrying any
     * other tag are dropped.
     */
    public String requestTag;

    public ImageView ivIfdo;
    public Button btPrev;
    public Button btNext;
    public TextView tvTips, tvQuestion;
    public LinearLayout llLetters;
    /**
     * Created only when the exercise has a hint, so it may stay null, hence the null check in
     * onDestroyView.
     */
    public TaskCountdown countDownTimer;
    /**
     * Mode-1 listener shared by every letter chip; the clear, delete and OK buttons get a separate
     * mode-0 instance.
     */
    public FillBlankTouchListener touchListener;
    /**
     * Holds target (blanked answer), reference (hint word) and input (current user text); stays
     * null when hint or answer is empty, and showResult then does nothing.
     */
    public AnswerDiffBuilder question;


    public exerType14() {
        // Required empty public constructor
        unitInfo = MainApp.session.currentUnit;
    }

    /**
     * Only inflates the layout and sets the title; all wiring happens in onViewCreated once the
     * view exists.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        title = "ExerType14";
        return inflater.inflate(R.layout.fragment_exertype14, container, false);
    }

    /**
     * Stops the countdown so it cannot fire against a fragment whose views are gone.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvExerciseInfo;
        Button btOK, btDel, btClear, btAddexercise;

        // An id of -400 marks the error-book unit; it changes the bar titles here, the add/remove
        // button, the toast wording and whether results are submitted.
        if (unitInfo._id == -400)
            mainActivity.setBarTitles("错题本", "单词填空题");
        else
            mainActivity.setBarTitles("同步练习", "单词填空题");

        // Treated as an error unless the index is inside the list and the record there is
        // non-null; e.g. StudyingIndex 5 with a 5-item list leaves is_error true.
        Boolean is_error = true;
        if (unitInfo.StudyingIndex < unitInfo.m_exerlist.size()) {
            answerState = unitInfo.m_exerlist.get(unitInfo.StudyingIndex);
            if (answerState != null) {
                is_error = false;
            }
        }
        // Leaves the screen before any view is touched, sending error-book sessions back to the
        // book and others to the exercise start.
        if (is_error) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);

        btPrev = rootView.findViewById(R.id.btPre);
        btNext = rootView.findViewById(R.id.btNxt);
        Button btGoback = rootView.findViewById(R.id.btGoback);
        ivIfdo = rootView.findViewById(R.id.ivIfdo);
        tvTips = rootView.findViewById(R.id.tvTips);

        llLetters = rootView.findViewById(R.id.llLetters);

        tvQuestion = rootView.findViewById(R.id.tvQuestion);

        View ivBack = rootView.findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new ExerType14ClickListener(this));
        View ivMenu = rootView.findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(new ExercisePopupMenuListener(this));

        int exerCount = unitInfo.m_exerlist.size();
        // Shows a one-based position: StudyingIndex 0 in a 10-item list prints 1/10.
        tvTitle.setText(String.format(Locale.CHINESE, "同步测验（单词填空） %d/%d", unitInfo.StudyingIndex + 1, exerCount));
        btPrev.setText("上一题");
        // The previous button is hidden on the first exercise, and the next button reads 结束 rather
        // than 继续 on the last one.
        if (unitInfo.StudyingIndex == 0) {
            btPrev.setVisibility(View.INVISIBLE);
        } else {
            btPrev.setVisibility(View.VISIBLE);
        }
        if (unitInfo.StudyingIndex == (exerCount - 1)) {
            btNext.setText("结束");
        } else {
            btNext.setText("继续");
        }

        Space spGoback = rootView.findViewById(R.id.spGoback);
        // When m_Exerstate is 0 the go-back button and its spacer are removed from the layout
        // together; otherwise the button gets its click handler.
        if (unitInfo.m_Exerstate == 0) {
            btGoback.setVisibility(View.GONE);
            spGoback.setVisibility(View.GONE);
        } else {
            btGoback.setVisibility(View.VISIBLE);
            spGoback.setVisibility(View.VISIBLE);
            btGoback.setOnClickListener(new ExerciseClickListener(this));
        }

        tvExerciseInfo = rootView.findViewById(R.id.tvExerciseInfo);
        tvExerciseInfo.setText("    请将单词或句子补充完整，完成后点击确认按钮。");

        NavButtonClickListener listener = new NavButtonClickListener(this);
        btPrev.setOnClickListener(listener);
        btNext.setOnClickListener(listener);

        FillBlankTouchListener ft = new FillBlankTouchListener(this, 0);
        touchListener = new FillBlankTouchListener(this, 1);

        btClear = rootView.findViewById(R.id.btClear);
        btDel = rootView.findViewById(R.id.btDel);
        btOK = rootView.findViewById(R.id.btOK);

        btClear.setText("清空");
        btOK.setText("确定");
        btDel.setText("删除");

        btClear.setOnTouchListener(ft);
        btDel.setOnTouchListener(ft);
        btOK.setOnTouchListener(ft);

        final int exerid = answerState.exerciseId;

        Drawable leftDrawable;
        btAddexercise = rootView.findViewById(R.id.btAddexercise);
        if (unitInfo._id == -400) {
            btAddexercise.setText("移出错题本");
            leftDrawable = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            btAddexercise.setText("加入错题本");
            leftDrawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // setCompoundDrawables does not size the drawable itself, so the bounds are fixed to 24dp
        // first; the drawable goes in the top slot, above the text.
        leftDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        btAddexercise.setCompoundDrawables(null, leftDrawable, null, null);
        btAddexercise.setOnClickListener(new ExerType14SubmitClickListener(this, exerid));

        // The hint doubles as the full correct word: it becomes the builder's reference and is
        // what the peek label reveals.
        String peekText = answerState.hint;
        if (!TextUtils.isEmpty(peekText)) {
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText("点击偷看");
            // The hint is kept in the label's tag while the label itself shows only the prompt to
            // tap.
            tvTips.setTag(peekText);
            tvTips.setOnClickListener(new PeekRevealListener(this));
            countDownTimer = new TaskCountdown(8, this);
        } else {
            tvTips.setVisibility(View.GONE);
        }

        String answerText = answerState.answer;
        // Without both strings no builder or chips are made and the done-state block below is
        // skipped too, leaving question null.
        if (TextUtils.isEmpty(peekText) || TextUtils.isEmpty(answerText)) {
            return;
        }

        question = new AnswerDiffBuilder();
        question.target = answerText;
        // Input starts equal to the blanked target, which is how showResult later recognises an
        // untouched exercise.
        question.input = answerText;
        question.reference = peekText;
        question.offset = -1;

        // Mode 0 renders the question before any answer; mode 1 is used once an input is to be
        // compared.
        String qusetionHtml = question.diffHtml(0);
        tvQuestion.setText(Html.fromHtml(qusetionHtml));

        if (question != null && llLetters != null) {
            String gword = question.target;
            String cword = question.reference;

            // Letters are matched by position, so chips are only built when the blanked answer and
            // the hint have equal length; otherwise the letter area keeps its inflated contents.
            if (gword.length() == cword.length()) {
                llLetters.removeAllViews();
                ArrayList<String> charray = new ArrayList<>();
                for (int i = 0; i < gword.length(); i++) {
                    String iGap = gword.substring(i,i+1);
                    String iChar = cword.substring(i,i+1);
                    // Each underscore in the target takes the hint's letter at the same index;
                    // e.g. target c_t and hint cat give the pool [a].
                    if (iGap.equals("_")) {
                        charray.add(iChar);
                    }
                }
                if (charray.size() > 0) {
                    LinearLayout wrapper = null;
                    // The chip pool is the blank letters plus MainApp.session.extraLetters
                    // extra letters. The pool falls back to the full alphabet when that total
                    // would reach 26. Example: 3 blanks with selectedPosition 4
                    // gives target 7 against a limit of 26, so 4 random extras are added. 3 blanks
                    // with selectedPosition 23 gives 26, so every missing a–z letter is added.
                    int pageCount = 26;
                    int targetCount = charray.size() + MainApp.session.extraLetters;
                    if (targetCount < pageCount) {
                        while (charray.size() < targetCount) {
                            // Math.random() lies in [0,1), so the cast yields codes 97 to 122, a
                            // lowercase a–z; letters already in the pool are skipped, so the loop
                            // keeps drawing until the target size is reached.
                            int i = (int) (Math.random()*26.0d + 97.0d);
                            String l = String.valueOf((char) i);
                            if (!charray.contains(l)) {
                                charray.add(l);
                            }
                        }
                    } else {
                        for (int i = 97; i < 123; i++) {
                            String l = String.valueOf((char) i);
                            if (!charray.contains(l)) {
                                charray.add(l);
                            }
                        }
                    }
                    // Shuffling mixes the real answer letters in among the extras.
                    Collections.shuffle(charray);
                    Resources resources = getResources();
                    int _44dp = resources.getDimensionPixelSize(R.dimen.App_size_dp44);
                    int _1dp = resources.getDimensionPixelSize(R.dimen.App_size_dp1);
                    // Each chip takes 44dp plus a 1dp margin on each side. ppr is
                    // MainApp.screenWidth minus two 12dp, divided by that width.
                    int chip_width = _44dp + _1dp * 2;
                    int _12dp = resources.getDimensionPixelSize(R.dimen.App_size_dp12);
                    int ppr = (MainApp.screenWidth - _12dp * 2) / chip_width; // ppr --> 按钮column数
                    // Rows and columns are balanced rather than filling rows to capacity: 7 chips
                    // with ppr 6 give ceil(7/6)=2 rows and ceil(7/2)=4 columns, so rows of 4 and
                    // 3.
                    int row_count = (int) Math.ceil((double) charray.size()/ppr );
                    int column_count = (int) Math.ceil((double) charray.size()/row_count );
                    for (int n = 0; n < charray.size(); n++) {
                        // A new row wrapper starts every column_count chips; n is 0 on the first
                        // pass, so wrapper is already set when the first chip is added.
                        if (n % column_count == 0) {
                            wrapper = new LinearLayout(mainActivity);
                            LinearLayout.LayoutParams params1 = StringHelper.configureLinearLayout(wrapper,0,17,-1,-2);
                            params1.gravity = Gravity.CENTER;
                            wrapper.setLayoutParams(params1);
                            llLetters.addView(wrapper);
                        }
                        TextView letter = new TextView(mainActivity);
                        letter.setGravity(Gravity.CENTER);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.App_size_dp44),resources.getDimensionPixelSize(R.dimen.App_size_dp44));
                        params2.gravity = Gravity.CENTER;
                        params2.setMargins(resources.getDimensionPixelSize(R.dimen.App_size_dp1),resources.getDimensionPixelSize(R.dimen.App_size_dp1),resources.getDimensionPixelSize(R.dimen.App_size_dp1),resources.getDimensionPixelSize(R.dimen.App_size_dp1));
                        letter.setLayoutParams(params2);
                        letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
                        letter.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        letter.setText(charray.get(n));
                        letter.setTextColor(resources.getColor(R.color.colorWhite));
                        letter.setBackgroundResource(R.drawable.gradual_accent);
                        // Every chip shares the mode-1 listener, which handles what a tapped
                        // letter does.
                        letter.setOnTouchListener(touchListener);
                        wrapper.addView(letter);
                    }
                }
            }
        }
        // A non-negative score means the exercise was answered before, so the stored answer and
        // the correct word are shown again.
        int doneState = answerState.score;
        if (doneState >= 0) {
            // 显示已经完成的记录
            if (doneState >= 3) {
                // Image level 1 marks correct (score 3 or more), 0 wrong and 2 unanswered, the
                // same mapping showResult uses.
                ivIfdo.setImageLevel(1);
            } else {
                ivIfdo.setImageLevel(0);
            }
            String userAnswer = answerState.userAnswer;
            if (userAnswer != null) {
                question.input = userAnswer;
                tvQuestion.setText(Html.fromHtml(question.diffHtml(1)));
            }
            tvTips.setText(StringHelper.concat("正确答案：", peekText));
        } else {
            ivIfdo.setImageLevel(2);
        }
    }

    /**
     * Only replies with request code 132 and the current requestTag are handled; the text OK
     * becomes a success toast, anything else a retry message, worded by whether this is the
     * error-book unit.
     */
    @Override
    public final void onServerResponse(int requestCode, String tag, JSONArray jarray, String result) {
        if (requestCode != 132) return;
        if (!tag.equals(requestTag)) return;

        String typeStr = "添加";
        if (unitInfo._id == -400) {
            typeStr = "移出";
        }
        if (result.equals("OK")) {
            result = typeStr + "错题本成功。";
        } else {
            result = StringHelper.concatThree("未能正确", typeStr, "错题本，请稍后再试。");
        }
        Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
    }
    /**
     * Scores the builder's current input, updates the display and the ExerciseRecord, and marks it
     * answered; playvoice decides whether a right or wrong sound is played. Returns at once when
     * no question was built.
     */
    public static void showResult(exerType14 instance, boolean playvoice) {
        if (instance.question == null) return;
        instance.tvQuestion.setText(Html.fromHtml(instance.question.diffHtml(1)));
        instance.tvTips.setText(StringHelper.concat("正确答案：", instance.question.reference));

        // 结果评分：5/正确  0/不正确  -1/未作答
        int result = -1;
        // Order matters: an input still equal to the blanked target counts as unanswered (-1)
        // before any spelling check; only an exact match with the hint scores 5, anything else 0.
        if (instance.question.input.equals(instance.question.target)) {
            // 输入与题面相同，视为未作答
            result = -1;
        } else if (instance.question.input.equals(instance.question.reference)) {
            // 输入拼写与标准答案相同，得5分
            result = 5;
        } else {
            // 输入的拼写错误，得0分
            result = 0;
        }
        if (result >= 0) {
            if (result >= 3)
            {
                instance.ivIfdo.setImageLevel(1);
                if (playvoice) instance.mainActivity.playRightSound();
            }
            else
            {
                instance.ivIfdo.setImageLevel(0);
                if (playvoice) instance.mainActivity.playWrongSound();
            }
        } else {
            instance.ivIfdo.setImageLevel(2);
        }
        instance.answerState.score = result;
        // Percent is the score times 200, so 5 gives 1000, 0 gives 0 and -1 gives -200.
        instance.answerState.percent = result * 200;
        instance.answerState.userAnswer = instance.question.input;
        // Error-book units (id -400) and any other non-positive id skip the server call; positive
        // ids flag the unit's data as changed and submit position, exercise id, score, percent and
        // the user's answer as strings under code 130.
        if (instance.unitInfo._id > 0) {
            // 非错题本练习，每道题做完后要记录数据并提交服务
            instance.unitInfo.dataupdated = true;
            String index = String.valueOf(instance.answerState.position);
            String ident = String.valueOf(instance.answerState.exerciseId);
            String exermode = String.valueOf(instance.answerState.score);
            String seconds = String.valueOf(instance.answerState.percent);
            new HttpRequestTask(instance.mainActivity).submitExercise(String.valueOf(130), index, ident, exermode, seconds, instance.answerState.userAnswer);
        }
        // Set after the record has been updated, on every path, including the unanswered result
        // -1.
        instance.answerState.answered = true;
    }
    /**
     * Navigates to the screen for the type of exercise n in the unit's list; types 11 and 13 share
     * one screen, and a type not listed, such as 10 or 12, leaves the current screen in place.
     */
    public static void navigateToExercise(exerType14 instance, int n)
    {
        switch (instance.unitInfo.m_exerlist.get(n).type) {
            case 1:
                instance.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                instance.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                instance.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4:
                instance.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                instance.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                instance.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                instance.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                instance.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                instance.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            case 11:
            case 13:
                instance.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 14:
                instance.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 15:
                instance.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 16:
                instance.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
        }
    }
}
