/*
 * Runs an image-matching exercise screen: each image file named in the current exercise record
 * gets an empty blank beneath it, and the shuffled answer options appear as chips, each with a
 * hidden twin in a drag layer. onViewCreated reads the record at the unit's StudyingIndex from the
 * shared session unit, lays the images out in rows of two or three, and builds the option chips.
 * When the record already has a score, it restores the stored answers and marks each blank right
 * or wrong. checkAnswers compares the blanks in order against the caret-separated options string,
 * derives a star grade, writes the grade and answers back to the record, and submits them when the
 * unit id is positive. navigateToExercise maps an exercise type to a navigation destination, and
 * onServerResponse reports the result of a request whose tag matches requestTag.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.drawable.Drawable;
import android.net.Uri;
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

import app.text.StringHelper;
import app.model.ExerciseRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

// 图片匹配题练习页面
public class exerType6 extends HostFragment {
    /**
     * Captured once, when the fragment is constructed, from the shared session; every method here
     * reads this same unit object, and checkAnswers sets its dataupdated flag.
     */
    public final BookInfo.UnitInfo unitInfo=MainApp.session.currentUnit;//获取当前学习的单元信息

    public RelativeLayout dragLayout;
    public WordWrapView answerLayout;
    public LinearLayout questionLayout;
    public ImageView levelImage;
    public TextView titleView;
    public Button prevButton, nextButton;

    public ExerciseRecord exercise;
    /**
     * Blank TextViews in image order; index i is paired with the i-th caret-separated key in
     * exercise.options, both when grading and when restoring stored answers.
     */
    public ArrayList answerViews;
    /**
     * onServerResponse ignores any response whose dialogId does not equal this value.
     */
    public String requestTag;

    /**
     * Reset to 0 in onViewCreated; checkAnswers divides by it for the speed bonus only when it is
     * positive.
     */
    public int elapsedTime;
    public int score, answered;

    /**
     * maxTextSize is the starting size, in pixels, of fitTextSize's shrinking loop.
     */
    public float pivotY, minTextSize, maxTextSize;

    //核对各空格上的答案，记录成绩并提交
    public static void checkAnswers(exerType6 fragment) {
        // The keys come from options split on ^, in blank order, and blankSize is the key count,
        // so answerViews must hold at least that many views or get(i) throws. Null or blank
        // options skip everything: no grade is set and the record is not marked answered.
        String answers = fragment.exercise.options;
        if (answers != null && answers.trim().length() > 0) {
            String[] key = answers.split("\\^");
            int blankSize = key.length;
            StringBuilder builder = new StringBuilder();
            int correctCount = 0;
            for (int i = 0; i < blankSize; i++) {
                String answer = key[i].trim();
                TextView answerView = (TextView) fragment.answerViews.get(i);
                String choiceStr = answerView.getText().toString().trim();
                // Each blank's text is followed by ^, so blanks "a", "b", "c" build "a^b^c^". An
                // unfilled blank still holds "_____", which is recorded and compared as literal
                // text.
                builder.append(choiceStr);
                builder.append("^");
                if (choiceStr.trim().equals(answer)) {
                    correctCount++;
                    answerView.setBackgroundResource(R.drawable.shape_wordquestionright);
                } else {
                    answerView.setBackgroundResource(R.drawable.shape_wordquestionwrong);
                    LinearLayout parentLayout = (LinearLayout) answerView.getParent();
                    // The parent cell's tag holds the correct-answer label once it has been added,
                    // so grading again does not stack a second label under the same blank.
                    if ((TextView) parentLayout.getTag() == null) {//尚未显示过正确答案
                        TextView correctAnswerView = new TextView(fragment.mainActivity);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp2), 0, 0);
                        correctAnswerView.setLayoutParams(params);
                        correctAnswerView.setGravity(Gravity.CENTER);
                        correctAnswerView.setPadding(fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp2), fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp1), fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp2), fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                        correctAnswerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        correctAnswerView.setText(answer);
                        correctAnswerView.setTextColor(fragment.getResources().getColor(R.color.colorAndroidText));
                        correctAnswerView.setBackgroundColor(fragment.getResources().getColor(R.color.colorLightText));
                        parentLayout.addView(correctAnswerView);
                        parentLayout.setTag(correctAnswerView);
                    }
                }
            }
            // Drops the final ^, so "a^b^c^" becomes "a^b^c", the same layout as options;
            // onViewCreated splits it back by the same separator.
            String answerBlanks = builder.substring(0, builder.length() - 1);
            double correct = correctCount;
            // Score example: 3 of 4 blanks correct in 20 seconds of elapsedTime gives 60*3/4 = 45,
            // plus a speed bonus of 3*40/20 = 6, so 51 goes to getScoreStars. With elapsedTime 0
            // the bonus is skipped, which avoids dividing by zero, and the raw 45 is used.
            double baseScore = 60.0 * correct / blankSize;
            int elapsed = fragment.elapsedTime;
            int grade = BitmapUtils.getScoreStars(elapsed > 0 ? baseScore + correct * 40.0 / elapsed : baseScore);
            // A grade of 3 or more shows image level 1, and anything lower shows level 0.
            // onViewCreated applies the same threshold to a stored score and uses level 2 for an
            // unanswered record.
            if (grade >= 3) {
                fragment.levelImage.setImageLevel(1);
            } else {
                fragment.levelImage.setImageLevel(0);
            }
            ExerciseRecord exercise = fragment.exercise;
            // The local variable is the same object as fragment.exercise, so these writes change
            // the record held in the unit's exercise list.
            exercise.score = grade;
            exercise.userAnswer = answerBlanks;
            BookInfo.UnitInfo unitInfo = fragment.unitInfo;
            // Only units with a positive id are submitted. onViewCreated treats id -400 as the
            // wrong-answer book, so those records are graded locally and never sent.
            if (unitInfo._id > 0) {
                unitInfo.dataupdated = true;
                // The arguments go out as exercise.position, then exercise.exerciseId, then the
                // grade, a constant "0" and the joined answers, under request code 130.
                String exerciseId = String.valueOf(exercise.position);
                String index = String.valueOf(fragment.exercise.exerciseId);
                String score = String.valueOf(fragment.exercise.score);
                new HttpRequestTask(fragment.mainActivity)
                        .submitExercise(String.valueOf(130), exerciseId, index, score, "0", fragment.exercise.userAnswer);
            }
            // Set only after grading completes, so a record is flagged answered only when it had a
            // non-empty options string.
            fragment.exercise.answered = true;
        }
    }

    //按题目类型跳转到对应的练习页面
    public static void navigateToExercise(exerType6 fragment, int position) {
        // Reads the type of the exercise at position, which must be a valid index into m_exerlist.
        // Types 11 and 13 share the id_exertype11 screen. Any type not listed, such as 10 or 12,
        // falls to default and nothing happens.
        switch (fragment.unitInfo.m_exerlist.get(position).type) {
            case 1:
                fragment.mainActivity.navController.navigate(R.id.id_exertype1);
                return;
            case 2:
                fragment.mainActivity.navController.navigate(R.id.id_exertype2);
                return;
            case 3:
                fragment.mainActivity.navController.navigate(R.id.id_exertype3);
                return;
            case 4:
                fragment.mainActivity.navController.navigate(R.id.id_exertype4);
                return;
            case 5:
                fragment.mainActivity.navController.navigate(R.id.id_exertype5);
                return;
            case 6:
                fragment.mainActivity.navController.navigate(R.id.id_exertype6);
                return;
            case 7:
                fragment.mainActivity.navController.navigate(R.id.id_exertype7);
                return;
            case 8:
                fragment.mainActivity.navController.navigate(R.id.id_exertype8);
                return;
            case 9:
                fragment.mainActivity.navController.navigate(R.id.id_exertype9);
                return;
            case 11:
            case 13:
                fragment.mainActivity.navController.navigate(R.id.id_exertype11);
                return;
            case 14:
                fragment.mainActivity.navController.navigate(R.id.id_exertype14);
                return;
            case 15:
                fragment.mainActivity.navController.navigate(R.id.id_exertype15);
                return;
            case 16:
                fragment.mainActivity.navController.navigate(R.id.id_exertype16);
                return;
            default:
                return;
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ExerType6";
        // Inflates the layout without attaching it; all views are filled in later, in
        // onViewCreated.
        return inflater.inflate(R.layout.fragment_exertype6, container, false);
    }

    @Override
    public final void onViewCreated (View view, Bundle savedInstanceState){
        super.onViewCreated(view,savedInstanceState);

        // An id of -400 marks the wrong-answer book unit. It decides the bar title, the fallback
        // destination, whether grades are submitted, and the label on the add/remove button.
        if(unitInfo._id==-400)
            mainActivity.setBarTitles("错题本","图片匹配题");
        else
        mainActivity.setBarTitles("同步练习","图片匹配题");

        // The field exercise is assigned inside the condition. An index past the end, or a null
        // slot, leaves for the book list or the start page and returns, so nothing below runs
        // without a record.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size() || (exercise = unitInfo.m_exerlist.get(unitInfo.StudyingIndex)) == null) {
            if(unitInfo._id==-400)
                mainActivity.navController.navigate(R.id.id_exerbook);
            else
                mainActivity.navController.navigate(R.id.id_exerstart);
            return;
        }

        TextView titleText = (TextView) rootView.findViewById(R.id.tvTitle);
        prevButton = (Button) rootView.findViewById(R.id.btPre);
        nextButton = (Button) rootView.findViewById(R.id.btNxt);
        Button finishButton = (Button) rootView.findViewById(R.id.btGoback);
        levelImage = (ImageView) rootView.findViewById(R.id.ivIfdo);
        answerLayout = (WordWrapView) rootView.findViewById(R.id.wwAnswer);
        dragLayout=(RelativeLayout) rootView.findViewById(R.id.rlDrag);
        // Posted to the view's message queue instead of run now, so it executes after this method
        // returns. The same runnable class is posted for questionLayout with argument 1 at the end
        // of the setup.
        dragLayout.post(new TextMeasureRunnable(this, 0));
        // The drag layer gets this touch listener class with argument 1; the OK button gets the
        // same class with argument 0.
        dragLayout.setOnTouchListener(new ExerType6TouchListener(this,1));

        // Reset each time the view is created, so each question's speed bonus starts from zero.
        elapsedTime = 0;
        // Image file names taken from the question text are appended to this directory path for
        // the current book.
        String imgPath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/");

        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerStateClickListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerType6MenuClickListener(this));

        int questionCount = unitInfo.m_exerlist.size();
        // Shows a 1-based position; for example, StudyingIndex 2 in a list of 5 reads "3/5".
        titleText.setText(String.format(Locale.CHINESE, "同步测验（图片匹配题） %d/%d", unitInfo.StudyingIndex + 1, questionCount));
        prevButton.setText("上一题");
        // INVISIBLE keeps the previous button's space on the first question, and the last question
        // relabels the next button as the finish button.
        if (unitInfo.StudyingIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        if (unitInfo.StudyingIndex == questionCount - 1) {
            nextButton.setText("结束");
        } else {
            nextButton.setText("继续");
        }

        Space spaceView = (Space) rootView.findViewById(R.id.spGoback);
        if (unitInfo.m_Exerstate == 0) {//作答状态为0时隐藏返回按钮及其间隔，否则显示
            finishButton.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        } else {
            finishButton.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            finishButton.setOnClickListener(new ExerType6FinishNavListener(this));
        }

        ((TextView) rootView.findViewById(R.id.tvExerciseInfo)).setText("    请将选项拖拽到正确图片的下方空格处，放错可重新拖放，确认之后不能修改。");

        // Rebuilt on every view creation, so it holds only the blanks of this layout.
        answerViews = new ArrayList();
        questionLayout = (LinearLayout) rootView.findViewById(R.id.llQuestions);

        String imageNames = exercise.question;
        if (imageNames != null && imageNames.trim().length() > 0) {
            // The question text holds image file names separated by CRLF. Each name becomes one
            // image and one blank.
            String[] images = imageNames.split("\r\n");
            int itemSize = 0, imageHeight = 0;
            int stepCount = 0;
            if (images.length <= 4) {//只有4副及以下的图片时一行排2副
                itemSize = getResources().getDimensionPixelSize(R.dimen.App_size_dp128);
                imageHeight = getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
                stepCount = 2;
            } else {//否则一行排3副图片
                // Example for three per row: screenWidth 1080 px with dp16 = 48 px and dp8 = 24 px
                // gives (1080 - 96) / 3 = 328, minus 48 leaves 280 px wide, and the height is 280
                // * 2 / 3 = 186 px.
                itemSize = (MainApp.screenWidth - getResources().getDimensionPixelSize(R.dimen.App_size_dp16) * 2) / 3;
                itemSize -= getResources().getDimensionPixelSize(R.dimen.App_size_dp8) * 2;
                imageHeight = itemSize * 2 / 3;
                stepCount = 3;
            }

            LinearLayout rowLayout = null;
            for (int j = 0; j < images.length; j++) {//逐副添加图片题目
                // A new horizontal row starts every stepCount images; five images with stepCount 3
                // give rows of 3 and 2. Cells have zero width and weight 1, so a short row splits
                // its width between fewer cells.
                if (j % stepCount == 0) {
                    rowLayout = new LinearLayout(mainActivity);
                    LinearLayout.LayoutParams params = StringHelper.configureLinearLayout(rowLayout, LinearLayout.HORIZONTAL, Gravity.CENTER, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER;
                    rowLayout.setLayoutParams(params);
                    questionLayout.addView(rowLayout);
                }
                LinearLayout subQst = new LinearLayout(mainActivity);
                subQst.setOrientation(LinearLayout.VERTICAL);
                subQst.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                params.gravity = Gravity.CENTER;
                subQst.setLayoutParams(params);
                rowLayout.addView(subQst);

                ImageView imageView = new ImageView(mainActivity);
                params = new LinearLayout.LayoutParams(itemSize, imageHeight);
                params.gravity = Gravity.CENTER;
                params.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                imageView.setLayoutParams(params);
                imageView.setBackgroundResource(R.drawable.gradual_bluefull);

                File imageFile = new File(new StringBuilder(imgPath).append(images[j]).toString());
                // A missing file is replaced by a generated placeholder bitmap of the same size,
                // so the grid looks the same either way.
                if (imageFile.exists())
                    imageView.setImageURI(Uri.fromFile(imageFile));
                else
                    imageView.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.img_load_failure, itemSize, imageHeight, false));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                subQst.addView(imageView);

                TextView answerView = new TextView(mainActivity);
                answerView.setGravity(Gravity.CENTER);
                params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                answerView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12), getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp12), getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                answerView.setLayoutParams(params);
                answerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // A blank that is never filled keeps this placeholder, and checkAnswers grades it
                // as written.
                answerView.setText("_____");
                answerView.setTextColor(getResources().getColor(R.color.colorBlack));
                answerView.setBackgroundResource(R.drawable.shape_wordquestion);
                subQst.addView(answerView);

                answerViews.add(answerView);
            }
        }

        String answers = exercise.options;//若是新作答记录则answers既可以用于装配Dock窗内的答案可选项，也可以是各空格上的正确答案，其中每个答案项都用^隔开。如果是已作答的记录，则answers为各空格上正确的答案项，而answerBlanks则是作答后各题目空格上的内容
        if (answers != null && answers.trim().length() > 0) {
            // Arrays.asList returns a fixed-size list backed by the options array, so the shuffle
            // reorders that array itself. The restore code below therefore splits answers again to
            // get the unshuffled key.
            String[] options = answers.split("\\^");
            List optionList = Arrays.asList(options);
            Collections.shuffle(optionList);//对选项进行随机乱序排列

            int itemSize=optionList.size();
            for (int j=0;j<itemSize;j++) {
                String option=((String)optionList.get(j)).trim();

            // Each option yields two views: a visible chip in answerLayout and an invisible twin
            // in dragLayout. Each one stores the other as its tag, so either view can reach its
            // partner. Both share one params object.
            TextView textView = new TextView(mainActivity);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12), getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp12), getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            textView.setText(option);
            textView.setTextColor(getResources().getColor(R.color.colorWhite));
            textView.setBackgroundResource(R.drawable.shape_clicktext);
            answerLayout.addView(textView);//放入选项区之中

            TextView dragText=new TextView(mainActivity);
            dragText.setGravity(Gravity.CENTER);
            dragText.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12), getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp12), getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
            dragText.setLayoutParams(params);
            dragText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            dragText.setText(option);
            dragText.setTextColor(getResources().getColor(R.color.colorWhite));
            dragText.setBackgroundResource(R.drawable.shape_clicktext);
            dragText.setVisibility(View.INVISIBLE);
            dragLayout.addView(dragText);
            textView.setTag(dragText);
            dragText.setTag(textView);
          }//for(int j

            // A non-negative score marks a record that was already answered; a negative score
            // leads to level 2.
            if (exercise.score >= 0) {//如果是已作答记录，则直接恢复作答的测验结果
                if (exercise.score >= 3) {
                    levelImage.setImageLevel(1);
                } else {
                    levelImage.setImageLevel(0);
                }
                final String answerBlanks = exercise.userAnswer;//作答时各空格中填入的内容
                if (answerBlanks != null && answerBlanks.trim().length() > 0) {//不是空串
                    // Split again because the earlier options array was shuffled in place; this
                    // gives the keys in blank order.
                    String[] key = answers.split("\\^");
                    int blankSize = key.length;

                    // userAnswer, as written by checkAnswers, has one ^-separated entry per key,
                    // so blanks[i] lines up with key[i].
                    String[] blanks = answerBlanks.split("\\^");
                    for (int i=0; i<blankSize; i++){
                        String answer=key[i].trim();
                        TextView answerView=(TextView)answerViews.get(i);
                        String choiceStr=blanks[i].trim();
                        answerView.setText(choiceStr);
                        if (choiceStr.equals(answer))  //判断选择的答案与指定的正确答案是否一致
                            answerView.setBackgroundResource(R.drawable.shape_wordquestionright);
                        else {//同时常驻显示出正确的答案
                            answerView.setBackgroundResource(R.drawable.shape_wordquestionwrong);
                            // No tag check is needed here, because every parent cell was created
                            // earlier in this same call and has no label yet. The tag is still set
                            // so that a later checkAnswers does not add a duplicate.
                            TextView correctAnswerView = new TextView(mainActivity);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp2), 0, 0);
                            correctAnswerView.setLayoutParams(params);
                            correctAnswerView.setGravity(Gravity.CENTER);
                            correctAnswerView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                            correctAnswerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                            correctAnswerView.setText(answer);
                            correctAnswerView.setTextColor(getResources().getColor(R.color.colorAndroidText));
                            correctAnswerView.setBackgroundColor(getResources().getColor(R.color.colorLightText));
                            LinearLayout rootView = (LinearLayout)answerView.getParent();
                            rootView.addView(correctAnswerView);
                            rootView.setTag(correctAnswerView);//保留在tag内，避免重复添加
                        }
                    }
                }
            } else {
                levelImage.setImageLevel(2);//未作答
            }

            // The previous/next listeners and the OK button's touch listener are attached only
            // when options is non-empty.
            StudyNavListener listener=new StudyNavListener(this);
            prevButton.setOnClickListener(listener);
            nextButton.setOnClickListener(listener);

            Button okButton=(Button)rootView.findViewById(R.id.btOK);
            okButton.setOnTouchListener(new ExerType6TouchListener(this,0));
        }

        // Posted whatever the state of options, after all question rows have been added.
        questionLayout.post(new TextMeasureRunnable(this,1));

        // The exercise's exerciseId is handed to the button's listener.
        int index=exercise.exerciseId;//获取此作业题的索引号
        Button addExerButton=(Button)rootView.findViewById(R.id.btAddexercise);
        Drawable drawable;
        if(unitInfo._id==-400) {
            addExerButton.setText("移出错题本");
            drawable = getResources().getDrawable(R.drawable.ic_remove_word);
        }
        else  {
            addExerButton.setText("加入错题本");
            drawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so a 24dp square is set here
        // first; the icon then sits above the button text.
        drawable.setBounds(0,0,getResources().getDimensionPixelSize(R.dimen.App_size_dp24),getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        addExerButton.setCompoundDrawables(null, drawable, null, null);
        addExerButton.setOnClickListener(new AddExerciseClickListener(this,index));
    }

    //调整题目答案的字体大小
    public final void fitTextSize(TextView textView ){
        // The parent must be a LinearLayout, because of the cast. The space available is the
        // parent's width minus both paddings; if the parent has not been laid out yet, that width
        // is 0 and the text shrinks to the smallest step.
        View rootView=(LinearLayout)textView.getParent();
        float requiredTextWidth=rootView.getWidth()-rootView.getPaddingLeft()-rootView.getPaddingRight()-textView.getPaddingLeft()-textView.getPaddingRight();

        // Steps down 2 px until the text fits. With maxTextSize 40 and text that fits at 34, it
        // sets 40, 38, 36 and 34 and stops; for an even start the smallest size applied is 4 px.
        float text_size=maxTextSize;
        do {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            text_size=text_size-2f;
        }while(text_size>2f&&textView.getPaint().measureText(textView.getText().toString())>requiredTextWidth);
    }//fitTextSize()

     //处理服务器消息
       @Override
       public final void onServerResponse(int musterId, String dialogId, JSONArray results, String resultString) {
           // Only responses with code 132 are handled. dialogId.equals is called on the incoming
           // id, so that id must not be null.
           if(musterId != 132 ){
                      return;
                  }
           if(!dialogId.equals(requestTag)) return;//不是本页面发起的

           String addString;
           // The verb matches the button label chosen in onViewCreated: remove for the
           // wrong-answer book unit (-400), add otherwise.
           if(unitInfo._id==-400) addString="移出";
           else  addString="添加";
           // Only the exact string "OK" counts as success; any other result string shows the retry
           // message.
           if(resultString.equals("OK")) {
               resultString=addString+ "错题本成功。";
           } else {
               resultString=StringHelper.concatThree("未能正确",addString,"错题本，请稍后再试。");
           }
           Toast toast = Toast.makeText(mainActivity, resultString, Toast.LENGTH_SHORT);
           toast.show();
       }//onServerResponse()
}
