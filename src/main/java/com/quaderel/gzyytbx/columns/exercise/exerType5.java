/*
 * Renders one matching exercise from the current unit, where the user drags shuffled option chips
 * into one blank per question, then grades the blanks, stores the result and can upload it.
 * onViewCreated reads the record at unitInfo.StudyingIndex, builds one boxed row per
 * "##"-separated question, and creates two linked TextViews per "^"-separated option: one in the
 * word-wrap list and one hidden copy in the drag area. The touch, click and posted layout helpers
 * receive this fragment and work on its public fields, mainly blankViews, exerRecord and
 * attemptCount. submitAnswers then compares blank i with option i in their stored order and writes
 * the score and answer string back into the shared record. navigateByType opens the fragment for
 * another exercise's type, and shrinkToFit reduces text sizes until a row of TextViews fits its
 * parent's width.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.WordWrapView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import app.model.ExerciseRecord;
import app.text.StringHelper;

//匹配题
public class exerType5 extends HostFragment
{
    /**
     * Read once, when the fragment object is constructed, so it holds whichever unit the session
     * had current at that moment. The id -400 marks the mistake book here, and ids above 0 are the
     * only ones whose results submitAnswers uploads.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;//当前单元信息
    public ExerciseRecord exerRecord;
    public int exerIndex;
    public TextView titleView;
    public RelativeLayout dragArea;
    public LinearLayout questionsLayout;
    public WordWrapView layoutAnswer;
    public ImageView resultImage;
    public float dragStartX;
    public Button prevButton, nextButton;

    public int pageOffset;
    /**
     * Holds one blank per question, in question order. Blank i is graded against option i of the
     * unshuffled options string, so the list order must match that string.
     */
    public ArrayList<TextView> blankViews;//保存所有答案填空
    public float score;
    /**
     * Reset to 0 for every new view, and used only as a divisor bonus in submitAnswers. While it
     * stays 0, the score can reach at most 60.
     */
    public int attemptCount;//答题次数
    public String requestTag;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        title = "ExerType5";
        return inflater.inflate(R.layout.fragment_exertype5, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The same id check picks the bar title here, the fallback destination below, and the
        // label and icon of the mistake-book button.
        if (unitInfo._id == -400)
        {
            //错题本
            mainActivity.setBarTitles("错题本", "匹配题");
        }
        else
        {
            mainActivity.setBarTitles("同步练习", "匹配题");
        }
        //检查做题索引
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size() ||
                (exerRecord = unitInfo.m_exerlist.get(unitInfo.StudyingIndex)) == null)
        {
            if (unitInfo._id == -400)
            {
                mainActivity.navController.navigate(R.id.id_exerbook);//错题本
            }
            else
            {
                mainActivity.navController.navigate(R.id.id_exerstart);//同步练习
            }
            return;
        }

        //初始页面控件
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        prevButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);
        Button btnBack = rootView.findViewById(R.id.btGoback);
        resultImage = rootView.findViewById(R.id.ivIfdo);
        questionsLayout = rootView.findViewById(R.id.llQuestions);
        layoutAnswer = rootView.findViewById(R.id.wwAnswer);
        dragArea = rootView.findViewById(R.id.rlDrag);
        // post runs the task after the drag area has been laid out, so any sizes it reads are
        // real. Task mode 0 is used for the drag area and mode 1 for the questions layout at the
        // end of this method.
        dragArea.post(new ExerciseTypeFiveLayoutTask(this, 0));
        dragArea.setOnTouchListener(new ExerType5TouchListener(this, 1));

        attemptCount = 0;
        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerType5StartClickListener(this));//后退按钮
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerciseTypeFiveHost(this));//菜单按钮

        //页面标题:同步测验（匹配题） x/y
        int questionCount = unitInfo.m_exerlist.size();
        // Shows a 1-based position, for example index 2 of 5 questions gives "同步测验（匹配题） 3/5".
        tvTitle.setText(String.format(Locale.CHINESE, "同步测验（匹配题） %d/%d",
                unitInfo.StudyingIndex + 1, questionCount));

        //上一题；下一题/结束
        prevButton.setText("上一题");
        if (unitInfo.StudyingIndex == 0)
        {
            prevButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            prevButton.setVisibility(View.VISIBLE);
        }

        // On the last exercise the next button reads "结束" instead of "继续". Both buttons share one
        // listener, attached further down.
        if (unitInfo.StudyingIndex == questionCount - 1)
        {
            nextButton.setText("结束");
        }
        else
        {
            nextButton.setText("继续");
        }
        Space spGoBack = rootView.findViewById(R.id.spGoback);
        // The go-back button and its spacer appear only when m_Exerstate is non-zero, and only
        // then does the button get a listener.
        if (unitInfo.m_Exerstate == 0)
        {
            btnBack.setVisibility(View.GONE);
            spGoBack.setVisibility(View.GONE);
        }
        else
        {
            btnBack.setVisibility(View.VISIBLE);
            spGoBack.setVisibility(View.VISIBLE);
            btnBack.setOnClickListener(new ExerType5FinishNavListener(this));
        }

        //操作提示
        TextView tvInfo = rootView.findViewById(R.id.tvExerciseInfo);
        tvInfo.setText("拖动选项到空格，放错重新拖放。");

        //显示题目
        blankViews = new ArrayList<>();
        String questions = exerRecord.question;
        if (questions != null && questions.trim().length() > 0)
        {
            //列出所有题目
            String[] questionArray = questions.split("##");
            int blankSpaces = questionArray.length;
            int answerIndex;
            String onequestion, questionBefore, questionAfter;
            int indexOfBlank;
            LinearLayout.LayoutParams layoutParams, textParams;
            TextView textView;

            for (answerIndex = 0; answerIndex < blankSpaces; answerIndex++)
            {
                //题目小框
                LinearLayout llBlank = new LinearLayout(mainActivity);
                llBlank.setOrientation(LinearLayout.VERTICAL);
                layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                llBlank.setLayoutParams(layoutParams);
                llBlank.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                llBlank.setBackgroundResource(R.drawable.shape_item_view);
                questionsLayout.addView(llBlank);

                //题目和答案行
                LinearLayout llLine = new LinearLayout(mainActivity);
                LinearLayout.LayoutParams lineParams = StringHelper.configureLinearLayout(llLine, 0, Gravity.LEFT, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lineParams.gravity = Gravity.LEFT;
                llLine.setLayoutParams(lineParams);
                llBlank.addView(llLine);

                //把^替换为空格
                onequestion = questionArray[answerIndex].trim();
                // Turns every "^" into a space. Then only the first "_____" below becomes the
                // blank, and a question with no "___" gets a blank appended after two spaces.
                onequestion = onequestion.replace("^", " ");
                //空格统一为5个下划线，没有空格则补在末尾
                if (!onequestion.contains("___"))
                {
                    onequestion = onequestion.concat("  _____");
                }
                else
                {
                    onequestion = onequestion.replace("___", "_____");
                }
                //以空格为界拆分题目
                indexOfBlank = onequestion.indexOf("_____");
                questionBefore = onequestion.substring(0, Math.max(0, indexOfBlank - 1));
                questionAfter = onequestion.substring(indexOfBlank + 5);

                //显示题目和答案
                textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                //题号
                textView = new TextView(mainActivity);
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                textView.setLayoutParams(textParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setText((answerIndex + 1) + ". ");
                textView.setTextColor(getResources().getColor(R.color.colorAndroidText));
                llLine.addView(textView);

                //题目前半段
                textView = new TextView(mainActivity);
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                textView.setLayoutParams(textParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setText(questionBefore);
                textView.setTextColor(getResources().getColor(R.color.colorAndroidText));
                llLine.addView(textView);
                //答案空格
                textView = new TextView(mainActivity);
                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp8),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                textView.setLayoutParams(textParams);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                textView.setText("_____");
                textView.setTextColor(getResources().getColor(R.color.colorBlack));
                textView.setBackgroundResource(R.drawable.shape_wordquestion);
                llLine.addView(textView);
                // Only the blank views go into blankViews. The number, text and tail views are
                // there only for display.
                blankViews.add(textView);

                //题目结尾
                if (questionAfter.length() > 0)
                {
                    textView = new TextView(mainActivity);
                    textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                            0, getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                    textView.setLayoutParams(textParams);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    textView.setText(questionAfter);
                    textView.setTextColor(getResources().getColor(R.color.colorAndroidText));
                    llLine.addView(textView);
                }
            }//for

            String answers = exerRecord.options;
            if (answers != null && answers.trim().length() > 0)
            {
                //列出所有答案
                String [] parts = answers.split("\\^");
                // Arrays.asList is a view over parts, so the shuffle also reorders parts. Grading
                // re-splits the original options string, so the correct order survives the
                // shuffle.
                List<String> partList = Arrays.asList(parts);
                Collections.shuffle(partList);//列表顺序随机化

                int optionCount = partList.size();
                int optionIndex;
                String optionText;
                TextView optionView;
                ViewGroup.LayoutParams vgParams;
                for (optionIndex = 0; optionIndex < optionCount; optionIndex++)
                {
                    optionText = partList.get(optionIndex).trim();
                    //候选选项
                    optionView = new TextView(mainActivity);
                    optionView.setGravity(Gravity.CENTER);
                    optionView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                    // The same params object is given to both views of an option, and both are
                    // plain wrap-content size.
                    vgParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    optionView.setLayoutParams(vgParams);
                    optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    optionView.setText(optionText);
                    optionView.setTextColor(getResources().getColor(R.color.colorWhite));
                    optionView.setBackgroundResource(R.drawable.shape_clicktext);
                    layoutAnswer.addView(optionView);
                    TextView listedView = optionView;

                    //拖动区域中的副本，初始不可见
                    optionView = new TextView(mainActivity);
                    optionView.setGravity(Gravity.CENTER);
                    optionView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                    optionView.setLayoutParams(vgParams);
                    optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    optionView.setText(optionText);
                    optionView.setTextColor(getResources().getColor(R.color.colorWhite));
                    optionView.setBackgroundResource(R.drawable.shape_clicktext);
                    optionView.setVisibility(View.INVISIBLE);
                    dragArea.addView(optionView);

                    //设置标签，便于互相转换
                    listedView.setTag(optionView);
                    optionView.setTag(listedView);
                }

                //显示已做部分
                int recScore = exerRecord.score;
                if (recScore < 0)
                {
                    resultImage.setImageLevel(2);
                }
                else
                {
                    if (recScore >= 3)
                    {
                        resultImage.setImageLevel(1);
                    }
                    else
                    {
                        resultImage.setImageLevel(0);
                    }

                    //对照答案显示对错
                    String ansblank = exerRecord.userAnswer;
                    if (ansblank != null && ansblank.trim().length() > 0)
                    {
                        String[] ansArray = answers.split("\\^");
                        blankSpaces = ansArray.length;
                        parts = ansblank.split("\\^");
                        String dataRight;
                        TextView textBlank;
                        String dataBlank;
                        for (answerIndex = 0; answerIndex < blankSpaces; answerIndex++)
                        {
                            dataRight = ansArray[answerIndex].trim();
                            textBlank = (TextView) blankViews.get(answerIndex);
                            dataBlank = parts[answerIndex].trim();
                            textBlank.setText(dataBlank);
                            if (dataBlank.trim().equals(dataRight))
                            {
                                textBlank.setBackgroundResource(R.drawable.shape_wordquestionright);
                            }
                            else
                            {
                                // A wrong blank gets a small "答案：" line under its question box.
                                // The box's tag keeps that line, so submitAnswers finds it and
                                // does not add a second one.
                                textBlank.setBackgroundResource(R.drawable.shape_wordquestionwrong);

                                //显示正确答案
                                LinearLayout llParent = (LinearLayout) textBlank.getParent();
                                llParent = (LinearLayout) llParent.getParent();
                                textView = new TextView(mainActivity);
                                LinearLayout.LayoutParams innerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT);
                                innerParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                                        getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                                textView.setGravity(Gravity.START);
                                textView.setLayoutParams(innerParams);
                                textView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                                textView.setText("答案：" + dataRight);
                                textView.setTextColor(getResources().getColor(R.color.colorAndroidText));
                                textView.setBackgroundColor(getResources().getColor(R.color.colorLightText));
                                llParent.addView(textView);
                                llParent.setTag(textView);
                            }
                        }
                    }
                }
            }
        }

        //题目记录编号
        int iAddPosition = exerRecord.exerciseId;

        //加入错题本/移出错题本
        Button btnAddExercise = rootView.findViewById(R.id.btAddexercise);
        Drawable drawable;
        if (unitInfo._id == -400)
        {
            btnAddExercise.setText("移出错题本");
            drawable = getResources().getDrawable(R.drawable.ic_remove_word);
        }
        else
        {
            btnAddExercise.setText("加入错题本");
            drawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // The drawable is sized to 24dp square, because setCompoundDrawables uses the bounds
        // already set on it.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        btnAddExercise.setCompoundDrawables(null, drawable, null, null);
        btnAddExercise.setOnClickListener(new SubmitScoreListener(this, iAddPosition));

        //下面的按钮：上一题；下一题
        ExerType5NavClickListener navListener = new ExerType5NavClickListener(this);
        prevButton.setOnClickListener(navListener);
        nextButton.setOnClickListener(navListener);

        //确定按钮
        Button okButton = rootView.findViewById(R.id.btOK);
        // The OK button uses the same touch listener class as the drag area, with mode 0 instead
        // of 1.
        okButton.setOnTouchListener(new ExerType5TouchListener(this, 0));

        //布局完成后处理
        questionsLayout.post(new ExerciseTypeFiveLayoutTask(this, 1));
    }

    //批改答案并保存成绩
    public static void submitAnswers(exerType5 ex5)
    {
        //分析答案
        String answers = ex5.exerRecord.options;
        // With no options there is nothing to compare, so the method returns without changing the
        // score, the answer or the answered flag.
        if (answers == null || answers.trim().length() <= 0)
        {
            return;
        }

        //列出所有答案
        String [] ansArray = answers.split("\\^");
        int blankSpaces = ansArray.length;
        StringBuilder allAnswers = new StringBuilder();

        int answerIndex;
        String dataRight, textBlank;
        TextView textBlanks, textView;
        LinearLayout llBlank;
        LinearLayout.LayoutParams innerParams;
        int correctAnswer = 0;
        // Blank i is checked against option i. Like the replay above, this needs blankViews to
        // have at least as many entries as the options string.
        for (answerIndex = 0; answerIndex < blankSpaces; answerIndex++)
        {
            dataRight = ansArray[answerIndex].trim();
            textBlanks = (TextView) ex5.blankViews.get(answerIndex);
            textBlank = textBlanks.getText().toString().trim();
            // Every blank adds its text and a "^", wrong or empty ones included, so the saved
            // string keeps one entry per blank in order.
            allAnswers.append(String.format("%s^", textBlank));
            if (textBlank.trim().equals(dataRight))
            {
                correctAnswer++;
                //答对
                textBlanks.setBackgroundResource(R.drawable.shape_wordquestionright);
            }
            else
            {
                //答错
                textBlanks.setBackgroundResource(R.drawable.shape_wordquestionwrong);

                //显示正确答案
                llBlank = (LinearLayout) textBlanks.getParent();
                llBlank =  (LinearLayout) llBlank.getParent();
                // Reuses the hint made on an earlier grading or during replay. Its text stays as
                // first set, which matches because the correct answer for a box never changes.
                textView = (TextView) llBlank.getTag();
                if (textView == null)
                {
                    textView = new TextView(ex5.mainActivity);
                    innerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    innerParams.setMargins(ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                            ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                    textView.setGravity(Gravity.START);
                    textView.setLayoutParams(innerParams);
                    textView.setPadding(ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                            ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            ex5.getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                    textView.setText("答案：" + dataRight);
                    textView.setTextColor(ex5.getResources().getColor(R.color.colorAndroidText));
                    textView.setBackgroundColor(ex5.getResources().getColor(R.color.colorLightText));
                    llBlank.addView(textView);
                    llBlank.setTag(textView);
                }
            }
        }

        //去除长字符串末尾没用的分隔符
        allAnswers.delete(allAnswers.length()-1, allAnswers.length());

        //计分制
        double score = (60.0 * correctAnswer / blankSpaces);
        if (ex5.attemptCount > 0)
        {
            score += 40.0 * Math.min(correctAnswer, ex5.attemptCount) / ex5.attemptCount;
        }
        int markLevel = BitmapUtils.getScoreStars(score);//化简为星级
        if (markLevel >= 3)
        {
            ex5.resultImage.setImageLevel(1);
        }
        else
        {
            ex5.resultImage.setImageLevel(0);
        }

        //保存成绩数据
        ex5.exerRecord.score = markLevel;
        ex5.exerRecord.userAnswer = allAnswers.substring(0, allAnswers.length());
        // Only units with a positive id upload, under request type 130 with the mistake flag "0".
        // The mistake book (-400) and other ids of 0 or below update only the in-memory record.
        // answered is set either way.
        if (ex5.unitInfo._id > 0)
        {
            ex5.unitInfo.dataupdated = true;
            int type = 130;
            String book = String.valueOf(ex5.exerRecord.position);
            String exercise = String.valueOf(ex5.exerRecord.exerciseId);
            String level = String.valueOf(ex5.exerRecord.score);
            String iAddMistake = "0";
            String answerBlanks = ex5.exerRecord.userAnswer;
            HttpRequestTask requestTask = new HttpRequestTask(ex5.mainActivity);
            requestTask.submitExercise(String.valueOf(type), book, exercise, level, iAddMistake, answerBlanks);
        }
        ex5.exerRecord.answered = true;
    }

    //只管跳转
    public static void navigateByType(exerType5 ex5, int currentSel)
    {
        switch (ex5.unitInfo.m_exerlist.get(currentSel).type)
        {
            case 1:
                ex5.mainActivity.navController.navigate(R.id.id_exertype1);
                break;

            case 2:
                ex5.mainActivity.navController.navigate(R.id.id_exertype2);
                break;

            case 3:
                ex5.mainActivity.navController.navigate(R.id.id_exertype3);
                break;

            case 4:
                ex5.mainActivity.navController.navigate(R.id.id_exertype4);
                break;

            case 5:
                ex5.mainActivity.navController.navigate(R.id.id_exertype5);
                break;

            case 6:
                ex5.mainActivity.navController.navigate(R.id.id_exertype6);
                break;

            case 7:
                ex5.mainActivity.navController.navigate(R.id.id_exertype7);
                break;

            case 8:
                ex5.mainActivity.navController.navigate(R.id.id_exertype8);
                break;

            case 9:
                ex5.mainActivity.navController.navigate(R.id.id_exertype9);
                break;

            case 11:
            case 13:
                ex5.mainActivity.navController.navigate(R.id.id_exertype11);
                break;

            case 14:
                ex5.mainActivity.navController.navigate(R.id.id_exertype14);
                break;

            case 15:
                ex5.mainActivity.navController.navigate(R.id.id_exertype15);
                break;

            case 16:
                ex5.mainActivity.navController.navigate(R.id.id_exertype16);
                break;

            default:
                break;
        }
    }

    //逐步缩小字号，直到一行内的文字放得下
    public static void shrinkToFit(LinearLayout layout)
    {
        // Every child is cast to TextView and its params to MarginLayoutParams. Only a row of
        // plain TextViews, like the question lines built above, can be passed in.
        int childCount = layout.getChildCount();
        float totalWidth = 0.0F;
        int childIndex;
        TextView child;
        ViewGroup.MarginLayoutParams childParams;
        float lineWidth;
        for (childIndex = 0; childIndex < childCount; childIndex++)
        {
            child = (TextView) layout.getChildAt(childIndex);
            childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // The running total adds each child's measured text width, both paddings and both
            // margins. Spaces between children are not included.
            lineWidth = child.getPaint().measureText(child.getText().toString()) + totalWidth + child.getPaddingLeft()
                    + child.getPaddingRight() + childParams.leftMargin;
            totalWidth = childParams.rightMargin + lineWidth;
        }

        // Before layout the width is 0, so the > 1 checks skip shrinking. A total of 1 px or less
        // also skips it.
        float availableWidth = layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight();
        while (totalWidth > 1.0F && availableWidth > 1.0F && totalWidth > availableWidth)
        {
            totalWidth = 0.0F;
            for (childIndex = 0; childIndex < childCount; childIndex++)
            {
                child = (TextView) layout.getChildAt(childIndex);
                // Every child shrinks by 2 px per pass, not just the widest, so the row keeps its
                // relative sizes. For example 48 px text becomes 46 px, and the whole row is
                // remeasured before the next check.
                child.setTextSize(TypedValue.COMPLEX_UNIT_PX, child.getTextSize() - 2.0F);
                childParams = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                lineWidth = child.getPaint().measureText(child.getText().toString()) + totalWidth + child.getPaddingLeft()
                        + child.getPaddingRight() + childParams.leftMargin;
                totalWidth = childParams.rightMargin + lineWidth;
            }
        }
    }

    @Override
    public final void onServerResponse(int type, String UID, JSONArray responseDatas, String result)
    {
        // Handles only the reply to request type 132 whose UID matches requestTag, the tag stored
        // for this fragment's mistake-book request. Other replies pass through silently.
        if (type == 132 && UID.equals(requestTag))
        {
            // The same mistake-book check picks "移出" or "添加", so the message names the action that
            // the button showed.
            String prefix = unitInfo._id == -400 ? "移出" : "添加";
            String message;
            if (result.equals("OK"))
            {
                message = prefix.concat("错题本成功。");
            }
            else
            {
                message = StringHelper.concatThree("未能正确", prefix, "错题本，请稍后再试。");
            }
            Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
