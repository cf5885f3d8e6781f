/*
 * Shows one hint-assisted fill-in-the-blank exercise from the current unit and grades it.
 * onViewCreated takes the exercise at the unit's studying index and splits its question into word
 * and blank views. It fills the blanks list and calls selectBlank, which builds a shuffled letter
 * keypad for the highlighted blank. checkAnswers reads each blank's text against its accepted
 * options, scores the result and, for saved units, sends it to the server. onServerResponse
 * reports the result of the add-to or remove-from mistake-book request, and onDestroyView stops
 * the hint countdown.
 */
package com.quaderel.gzyytbx.columns.exercise;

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

import app.text.StringHelper;
import app.model.ExerciseRecord;
import app.countdown.TaskCountdown;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONArray;

public class exerType9 extends HostFragment {

    /**
     * Starts out showing "点击提示" with the slash-separated hint stored in its tag; once answers are
     * graded or restored, it shows the correct answers instead.
     */
    public TextView tipsView;
    /**
     * Created in onViewCreated only when the exercise has a hint; otherwise it stays null, which
     * is why onDestroyView checks it.
     */
    public TaskCountdown countDownTimer;
    /**
     * Index into blanks of the blank last passed to selectBlank.
     */
    public int selectedIndex;
    public Button preButton;
    public ExerciseRecord exerInfo;
    public ImageView resultIcon;
    /**
     * One entry per "___" token that had a matching answer, in reading order; checkAnswers joins
     * their texts in this same order.
     */
    public ArrayList<FillBlankState> blanks;
    /**
     * Listener in mode 1, attached to every letter key that selectBlank creates; the clear, delete
     * and OK buttons get a separate mode 0 listener.
     */
    public KeypadTouchListener touchListener;
    /**
     * Container that selectBlank empties and refills with keypad rows each time a blank is
     * selected.
     */
    public LinearLayout lettersLayout;
    /**
     * onServerResponse reacts only to responses whose tag equals this value.
     */
    public String tag;
    public Button nextButton;
    /**
     * Captured once from the session at construction, so every later step of this fragment uses
     * the same unit even if the session's current unit changes.
     */
    public final BookInfo.UnitInfo unitInfo;

    public exerType9() {
        unitInfo = MainApp.session.currentUnit;
    }

    /**
     * Opens the screen for the exercise type of the entry at index in the unit's list; a type with
     * no case here, such as 10 or 12, leaves navigation unchanged.
     */
    public static void do_gotoType(exerType9 fragment, int index) {
        switch (fragment.unitInfo.m_exerlist.get(index).type) {
            case 1:
                fragment.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                fragment.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                fragment.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4:
                fragment.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                fragment.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                fragment.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                fragment.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                fragment.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                fragment.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            // Types 11 and 13 share one destination.
            case 11:
            case 13:
                fragment.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 14:
                fragment.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 15:
                fragment.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 16:
                fragment.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    /**
     * Grades every blank and stores userAnswer, percent, score and answered on the exercise
     * record; bVoice only decides whether a right or wrong sound is played. Nothing happens when
     * blanks is null or empty.
     */
    public static void checkAnswers(exerType9 fragment, boolean bVoice) {
        if (fragment.blanks != null && fragment.blanks.size() > 0) {
            StringBuilder sb = new StringBuilder();
            int iRight = 0;
            // A blank counts as right as soon as its text equals any one of its slash-separated
            // options; the labelled continue skips the wrong-colour line for that blank.
            nextBlank:
            for (Object o : fragment.blanks) {
                FillBlankState blankItem = (FillBlankState) o;
                String mCurrentCharSequence = blankItem.view.getText().toString();
                // Texts are joined with "^", the same separator used by the options string, so
                // onViewCreated can split them back per blank.
                sb.append(mCurrentCharSequence).append("^");
                for (String strAnswer : blankItem.options) {
                    if (strAnswer.equals(mCurrentCharSequence)) {
                        ++iRight;
                        blankItem.view.setTextColor(fragment.getResources().getColor(R.color.colorRight));
                        continue nextBlank;
                    }
                }
                blankItem.view.setTextColor(fragment.getResources().getColor(R.color.colorWrong));
            }
            ExerciseRecord exerInfo = fragment.exerInfo;
            // Removes the trailing "^"; sb is never empty here because at least one blank was
            // appended.
            exerInfo.userAnswer = sb.substring(0, sb.length() - 1);
            // Per-mille score computed with integer division: 3 right out of 4 gives 3000 / 4 =
            // 750, and 1 out of 3 gives 333.
            exerInfo.percent = Math.round(iRight * 1000 / fragment.blanks.size());
            // Maps 0..1000 onto 0..5; 750 gives 3, which earns the right icon and sound, while 500
            // (2 of 4) gives 2, which earns the wrong ones.
            exerInfo.score = exerInfo.percent / 200;
            // Turns "cat^dog" into "【cat】【dog】", one bracket pair per blank; any slashes between
            // alternatives stay visible.
            String answer = "【" + exerInfo.options.replace("^", "】【") + "】";
            String strTips = StringHelper.concat("正确答案：", answer);
            fragment.tipsView.setText(strTips);
            if (exerInfo.score >= 0) {
                if (exerInfo.score >= 3) {
                    fragment.resultIcon.setImageLevel(1);
                    if (bVoice) {
                        fragment.mainActivity.playRightSound();
                    }
                } else {
                    fragment.resultIcon.setImageLevel(0);
                    if (bVoice) {
                        fragment.mainActivity.playWrongSound();
                    }
                }
            } else {
                fragment.resultIcon.setImageLevel(2);
            }
            BookInfo.UnitInfo unitInfo = fragment.unitInfo;
            // Only units with a positive id are submitted; for other ids (for example the mistake
            // book's -400) the grade is kept only in memory.
            if (unitInfo._id > 0) {
                unitInfo.dataupdated = true;
                new HttpRequestTask(fragment.mainActivity).submitExercise(String.valueOf(130),
                        String.valueOf(exerInfo.position),
                        String.valueOf(exerInfo.exerciseId),
                        String.valueOf(exerInfo.score),
                        String.valueOf(exerInfo.percent),
                        exerInfo.userAnswer);
            }
            // Set last, after the score and userAnswer fields are filled in.
            exerInfo.answered = true;
        }
    }

    /**
     * Highlights blank iSelected, resets the rest, and rebuilds the keypad from that blank's
     * options. An index outside the list leaves every blank unhighlighted and the keypad
     * untouched.
     */
    public final void selectBlank(int iSelected) {
        if (blanks == null) {
            return;
        }
        if (lettersLayout == null) {
            return;
        }
        selectedIndex = iSelected;
        FillBlankState curBlank = null;
        for (int i = 0; i < blanks.size(); i++) {
            FillBlankState blankItem = (FillBlankState) blanks.get(i);
            if (i == iSelected) {
                blankItem.view.setBackgroundResource(R.drawable.layer_editing);
                curBlank = blankItem;
            } else {
                blankItem.view.setBackgroundResource(R.drawable.layer_edit);
            }
        }
        // The keypad is rebuilt only when a blank was actually selected.
        if (curBlank != null) {
            lettersLayout.removeAllViews();
            String strText = curBlank.text.trim();
            // Slashes only separate alternatives, so they are removed before the characters are
            // collected; every other character, including spaces inside, becomes a key.
            strText = strText.replace("/", "");
            int iLen = strText.length();
            if (iLen > 0) {
                ArrayList letters = new ArrayList();
                String strChar;
                // Collects distinct characters in first-seen order: "ab/ba" becomes "abba" and
                // yields the keys a and b.
                for (int i = 0; i < iLen; ++i) {
                    strChar = strText.substring(i, i + 1);
                    if (!letters.contains(strChar)) {
                        letters.add(strChar);
                    }
                }
                // The required key count is the blank's distinct characters plus the session's
                // extra decoy count; with 4 distinct characters and 3 extra, the target is 7.
                int iNeedLetters = letters.size() + MainApp.session.extraLetters;
                // Random padding only runs while the target stays below 26.
                // This leaves enough unused lowercase letters for the loop to finish. Otherwise
                // the whole alphabet a–z is added instead.
                if (iNeedLetters < 26) {
                    while (letters.size() < iNeedLetters) {
                        // Picks a random lowercase letter (97 is 'a'); duplicates are rejected, so
                        // the loop repeats until the target count is reached.
                        strChar = String.valueOf((char) (int) (Math.random() * 26.0 + 97.0));
                        if (!letters.contains(strChar)) {
                            letters.add(strChar);
                        }
                    }
                } else {
                    for (int j = 0; j < 26; ++j) {
                        int c = 97 + j;
                        strChar = String.valueOf((char) c);
                        if (!letters.contains(strChar)) {
                            letters.add(strChar);
                        }
                    }
                }
                // Shuffles so the answer's letters do not appear in spelling order.
                Collections.shuffle(letters);
                int wbtnWidth = getResources().getDimensionPixelSize(R.dimen.App_size_dp44);
                wbtnWidth = wbtnWidth + getResources().getDimensionPixelSize(R.dimen.App_size_dp1) * 2;
                int width = MainApp.screenWidth - getResources().getDimensionPixelSize(R.dimen.App_size_dp12) * 2;
                // Columns that fit: each key takes 44dp plus 1dp margin on each side, within the
                // screen width less 12dp on each side.
                int col = width / wbtnWidth;
                int row = (int) Math.ceil((double) letters.size() / col);
                // Spreads keys evenly over the rows: 10 keys with 7 columns available gives 2 rows
                // and then 5 columns, so 5 + 5 instead of 7 + 3.
                col = (int) Math.ceil((double) letters.size() / row);
                LinearLayout llButtons = null;
                for (int i = 0; i < letters.size(); ++i) {
                    // Starts a new centred row every col keys, so llButtons is always set before
                    // the first key is added.
                    if (i % col == 0) {
                        llButtons = new LinearLayout(mainActivity);
                        final LinearLayout.LayoutParams lParams = StringHelper.configureLinearLayout(llButtons, 0, Gravity.CENTER, -1, -2);
                        lParams.gravity = Gravity.CENTER;
                        llButtons.setLayoutParams(lParams);
                        lettersLayout.addView(llButtons);
                    }
                    TextView letter = new TextView(mainActivity);
                    letter.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.App_size_dp44), getResources().getDimensionPixelSize(R.dimen.App_size_dp44));
                    lParams.gravity = Gravity.CENTER;
                    lParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                    letter.setLayoutParams(lParams);
                    letter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    letter.setTypeface(Typeface.MONOSPACE);
                    letter.setText((CharSequence) letters.get(i));
                    letter.setTextColor(getResources().getColor(R.color.colorWhite));
                    letter.setBackgroundResource(R.drawable.gradual_accent);
                    // Letter presses go to the shared keypad listener, which acts on the blank at
                    // selectedIndex.
                    letter.setOnTouchListener(touchListener);
                    llButtons.addView(letter);
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ExerType9";
        return inflater.inflate(R.layout.fragment_exertype9, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The unit id -400 marks the mistake book, which changes the bar title, the exit
        // destination, the add/remove button and the server message.
        if (unitInfo._id == -400) {
            mainActivity.setBarTitles("错题本", "提示填空题");
        } else {
            mainActivity.setBarTitles("同步练习", "提示填空题");
        }
        // If the index is past the end or the entry is null, the exercise is not shown and the
        // user is sent back to the mistake book or the exercise start screen.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size()
                || (exerInfo = unitInfo.m_exerlist.get(unitInfo.StudyingIndex)) == null) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }

        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        preButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);
        Button btGoback = rootView.findViewById(R.id.btGoback);
        resultIcon = rootView.findViewById(R.id.ivIfdo);
        LinearLayout llQuestions = rootView.findViewById(R.id.llQuestions);
        tipsView = rootView.findViewById(R.id.tvTips);
        lettersLayout = rootView.findViewById(R.id.llLetters);

        // Back and menu icons get dedicated listeners that receive this fragment.
        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerType9StartClickListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerType9UnitMenuListener(this));

        int totalExerCount = unitInfo.m_exerlist.size();
        String tmpTitle = String.format(Locale.CHINESE, "同步测验（提示填空） %d/%d",
                unitInfo.StudyingIndex + 1, totalExerCount);
        tvTitle.setText(tmpTitle);
        preButton.setText("上一题");
        // No previous button on the first exercise; on the last one the next button reads "结束"
        // instead of "继续".
        if (unitInfo.StudyingIndex == 0) {
            preButton.setVisibility(View.INVISIBLE);
        } else {
            preButton.setVisibility(View.VISIBLE);
        }
        if (unitInfo.StudyingIndex == totalExerCount - 1)
            nextButton.setText("结束");
        else
            nextButton.setText("继续");
        Space spGoback = rootView.findViewById(R.id.spGoback);
        // The go-back button and its spacer only take space when the unit's exercise state is
        // non-zero.
        if (unitInfo.m_Exerstate == 0) {
            btGoback.setVisibility(View.GONE);
            spGoback.setVisibility(View.GONE);
        } else {
            btGoback.setVisibility(View.VISIBLE);
            spGoback.setVisibility(View.VISIBLE);
            btGoback.setOnClickListener(new ExerciseFinishNavListener(this));
        }

        TextView tvExerItem = rootView.findViewById(R.id.tvExerciseInfo);
        tvExerItem.setText(exerInfo.text + "点击对应空格后填写，完成后点击确认按钮。");

        // A single listener handles both previous and next and receives this fragment.
        NavClickListener2 navClick = new NavClickListener2(this);

        preButton.setOnClickListener(navClick);
        nextButton.setOnClickListener(navClick);

        /*
         * 输入法事件监听器，应用到各部分相关控件上。
         */
        KeypadTouchListener flingListener = new KeypadTouchListener(this, 0);
        // Kept in a field because selectBlank attaches it to keys it creates later.
        touchListener = new KeypadTouchListener(this, 1);
        Button btnClear = rootView.findViewById(R.id.btClear);
        Button btnNext1 = rootView.findViewById(R.id.btDel);
        Button btnNext2 = rootView.findViewById(R.id.btOK);
        btnClear.setText(("清空"));
        btnNext2.setText("确定");
        btnNext1.setText("删除");
        btnClear.setOnTouchListener(flingListener);
        btnNext1.setOnTouchListener(flingListener);
        btnNext2.setOnTouchListener(flingListener);

        /*
         * “加入错题本”菜单动作
         */
        final int currID = exerInfo.exerciseId;
        // The same button adds the exercise to the mistake book or removes it, depending on where
        // the unit comes from; the click listener gets the exercise id.
        Button btnAdd = rootView.findViewById(R.id.btAddexercise);
        Drawable drawable;
        if (unitInfo._id == -400) {
            btnAdd.setText("移出错题本");
            drawable = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            btnAdd.setText("加入错题本");
            drawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // setCompoundDrawables needs explicit bounds, here a 24dp square drawn above the text.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        btnAdd.setCompoundDrawables(null, drawable, null, null);
        btnAdd.setOnClickListener(new AnswerSubmitListener(this, currID));

        /*
         * “点击提示”事件动作
         */
        String strTag = exerInfo.hint;
        // With a hint, the tips view offers "点击提示" and a countdown is started; without one, the
        // view is removed from layout entirely.
        if (!TextUtils.isEmpty(strTag)) {
            strTag = strTag.replace("^", "/");
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText("点击提示");
            tipsView.setTag(strTag);
            tipsView.setOnClickListener(new HintRevealListener(this));
            countDownTimer = new TaskCountdown(13, this);
        } else {
            tipsView.setVisibility(View.GONE);
        }

        /*
         * 分析和呈现选项及问题部分。
         */
        blanks = new ArrayList();
        // options and question are parallel "^"-separated lists: the n-th "___" across all
        // sentences takes the n-th options entry.
        String strOptions = exerInfo.options;
        String strSentence = exerInfo.question;
        if (!TextUtils.isEmpty(strOptions) && !TextUtils.isEmpty(strSentence)) {
            String[] answers = strOptions.split("\\^");
            String[] sentences = strSentence.split("\\^");
            TextView tvNewItem;
            // The usable row width is MainApp.screenWidth less 64dp scaled by MainApp.scaleFactor,
            // rounded to the nearest pixel.
            int widthPerl = MainApp.screenWidth - (int) (64 * MainApp.scaleFactor + 0.5f);
            // Row width budget is widthPerl; each sentence starts a fresh row and ends with a 1px
            // grey divider.
            for (String paraphraseItem : sentences) {
                // each sentence starts on a new row
                LinearLayout llRow = null;
                int widthPerr = 0;
                // Words are split on single spaces, so a blank must appear as its own "___" token
                // to be recognised.
                String[] itemContent = paraphraseItem.split(" ");
                for (String mString : itemContent) {
                    if (mString.equals("___")) {    // 计算学生可以输入的最大字符长度
                        int iInput = blanks.size();
                        // Extra "___" tokens beyond the number of options entries produce no view
                        // at all.
                        if (iInput < answers.length) {
                            FillBlankState blankItem = new FillBlankState();
                            blankItem.text = answers[iInput];
                            blankItem.cursor = 0;
                            blankItem.answer = "";
                            // The longest option (the first one, on ties) becomes answer, and its
                            // length goes into cursor; for "color/colour", answer is "colour" and
                            // cursor is 6.
                            blankItem.options = blankItem.text.split("/");
                            for (String strOption : blankItem.options) {
                                if (strOption.length() > blankItem.cursor) {
                                    blankItem.cursor = strOption.length();
                                    blankItem.answer = strOption;
                                }
                            }
                            blankItem.blankCount = blanks.size();
                            blanks.add(blankItem);
                            blankItem.view = new TextView(mainActivity);
                            blankItem.view.setTypeface(Typeface.MONOSPACE);
                            blankItem.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                            blankItem.view.setTextColor(getResources().getColor(R.color.colorBlack));
                            blankItem.view.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                                    getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                            blankItem.view.setGravity(Gravity.CENTER);
                            // Blank width is the measured longest option plus four 'X' characters
                            // of slack, so any accepted option fits.
                            String cText = blankItem.answer + "XXXX";
                            float width = blankItem.view.getPaint().measureText(cText);
                            LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams((int) width, ViewGroup.LayoutParams.WRAP_CONTENT);
                            lParam.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp2), 0,
                                    getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                            lParam.gravity = Gravity.CENTER;
                            blankItem.view.setLayoutParams(lParam);
                            // For wrapping, each item is charged its width plus 8dp for the
                            // surrounding spacing.
                            width = (width + getResources().getDimensionPixelSize(R.dimen.App_size_dp4) * 2);
                            widthPerr = widthPerr + (int) width;
                            // Wraps when the running total passes the budget: with a budget of
                            // 1000px, 950 used and an item of 80px, the total reaches 1030, so a
                            // new row starts and the running total is reset to 80.
                            if (llRow == null || widthPerr > widthPerl) {
                                llRow = new LinearLayout(mainActivity);
                                LinearLayout.LayoutParams rowParam = StringHelper.configureLinearLayout(llRow, 0, Gravity.LEFT, -1, -2);
                                rowParam.gravity = Gravity.LEFT;
                                llRow.setLayoutParams(rowParam);
                                llQuestions.addView(llRow);
                                widthPerr = (int) width;
                            }
                            tvNewItem = blankItem.view;
                            llRow.addView(tvNewItem);
                            // Tapping a blank hands its state to the item listener so that blank
                            // can be selected.
                            blankItem.view.setOnClickListener(new ExerciseItemClickListener(this, blankItem));
                        }
                    } else {
                        tvNewItem = new TextView(mainActivity);
                        tvNewItem.setGravity(Gravity.CENTER);
                        tvNewItem.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams vp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        vp.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp2), 0,
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp2), 0);
                        vp.gravity = Gravity.BOTTOM;
                        tvNewItem.setLayoutParams(vp);
                        tvNewItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        tvNewItem.setText(mString);
                        tvNewItem.setGravity(Gravity.BOTTOM);
                        tvNewItem.setTextColor(getResources().getColor(R.color.colorAndroidText));
                        float width = tvNewItem.getPaint().measureText(mString);
                        // Plain words are measured the same way as blanks, so both kinds of item
                        // share one running row width.
                        width = width + tvNewItem.getPaddingLeft() + tvNewItem.getPaddingRight() + getResources().getDimensionPixelSize(R.dimen.App_size_dp4) * 2;
                        widthPerr = widthPerr + (int) width;
                        if (llRow == null || widthPerr > widthPerl) {
                            llRow = new LinearLayout(mainActivity);
                            LinearLayout.LayoutParams rowParam = StringHelper.configureLinearLayout(llRow, 0, Gravity.LEFT, -1, -2);
                            rowParam.gravity = Gravity.LEFT;
                            llRow.setLayoutParams(rowParam);
                            llQuestions.addView(llRow);
                            widthPerr = (int) width;
                        }
                        llRow.addView(tvNewItem);
                    }
                }
                View lineView = new View(mainActivity);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                lineParams.setMargins(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp1), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(getResources().getColor(R.color.colorSplitGray));
                llQuestions.addView(lineView);
            }
            // Highlights the first blank and builds its keypad; with no blanks this changes
            // nothing.
            selectBlank(0);

            /*
             * 重新作答时显示上次作答的结果。
             */
            if (exerInfo.score >= 0) {
                // A score of 0 or more means the exercise was graded before, so the earlier result
                // icon and answers are shown again.
                if (exerInfo.score >= 3)
                    resultIcon.setImageLevel(1);
                else
                    resultIcon.setImageLevel(0);
                if (blanks != null && exerInfo.userAnswer != null) {
                    String strAnswers = exerInfo.userAnswer;
                    // split drops trailing empty strings, so if the last blanks were saved empty
                    // there are fewer parts than blanks and nothing is restored.
                    String[] userAnswers = strAnswers.split("\\^");
                    if (blanks.size() == userAnswers.length) {
                        nextBlank:
                        for (int i = 0; i < blanks.size(); ++i) {
                            FillBlankState bl = (FillBlankState) blanks.get(i);
                            String answer = userAnswers[i];
                            // Restored answers are shown in bold, and each one is coloured by the
                            // same any-option match that checkAnswers uses.
                            bl.view.setText(Html.fromHtml("<b>" + answer + "</b>"));
                            for (String s : bl.options) {
                                if (s.equals(answer)) {
                                    bl.view.setTextColor(getResources().getColor(R.color.colorRight));
                                    continue nextBlank;
                                }
                            }
                            bl.view.setTextColor(getResources().getColor(R.color.colorWrong));
                        }
                    }
                }

                // Replaces the hint prompt with the correct answers, formatted as in checkAnswers.
                String answer = "【" + strOptions.replace("^", "】【") + "】";
                answer = StringHelper.concat("正确答案：", answer);
                tipsView.setText(answer);
            } else {
                // Level 2 marks an exercise that has not been answered yet.
                resultIcon.setImageLevel(2);
            }
        }
    }

    @Override
    public final void onServerResponse(int iType, String strTag, JSONArray array, String strResult) {
        // Only the mistake-book response type 132 carrying this fragment's tag is handled; all
        // other responses are ignored.
        if (iType == 132 && strTag.equals(tag)) {
            String strAction;
            if (unitInfo._id == -400) {
                strAction = "移出";
            } else {
                strAction = "添加";
            }
            // Only the exact result "OK" counts as success; any other text shows the retry
            // message.
            String strMsg = strResult.equals("OK") ? strAction.concat("错题本成功。")
                    : StringHelper.concatThree("未能正确", strAction, "错题本，请稍后再试。");
            Toast.makeText(mainActivity, strMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
