/*
 * Shows one cloze (fill-in-the-blank) exercise of the current unit and records the user's choices.
 * onViewCreated picks the exercise at unitInfo.StudyingIndex, highlights the blanks in its
 * passage, and builds one container per blank inside questionLayout. Each container is tagged with
 * an OptionViewHolder that lists its option TextViews, and any saved answers are restored into it.
 * Question options, correct answers, explanations and saved answers are parallel ^-separated
 * strings indexed by blank. submitAnswers later walks those same containers to mark, score, store
 * and upload the result, so it needs onViewCreated to have filled questionLayout, resultIcon and
 * currentExercise first.
 */
package com.quaderel.gzyytbx.columns.exercise;

import androidx.core.content.ContextCompat;
import android.content.res.Resources;
import android.graphics.Color;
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
import app.model.ExerciseRecord;
import app.text.StringHelper;

import java.util.Locale;

import org.json.JSONArray;

/*****************************************************************************
 * 完形填空题
 ****************************************************************************/

public class exerType16 extends HostFragment {

    /**
     * Captured from the session at construction, so the fragment keeps working on the unit that
     * was current when it was created.
     */
    public final BookInfo.UnitInfo unitInfo;

    /**
     * Set in onViewCreated from the unit's exercise list; submitAnswers writes the answer string,
     * score, percent and answered flag back into it.
     */
    public ExerciseRecord currentExercise;
    public Button prevButton, nextButton;
    public ImageView resultIcon;
    public LinearLayout questionLayout;
    /**
     * onServerResponse reacts only to responses whose tag equals this value.
     */
    public String requestTag;


    public exerType16() {
        this.unitInfo = MainApp.session.currentUnit;
    }

    public static void submitAnswers(exerType16 that, boolean showAlertDialog) {

        // total counts only the LinearLayout children of questionLayout, which are the per-blank
        // containers; index labels, explanations and divider views are other view types and are
        // skipped.
        int correctCount = 0, total = 0;
        StringBuilder sbAns = new StringBuilder();
        for (int i = 0; i < that.questionLayout.getChildCount(); i ++) {
            View v = that.questionLayout.getChildAt(i);
            if (v instanceof LinearLayout) {
                ++total;
                // The container's tag is the holder built in onViewCreated; scoring compares the
                // option the user picked (position) with the correct option (index).
                OptionViewHolder holder = (OptionViewHolder) v.getTag();
                // A transparent placeholder 20dp wide and 32dp tall serves as the right-hand
                // drawable of every option and the left-hand one of unmarked options, so all
                // option texts stay aligned.
                Drawable none = ContextCompat.getDrawable(that.mainActivity, R.drawable.shape_none);
                if (none != null)
                    none.setBounds(0, 0, that.getResources().getDimensionPixelSize(R.dimen.App_size_dp20),
                            that.getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                for (int j = 0; j < holder.items.size(); j ++) {
                    Drawable d = none;
                    TextView tv = holder.items.get(j);
                    // The chosen option gets a right or wrong icon; its left bound of 4dp
                    // (spanning 4dp to 20dp, 16dp tall) shifts it off the edge, with 4dp of
                    // padding before the text.
                    if (holder.position == j) {
                        if (holder.position == holder.index)
                            d = ContextCompat.getDrawable(that.mainActivity, R.drawable.ic_right);
                        else
                            d = ContextCompat.getDrawable(that.mainActivity, R.drawable.ic_wrong);
                        if (d != null)
                            d.setBounds(that.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0,
                                    that.getResources().getDimensionPixelSize(R.dimen.App_size_dp16) + that.getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                                    that.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        tv.setCompoundDrawablePadding(that.getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    }
                    else {
                        // Among unchosen options only the correct one gets the key icon, so a
                        // wrong pick shows both the wrong mark and the key.
                        if (holder.index == j) {
                            d = ContextCompat.getDrawable(that.mainActivity, R.drawable.ic_key_answer);
                            if (d != null)
                                d.setBounds(0, 0,
                                        that.getResources().getDimensionPixelSize(R.dimen.App_size_dp20),
                                        that.getResources().getDimensionPixelSize(R.dimen.App_size_dp20));
                        }
                        tv.setCompoundDrawablePadding(0);
                    }
                    tv.setCompoundDrawables(d, null, none, null);
                }

                // A blank scores only when the picked index equals the correct index.
                if (holder.position == holder.index)
                    correctCount ++;
                // Explanations stay hidden until answers are submitted; label is null for blanks
                // whose explanation was 3 characters or shorter.
                if (holder.label != null)
                    holder.label.setVisibility(View.VISIBLE);

                //收集用户回答,以^分隔
                sbAns.append(holder.position).append("^");
            }
        }

        // level rounds the correct fraction to fifths (0–5) and accuracy to per-mille. Example: 7
        // of 10 correct gives level round(3.5)=4 and accuracy 700; 3 of 8 gives level
        // round(1.875)=2 and accuracy 375.
        int level = total > 0 ? (int)Math.round((correctCount * 5.0) / total) : 0;
        int accuracy = total > 0 ? (int)Math.round((correctCount * 1000.0) / total) : 0;

        // Level 3 or more shows image level 1, otherwise image level 0. Sounds play only when
        // showAlertDialog is true, so a silent call still updates the icons and the record.
        if (level >= 3) {
            that.resultIcon.setImageLevel(1);
            if (showAlertDialog)
                that.mainActivity.playSuccessSound();
        }
        else if (level >= 0) {
            that.resultIcon.setImageLevel(0);
            if (showAlertDialog)
                that.mainActivity.playFailSound();
        }
        else {
            that.resultIcon.setImageLevel(2);
        }

        //保存用户回答、等级与正确率（千分比），并上传
        that.currentExercise.userAnswer = sbAns.substring(0, sbAns.length() - 1);
        that.currentExercise.score = level;
        that.currentExercise.percent = accuracy;
        // Results are uploaded only for units with a positive _id; dataupdated flags the unit as
        // changed, and the record's position and exerciseId are sent along with score, percent and
        // the answer string.
        if (that.unitInfo._id > 0) {
            that.unitInfo.dataupdated = true;
            String recId = String.valueOf(that.currentExercise.position);
            String index = String.valueOf(that.currentExercise.exerciseId);
            String strLevel = String.valueOf(that.currentExercise.score);
            String strAccuracy = String.valueOf(that.currentExercise.percent);
            new HttpRequestTask(that.mainActivity)
                    .submitExercise(String.valueOf(130), recId,
                            index, strLevel, strAccuracy, that.currentExercise.userAnswer);
        }
        // Marked answered whether or not an upload took place.
        that.currentExercise.answered = true;
    }

    /**
     * index must be a valid position in m_exerlist; the entry's type chooses the destination,
     * types 11 and 13 share one screen, and types without a case (such as 10 or 12) navigate
     * nowhere.
     */
    public static void navigateToExercise(exerType16 that, int index) {
        int exerType = that.unitInfo.m_exerlist.get(index).type;
        switch (exerType) {
            case 1:
                that.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                that.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                that.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4:
                that.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                that.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                that.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                that.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                that.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                that.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            case 11:
            case 13:
                that.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 14:
                that.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 15:
                that.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 16:
                that.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the title before inflating; the layout is not attached to container here.
        title = "ExerType16";
        return inflater.inflate(R.layout.fragment_exertype16, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // An _id of -400 marks the wrong-question book (错题本), which changes the titles, the
        // fallback destination, the add/remove button and the toast wording; other units are
        // synchronized practice (同步练习).
        if (this.unitInfo._id == -400) {
            this.mainActivity.setBarTitles("错题本", "完形填空题");
        }
        else {
            this.mainActivity.setBarTitles("同步练习", "完形填空题");
        }

        // Short-circuit order keeps get() from being called with an out-of-range index;
        // currentExercise is assigned inside the test, and a missing entry sends the user back to
        // the book or the exercise start without building anything.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size()
                || (currentExercise = unitInfo.m_exerlist.get(unitInfo.StudyingIndex)) == null) {
            if (this.unitInfo._id == -400) {
                //返回错题本
                this.mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                //返回练习总目录
                this.mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }

        TextView exerType = rootView.findViewById(R.id.tvTitle);
        prevButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);
        Button btGoback = rootView.findViewById(R.id.btGoback);
        resultIcon = rootView.findViewById(R.id.ivIfdo);
        questionLayout = rootView.findViewById(R.id.llQuestions);
        rootView.findViewById(R.id.ivBack).setOnClickListener(new UnitClickListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerType16UnitMenuListener(this));
        int exerciseCount = unitInfo.m_exerlist.size();
        // The header shows a 1-based position, e.g. StudyingIndex 0 of 10 exercises gives "1/10".
        exerType.setText(String.format(Locale.CHINESE, "同步测验（完形填空） %d/%d",
                unitInfo.StudyingIndex + 1, exerciseCount));
        prevButton.setText("上一题");
        // The previous button is hidden on the first exercise; INVISIBLE keeps its space so the
        // other buttons do not shift.
        if (unitInfo.StudyingIndex == 0)
            prevButton.setVisibility(View.INVISIBLE);
        else
            prevButton.setVisibility(View.VISIBLE);

        // On the last exercise the next button reads 结束 (finish), otherwise 继续 (continue).
        if (unitInfo.StudyingIndex == exerciseCount - 1)
            nextButton.setText("结束");
        else
            nextButton.setText("继续");

        Space space = rootView.findViewById(R.id.spGoback);

        // When m_Exerstate is 0 the go-back button and its spacer are GONE, taking no space;
        // otherwise both show and the button gets its listener.
        if (this.unitInfo.m_Exerstate == 0) {
            btGoback.setVisibility(View.GONE);
            space.setVisibility(View.GONE);
        } else {
            btGoback.setVisibility(View.VISIBLE);
            space.setVisibility(View.VISIBLE);
            btGoback.setOnClickListener(new FinishNavigateListener(this));
        }

        TextView tvExer = rootView.findViewById(R.id.tvExerciseInfo);
        tvExer.setText("    请为空格处选择最恰当的选项完成文章。");

        // Previous and next share one click listener; the confirm button uses touch listener mode
        // 0 and the options use mode 1.
        View.OnClickListener optionClickListener = new ExerType16ClickListener(this);
        prevButton.setOnClickListener(optionClickListener);
        nextButton.setOnClickListener(optionClickListener);

        View.OnTouchListener optionTouchListener = new OptionTouchListener(this, 0);
        Button btOK = rootView.findViewById(R.id.btOK);
        btOK.setText("确认");
        btOK.setOnTouchListener(optionTouchListener);

        //错题本调整
        int recordId = currentExercise.exerciseId;
        Button btAddExercise = rootView.findViewById(R.id.btAddexercise);
        Resources base = getResources();
        Drawable icon = null;
        if (unitInfo._id == -400) {
            btAddExercise.setText("移出错题本");
            icon = base.getDrawable(R.drawable.ic_remove_word);
        }
        else {
            btAddExercise.setText("加入错题本");
            icon = base.getDrawable(R.drawable.ic_add_word);
        }

        // setCompoundDrawables draws with the drawable's own bounds, so the icon is sized to 24dp
        // square first.
        icon.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        btAddExercise.setCompoundDrawables(null, icon, null, null);
        btAddExercise.setOnClickListener(new ExerciseReportClickListener2(this, recordId));

        TextView prompt = rootView.findViewById(R.id.tvPrompt);
        String strPrompt = currentExercise.text;
        if (!TextUtils.isEmpty(strPrompt)) {
            // Each run of five underscores is wrapped in a highlighted span before the HTML is
            // rendered into the passage.
            prompt.setText(Html.fromHtml(strPrompt.replace("_____",
                    "<span style=\"background-color: #BDFD60;\">_____</span>")));
            prompt.getViewTreeObserver().addOnGlobalLayoutListener(
                    new DescriptionLayoutListener(prompt, 0));
        }

        String strQuestions = currentExercise.question;
        String strCorrects = currentExercise.answer;
        String strExplains = currentExercise.hint;

        // Without question options and correct answers, or with a null hint, the header and
        // passage are shown but no blanks are built; an empty hint is accepted.
        if (TextUtils.isEmpty(strQuestions) || TextUtils.isEmpty(strCorrects) || strExplains == null)
            return;

        boolean divE = false;
        String[] divAnswer = null;
        // A non-negative score means the exercise was answered before: the icon reflects the
        // stored level and divE switches the options to result display using the saved answers; a
        // negative score shows image level 2.
        int level = currentExercise.score;
        if (level >= 0) {
            if (level >= 3)
                resultIcon.setImageLevel(1);
            else
                resultIcon.setImageLevel(0);

            if (currentExercise.userAnswer != null) {
                divE = true;
                divAnswer = currentExercise.userAnswer.split("\\^");
            }
        } else
            resultIcon.setImageLevel(2);

        int padding = this.getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
        View.OnTouchListener choiceEvent = new OptionTouchListener(this, 1);

        // Example: options "a\r\nb\r\nc^d\r\ne" with answers "1^0" give blank 1 the options A. a,
        // B. b, C. c with B correct, and blank 2 the options A. d, B. e with A correct.
        String[] divQuestions = strQuestions.split("\\^");
        String[] divCorrects = strCorrects.split("\\^");
        String[] divExplains = strExplains.split("\\^");
        for (int i = 0, j; i < divQuestions.length; ++i) {
            OptionViewHolder holder = new OptionViewHolder();
            TextView tvIndex = new TextView(this.mainActivity); //问题索引
            tvIndex.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams llpq = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            llpq.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                    0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
            tvIndex.setLayoutParams(llpq);
            tvIndex.setTextColor(getResources().getColor(R.color.colorAndroidText));
            tvIndex.setText("(" + (i + 1) + ").");
            questionLayout.addView(tvIndex);

            // The holder tag is how submitAnswers finds each blank; the 72dp right padding narrows
            // the options.
            LinearLayout llQuestion = new LinearLayout(this.mainActivity); //问题容器
            llQuestion.setOrientation(LinearLayout.VERTICAL);
            llQuestion.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            llQuestion.setTag(holder);
            llQuestion.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp72), 0);
            questionLayout.addView(llQuestion);

            // A blank without a matching correct answer, or with an empty option string, gets only
            // its label and an empty container, yet submitAnswers still counts it in total.
            if (i < divCorrects.length) {
                String strItems = divQuestions[i];
                if (!TextUtils.isEmpty(strItems)) {
                    //正确答案
                    int correct;
                    try {
                        // An unparsable correct answer becomes -1, which matches no option, so no
                        // key icon is drawn for it.
                        correct = Integer.parseInt(divCorrects[i]);
                    } catch (NumberFormatException ex) {
                        correct = -1;
                    }

                    holder.index = correct;
                    // choice stays -1 when there are no saved answers, fewer saved entries than
                    // blanks, or an unparsable entry, so no option counts as picked.
                    int choice = -1; //选择结果
                    if (divE && i < divAnswer.length)
                    {
                        try {
                            choice = Integer.parseInt(divAnswer[i]);
                        } catch (NumberFormatException ignored) {
                        }
                    }

                    Drawable transparent = ContextCompat.getDrawable(this.mainActivity, R.drawable.shape_none);
                    if (transparent != null)
                        transparent.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp20),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp32));

                    // Options are split on CRLF and lettered by position (A, B, C, …); the tag j
                    // is the option index compared with the holder's index.
                    String[] divItems = strItems.split("\r\n");
                    for (j = 0; j < divItems.length; ++j) {
                        String item = (char)('A' + j) + ". " + divItems[j];
                        TextView tvQuestion = new TextView(this.mainActivity);
                        LinearLayout.LayoutParams llpItem = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        llpItem.setMargins(0, padding, 0, padding);
                        tvQuestion.setLayoutParams(llpItem);
                        tvQuestion.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                        tvQuestion.setText(item);
                        tvQuestion.setTextColor(Color.BLACK);
                        tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        tvQuestion.setPadding(0, padding, padding, padding);
                        tvQuestion.setOnTouchListener(choiceEvent);
                        tvQuestion.setTag(j);
                        holder.items.add(tvQuestion);
                        llQuestion.addView(tvQuestion);

                        // Three looks: the saved choice (light blue, right or wrong icon), other
                        // options after answering (blue, key icon on the correct one), and
                        // unanswered (blue, placeholder only).
                        Drawable left = transparent;
                        if (divE) {
                            if (choice == j) {
                                tvQuestion.setTextColor(getResources().getColor(R.color.colorBlack));
                                tvQuestion.setBackgroundResource(R.drawable.gradual_lblue);
                                if (choice == holder.index) {
                                    left = ContextCompat.getDrawable(this.mainActivity, R.drawable.ic_right);
                                }
                                else {
                                    left = ContextCompat.getDrawable(this.mainActivity, R.drawable.ic_wrong);
                                }

                                if (left != null) {
                                    left.setBounds(this.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0,
                                            this.getResources().getDimensionPixelSize(R.dimen.App_size_dp16) +
                                                    this.getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                                            this.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                                }

                                tvQuestion.setCompoundDrawablePadding(this.getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                            }
                            else {
                                tvQuestion.setTextColor(getResources().getColor(R.color.colorWhite));
                                tvQuestion.setBackgroundResource(R.drawable.gradual_blue);

                                if (j == holder.index) {
                                    left = ContextCompat.getDrawable(this.mainActivity, R.drawable.ic_key_answer);
                                    if (left != null)
                                        left.setBounds(0, 0, this.getResources().getDimensionPixelSize(R.dimen.App_size_dp20),
                                                this.getResources().getDimensionPixelSize(R.dimen.App_size_dp20));
                                }

                                tvQuestion.setCompoundDrawablePadding(0);
                            }
                        }
                        else {
                            tvQuestion.setTextColor(getResources().getColor(R.color.colorWhite));
                            tvQuestion.setBackgroundResource(R.drawable.gradual_blue);
                            tvQuestion.setCompoundDrawablePadding(0);
                        }

                        //set items icons
                        tvQuestion.setCompoundDrawables(left, null, transparent, null);
                    }

                    // Explanations of 3 characters or fewer are skipped; longer ones are added to
                    // questionLayout after the container, hidden until answered.
                    if (i < divExplains.length) {
                        String explain = divExplains[i];
                        if (explain.length() > 3) {
                            //问题解析
                            TextView tvExplain = new TextView(this.mainActivity);
                            if (divE)
                                tvExplain.setVisibility(View.VISIBLE);
                            else
                                tvExplain.setVisibility(View.GONE);

                            LinearLayout.LayoutParams llpTxt = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            llpTxt.setMargins(0, padding, 0, padding);
                            tvExplain.setLayoutParams(llpTxt);
                            tvExplain.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                            tvExplain.setText(Html.fromHtml(explain));
                            tvExplain.setPadding(0, padding, padding, padding);
                            holder.label = tvExplain;
                            questionLayout.addView(tvExplain);
                        }
                    }
                }
            }

            // Dividers separate blanks but are not added after the last one; each is 1dp high with
            // 4dp side, 8dp top and 12dp bottom margins.
            if (i != divQuestions.length - 1) {
                //添加分隔线
                View view2 = new View(this.mainActivity);
                LinearLayout.LayoutParams llpLine = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                llpLine.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp12));
                view2.setLayoutParams(llpLine);
                view2.setBackgroundColor(getResources().getColor(R.color.colorLightText));
                questionLayout.addView(view2);
            }
        }
    }

    @Override
    public final void onServerResponse(int exerIndex, String requestTag, JSONArray data, String result) {
        // Only code 132 with a matching tag is handled; "OK" gives a success toast for adding or
        // removing from the wrong-question book, anything else a retry-later message.
        if (exerIndex == 132 && requestTag.equals(this.requestTag)) {
            String userOPName = this.unitInfo._id == -400 ? "移出" : "添加";
            if (result.equals("OK"))
                result = userOPName + "错题本成功。";
            else
                result = StringHelper.concatThree("未能正确", userOPName, "错题本，请稍后再试。");
            Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
        }
    }
}
