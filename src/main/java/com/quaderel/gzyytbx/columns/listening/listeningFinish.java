/*
 * Builds the result screen shown after a listening quiz from the shared question list in
 * GameState. Each question becomes a colored circle, five to a row under a range label, and the
 * questions' state values add up to a score out of 100 and a right-answer rate. While
 * GameState.playMode is below 10, each unfinished record is sent to the server once, and playMode
 * is raised by 10 after the loop so a later render sends nothing. With no questions, it navigates
 * to the exercise book or the unit list instead.
 */
package com.quaderel.gzyytbx.columns.listening;

import app.adapter.JumpToQuestionListener;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.GifView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import app.adapter.ListeningFinishClickListener;
import app.model.TaskRecord;
import app.data.GameState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.ArrayList;
import java.util.Random;

public class listeningFinish extends HostFragment {

    /**
     * Refers to the same list object as GameState.questions, read when the fragment instance is
     * created, so the finished flags set below change the shared records.
     */
    public final ArrayList<TaskRecord> questionList = GameState.questions;
    public Button backButton, retryButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // title is set before the fragment_listeningfinish layout is inflated.
        title = "ListeningFinish";
        return inflater.inflate(R.layout.fragment_listeningfinish, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("听力练习",GameState.unitName);
        // With a null or empty list nothing is drawn, and control falls to the navigation at the
        // end, where a unitId of -400 selects the exercise book.
        if( questionList != null && questionList.size() > 0 ) {

            TextView context = rootView.findViewById(R.id.tvWorden);
            backButton = rootView.findViewById(R.id.btPre);
            retryButton = rootView.findViewById(R.id.btNxt);
            TextView score = rootView.findViewById(R.id.tvScore);
            TextView rightRate = rootView.findViewById(R.id.tvRightrate);
            LinearLayout llResult = rootView.findViewById(R.id.llResult);
            context.setText("测验成绩单");
            LinearLayout.LayoutParams params;
            final int listSize = questionList.size();
            int realScore = 0, rightCount = 0;

            // Always true after the check above, so the loop runs at least once and rangeLabel is
            // non-null when it is relabeled after the loop.
            if( listSize > 0 ) {

                JumpToQuestionListener jumpButtonListener = new JumpToQuestionListener(this);
                int topicsIndex, listIndex;
                TextView results;
                TextView rangeLabel = null;
                LinearLayout lineLayout = null;

                for( listIndex = 0; listIndex < listSize; listIndex++ ) {

                    // Indices 0, 5, 10 and so on open a new row. A thin divider view is added to
                    // llResult right after each row, so it sits beneath that row.
                    if( (listIndex % 5) == 0 ) {
                        lineLayout = new LinearLayout(mainActivity);
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.gravity = Gravity.CENTER;
                        lineLayout.setLayoutParams(params);
                        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
                        lineLayout.setGravity(Gravity.CENTER);
                        lineLayout.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                        lineLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimaryBK));
                        llResult.addView(lineLayout);

                        View line = new View(mainActivity);
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                        params.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),0,
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                        line.setLayoutParams(params);
                        line.setBackgroundColor(getResources().getColor(R.color.colorLightText));
                        llResult.addView(line);

                        // Adding 101 and then dropping the first digit gives two-digit,
                        // zero-padded numbers: listIndex 5 gives 106, shown as "06到10题：". This
                        // label assumes a full row of five, and the last row is corrected after
                        // the loop.
                        topicsIndex = (listIndex / 5) * 5 + 101;
                        String contentText = String.valueOf(topicsIndex).substring(1) + "到" +
                                String.valueOf(topicsIndex + 4).substring(1) + "题：";

                        rangeLabel = new TextView(mainActivity);
                        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp2), getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                        rangeLabel.setLayoutParams(params);
                        rangeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                        rangeLabel.setText(contentText);
                        rangeLabel.setTextColor(getResources().getColor(R.color.colorAndroidText));
                        lineLayout.addView(rangeLabel);
                    }

                    results = new TextView(mainActivity);
                    params = new LinearLayout.LayoutParams(
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp32),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                    params.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    results.setLayoutParams(params);
                    results.setTextColor(getResources().getColor(R.color.colorAndroidText));
                    // The record's state both scores and colors the circle. A negative state adds
                    // nothing and is gray, 3 or more counts as right, and 0 to 2 is wrong but
                    // still adds its value to realScore.
                    int scoreItem = questionList.get(listIndex).state;
                    realScore += Math.max(scoreItem, 0);
                    if( scoreItem < 0 ) results.setBackgroundResource(R.drawable.shape_oval_gray);
                    else if( scoreItem >= 3 ) {
                        rightCount++;
                        results.setBackgroundResource(R.drawable.shape_oval_right);
                    }
                    else results.setBackgroundResource(R.drawable.shape_oval_wrong);
                    // The tag carries the zero-based question index, so the single shared
                    // JumpToQuestionListener can be attached to every circle.
                    results.setTag(listIndex);
                    results.setOnClickListener(jumpButtonListener);
                    lineLayout.addView(results);

                    // Before the first render, submitCount is below 10, and 10 is added after the
                    // loop, so later renders send nothing. The finished flag also stops a record
                    // from being sent twice. It is set before the request is made, whatever the
                    // request's outcome.
                    if( GameState.playMode < 10 ) {
                        TaskRecord recordItem = questionList.get(listIndex);
                        if (!recordItem.finished) {
                            recordItem.finished = true;
                            // Every value is passed as a string: the fixed 144, the unit id, the
                            // question's position, and the record's id, state and flag, followed
                            // by its tag.
                            new HttpRequestTask(mainActivity).submitListen(String.valueOf(144),
                                    String.valueOf(GameState.unitId), String.valueOf(listIndex),
                                    String.valueOf(recordItem.id), String.valueOf(recordItem.state),
                                    String.valueOf(recordItem.flag), recordItem.tag);
                        }
                    }
                }

                // Relabels the last row so it ends at the real last question. With 7 questions, (6
                // / 5) * 5 + 101 = 106 and 106 + 6 % 5 = 107, giving "06到07题：". rangeLabel still
                // points at that last row's label.
                topicsIndex = ((listSize - 1) / 5) * 5 + 101;
                String textValue = String.valueOf(topicsIndex).substring(1) + "到" +
                        String.valueOf((topicsIndex + ( (listSize -1) ) % 5)).substring(1) + "题：";
                rangeLabel.setText(textValue);
            }

            // Caps the total at 5 points per question so the scaled score cannot go above 100.
            if( realScore > listSize * 5 ) {
                realScore = listSize * 5;
            }
            // Scales the total to 100. With states 5, 3, -1 and 2, realScore is 10 and 10 * 20 / 4
            // gives 50.0, while a rightCount of 2 gives a rate of 50.0%.
            double realScoreF = realScore * 20.0 / listSize;
            String itemString = new DecimalFormat("0.0").format(realScoreF);
            score.setText(itemString);
            rightRate.setText(new DecimalFormat("0.0%").format(rightCount * 1.0 / listSize));

            GifView gifView = rootView.findViewById(R.id.ivPass);
            // The score is rounded to one decimal with Locale.ROOT so parseDouble always sees a
            // dot separator, unlike the display string above. The pass test is strict: 80.04
            // rounds to 80.0 and shows a face, while 80.06 rounds to 80.1 and shows an icon.
            if( Double.parseDouble(new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ROOT)).format(realScoreF)) > 80 ) {
                // nextInt(14) yields 0 to 13, so one of the first 14 entries of animateIcons is
                // chosen at random.
                int iconIndex = new Random().nextInt(14);
                gifView.setMovieResource(BitmapUtils.animateIcons[iconIndex]);
            }
            else {
                // Likewise picks one of the first 12 entries of animateFaces.
                int faceIndex = new Random().nextInt(12);
                gifView.setMovieResource(BitmapUtils.animateFaces[faceIndex]);
            }

            // The check keeps playMode from being raised more than once across repeated renders.
            if( GameState.playMode < 10 ) GameState.playMode += 10;

            // 设置按钮的文本
            retryButton.setText("重来");
            backButton.setText("返回");
            // One listener instance handles both buttons.
            ListeningFinishClickListener listener = new ListeningFinishClickListener(this);
            backButton.setOnClickListener(listener);
            retryButton.setOnClickListener(listener);
        }
        else if( GameState.unitId == -400 ) mainActivity.navController.navigate(R.id.id_exerbook);
        else mainActivity.navController.navigate(R.id.id_listeningunit);
    }
}
