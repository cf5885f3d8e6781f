/*
 * Shows one multiple-choice exercise from the current unit and marks any answer already scored.
 * onViewCreated picks the exercise at unitInfo.StudyingIndex and builds the question, an optional
 * picture, one lettered row per option and the wrong-answer-book button. If the index is past the
 * list or the entry is null, it leaves for the start screen or the wrong-answer book instead.
 * Click and touch handlers receive this fragment, and onServerResponse turns the add or remove
 * result into a toast. navigateToExercise maps an exercise type number to its screen, and a unit
 * id of -400 switches the screen to wrong-answer-book mode.
 */
package com.quaderel.gzyytbx.columns.exercise;

import app.text.StringHelper;
import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;
import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;
import app.model.ExerciseRecord;


public class exerType1 extends HostFragment {
    public ImageView resultIcon;
    public TextView tipsView;
    public Button prevButton;
    public Button nextButton;

    /**
     * Only a response with request id 132 whose tag equals this value produces a toast in
     * onServerResponse.
     */
    public String requestTag;
    /**
     * Created only when the exercise has a non-blank tip and cancelled in onDestroyView; otherwise
     * it stays null.
     */
    public TaskCountdown countdownTask;
    /**
     * Holds -1 until a scored exercise's answer string is parsed into a zero-based option index.
     */
    public int correctIndex;
    public int attemptCount;
    public int choiceCount;

    public LinearLayout optionsLayout;
    public ExerciseRecord exerciseItem;
    /**
     * Read from the session once, when the fragment is constructed, so every method here works on
     * that same unit.
     */
    public final UnitInfo unitInfo = MainApp.session.currentUnit;

    /**
     * The int argument is an index into m_exerlist, not a type; the entry's type picks the
     * destination. Types 11 and 13 share one screen. Types 10, 12 and any value not listed leave
     * navigation unchanged, and an index outside the list throws from get.
     */
    public static void navigateToExercise(exerType1 target, int exerType) {
        switch (target.unitInfo.m_exerlist.get(exerType).type) {
            case 1: target.mainActivity.navController.navigate(R.id.id_exertype1); break;
            case 2: target.mainActivity.navController.navigate(R.id.id_exertype2); break;
            case 3: target.mainActivity.navController.navigate(R.id.id_exertype3); break;
            case 4: target.mainActivity.navController.navigate(R.id.id_exertype4); break;
            case 5: target.mainActivity.navController.navigate(R.id.id_exertype5); break;
            case 6: target.mainActivity.navController.navigate(R.id.id_exertype6); break;
            case 7: target.mainActivity.navController.navigate(R.id.id_exertype7); break;
            case 8: target.mainActivity.navController.navigate(R.id.id_exertype8); break;
            case 9: target.mainActivity.navController.navigate(R.id.id_exertype9); break;
            case 11:
            case 13: target.mainActivity.navController.navigate(R.id.id_exertype11); break;
            case 14: target.mainActivity.navController.navigate(R.id.id_exertype14); break;
            case 15: target.mainActivity.navController.navigate(R.id.id_exertype15); break;
            case 16: target.mainActivity.navController.navigate(R.id.id_exertype16); break;
            default: break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ExerType1";
        return inflater.inflate(R.layout.fragment_exertype1, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the hint countdown once the view is gone; the null check covers exercises without
        // tips, where no countdown was made.
        if (countdownTask != null) countdownTask.cancel();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A unit id of -400 means the exercises come from the wrong-answer book rather than a
        // normal unit.
        if (unitInfo._id == -400) {
            mainActivity.setBarTitles("错题本", "选择题");
        }else {
            mainActivity.setBarTitles("同步练习", "选择题");
        }
        // The index is checked first so that get cannot throw; the assignment to exerciseItem
        // happens inside the condition, so the else branch can rely on it being non-null.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size() || (exerciseItem = unitInfo.m_exerlist.get(unitInfo.StudyingIndex)) == null) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
        }else{
            TextView tvTitle = rootView.findViewById(R.id.tvTitle);
            prevButton = rootView.findViewById(R.id.btPre);
            nextButton = rootView.findViewById(R.id.btNxt);
            Button GoBack = rootView.findViewById(R.id.btGoback);
            resultIcon = rootView.findViewById(R.id.ivIfdo);
            // Counters and the correct index are reset each time the view is built, so a revisited
            // exercise starts fresh.
            attemptCount = 0;
            choiceCount = 0;
            correctIndex = -1;

            rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerType1StartClickListener(this));
            rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerciseTypeTwoHost(this));

            int totalCount = unitInfo.m_exerlist.size();
            // StudyingIndex is zero-based, so index 2 in a list of 10 shows 3/10.
            String titleText = String.format(Locale.CHINESE,"同步测验（选择题） %d/%d", unitInfo.StudyingIndex+1, totalCount);
            tvTitle.setText(titleText);
            prevButton.setText("上一题");
            // The first exercise hides the previous button, and the last one relabels next as the
            // finishing button.
            if (unitInfo.StudyingIndex == 0) {
                prevButton.setVisibility(View.INVISIBLE);
            } else {
                prevButton.setVisibility(View.VISIBLE);
            }
            if (unitInfo.StudyingIndex == totalCount - 1) {
                nextButton.setText("结束");
            } else {
                nextButton.setText("继续");
            }

            Space spGoBack = rootView.findViewById(R.id.spGoback);
            // When m_Exerstate is 0, the go-back button and its spacer are removed from the
            // layout, and no listener is attached.
            if (unitInfo.m_Exerstate == 0) {
                GoBack.setVisibility(View.GONE);
                spGoBack.setVisibility(View.GONE);
            } else {
                GoBack.setVisibility(View.VISIBLE);
                spGoBack.setVisibility(View.VISIBLE);
                GoBack.setOnClickListener(new FinishClickListener(this));
            }

            String URLName = exerciseItem.audioFile;
            TextView exerciseInfo = rootView.findViewById(R.id.tvExerciseInfo);
            ImageView exerImage = rootView.findViewById(R.id.ivExercise);
            // The audioFile field is used here as the picture's file name; it needs more than two
            // characters to count as present.
            if(URLName != null && URLName.length() > 2) {
                exerciseInfo.setText("    请根据题干和图片，选出正确的选项。");
                // The width is the screen width minus 152 scaled units, rounded by adding 0.5; the
                // height is three quarters of it. With a width of 1080 and a scale of 3.0, this
                // gives 1080 − 456 = 624 wide and 468 high.
                int picWidth = MainApp.screenWidth - (int) (152 * MainApp.scaleFactor + 0.5f);
                int picHeight = (int) (picWidth * 0.75);
                LinearLayout.LayoutParams imageLp = (LinearLayout.LayoutParams) exerImage.getLayoutParams();
                imageLp.height = picHeight;
                exerImage.setLayoutParams(imageLp);

                File bitmapFile = new File(StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/", URLName));
                // A missing file is replaced by a rounded failure image at the same computed size,
                // so the layout does not change.
                if (bitmapFile.exists()) {
                    exerImage.setImageURI(Uri.fromFile(bitmapFile));
                } else {
                    exerImage.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.img_load_failure, picWidth, picHeight, false));
                }
            }else {
                exerciseInfo.setText("请根据题干，选出正确的选项。");
                exerImage.setVisibility(View.GONE);
            }
            boolean hasTips = false;
            // question text and tips are separated by '^'
            String tipText = exerciseItem.question;
            TextView tvQuestion = rootView.findViewById(R.id.tvQuestion);
            if (!TextUtils.isEmpty(tipText)) {
                // The question text must contain '^': the part before it is the question and the
                // part after it is the tip.
                int poinIndex = tipText.indexOf("^");
                // Each three-underscore blank becomes a highlighted five-underscore span, which
                // Html.fromHtml renders.
                String questionText = tipText.substring(0, poinIndex).replace("___", "<span style=\"background-color: #BDFD60;\">_____</span>");
                tvQuestion.setText(Html.fromHtml(questionText));
                String answerText = tipText.substring(poinIndex + 1).trim();
                // The tip view is shown only when text follows '^' after trimming; a blank tail
                // keeps it invisible but still takes up layout space.
                if(!TextUtils.isEmpty(answerText)) hasTips = true;
            }else {
                tvQuestion.setText("");
            }

            tipsView = rootView.findViewById(R.id.tvTips);
            if (hasTips) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setOnClickListener(new HintClickListener2(this));
                countdownTask = new TaskCountdown(6, this);
            } else {
                tipsView.setVisibility(View.INVISIBLE);
            }
            // A single touch handler serves all option rows; each row's tag holds its zero-based
            // index, so the handler can tell them apart.
            TouchHandler optionTouchListener = new TouchHandler(3, this);
            optionsLayout = rootView.findViewById(R.id.llItems);
            String choicesText = exerciseItem.options;

            if (choicesText != null && choicesText.trim().length() > 0) {
                // Options are separated by CRLF; each piece becomes one row, in order.
                String[] choices = choicesText.split("\r\n");

                for (int o = 0; o < choices.length; o++) {
                    // The letter comes from character code 65 plus the index, so index 0 gives "A.
                    // " and index 2 gives "C. ".
                    String optionItem = (char)(65+o) +". "+ choices[o];
                    TextView textView = new TextView(mainActivity);
                    textView.setGravity(Gravity.START);
                    textView.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.START;
                    lp.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    textView.setLayoutParams(lp);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,20.0f);
                    textView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    textView.setText(optionItem);
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setBackgroundResource(R.drawable.gradual_blue);
                    // Every row starts with a 24dp left drawable; scored rows later replace it
                    // with a result icon.
                    Drawable carat = ContextCompat.getDrawable(mainActivity, R.drawable.shape_none);
                    if(carat != null)
                        carat.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                    textView.setCompoundDrawablePadding(0);
                    textView.setCompoundDrawables(carat,null,null,null);
                    textView.setOnTouchListener(optionTouchListener);
                    textView.setTag(o);
                    optionsLayout.addView(textView);
                }
            }

            // A negative score means the exercise has not been answered and gives image level 2. A
            // score of 3 or more gives level 1, and 0 to 2 gives level 0.
            int difficulty = exerciseItem.score;
            if (difficulty >= 0) {
                if (difficulty >= 3) resultIcon.setImageLevel(1);
                else resultIcon.setImageLevel(0);
                // The stored answer is a zero-based option index written as a decimal string;
                // parseInt throws if it is not numeric.
                correctIndex = Integer.parseInt(exerciseItem.answer);
                for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                    String userAnswerIndex = "-1";
                    // A missing user answer is treated as "-1", which matches no row, so only the
                    // correct row is marked.
                    if(exerciseItem.userAnswer != null) userAnswerIndex = exerciseItem.userAnswer.trim();

                    // The correct row always gets black text on the lighter background. Its icon
                    // is ic_right if the user chose it and ic_wrong otherwise. With answer "1" and
                    // user answer "2", row B gets ic_wrong and row C gets ic_key_answer.
                    if(i == correctIndex){
                        TextView textview = (TextView) optionsLayout.getChildAt(i);
                        Drawable carat = null;
                        if (userAnswerIndex.equals(String.valueOf(correctIndex))) {
                            carat = ContextCompat.getDrawable(mainActivity, R.drawable.ic_right);
                        } else {
                            carat = ContextCompat.getDrawable(mainActivity, R.drawable.ic_wrong);
                        }
                        if(carat != null)
                            carat.setBounds(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4)+getResources().getDimensionPixelSize(R.dimen.App_size_dp16), getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        textview.setCompoundDrawables(carat,null,null,null);
                        textview.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        textview.setTextColor(getResources().getColor(R.color.colorBlack));
                        textview.setBackgroundResource(R.drawable.gradual_lblue);

                    }else if (userAnswerIndex.equals(String.valueOf(i))) {//answered wrong
                        TextView textview = (TextView) optionsLayout.getChildAt(i);
                        Drawable carat = ContextCompat.getDrawable(mainActivity, R.drawable.ic_key_answer);
                        if(carat != null)
                            carat.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                        textview.setCompoundDrawablePadding(0);
                        textview.setCompoundDrawables(carat,null,null,null);
                    }
                }
            }else{
                resultIcon.setImageLevel(2);
            }
            int recordId = exerciseItem.exerciseId;
            Drawable carat;
            Button btn = rootView.findViewById(R.id.btAddexercise);
            // In wrong-answer-book mode the button removes the exercise; otherwise it adds it. The
            // icon sits above the label.
            if (unitInfo._id == -400) {
                btn.setText("移出错题本");
                carat = getResources().getDrawable(R.drawable.ic_remove_word);
            } else {
                btn.setText("加入错题本");
                carat = getResources().getDrawable(R.drawable.ic_add_word);
            }
            carat.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
            btn.setCompoundDrawables(null,carat,null,null);
            // The handler is given this exercise's id, so the request targets this exercise and
            // not the index.
            btn.setOnClickListener(new LinkItemTag(this, recordId));

            // One listener instance serves both the previous and the next button.
            ExerType1ClickListener exerType1ClickListener = new ExerType1ClickListener(this);
            prevButton.setOnClickListener(exerType1ClickListener);
            nextButton.setOnClickListener(exerType1ClickListener);
        }
    }

    @Override
    public void onServerResponse(int requestId, String remoteTag, JSONArray result, String statusMsg) {
        // Responses with any other id or tag are ignored, so replies meant for other requests
        // never show a toast here.
        if (requestId == 132 && remoteTag.equals(requestTag)) {
            String s = "添加";
            if(unitInfo._id == -400) s = "移出";
            // Only the exact status "OK" counts as success; any other message is replaced with a
            // failure text naming the same add or remove action.
            if (statusMsg.equals("OK"))
                statusMsg = s + "错题本成功。";
            else
                statusMsg = "未能正确"+ s + "错题本，请稍后再试。";
            Toast.makeText(mainActivity,statusMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
