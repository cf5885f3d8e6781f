/*
 * Shows one exercise from the current unit's exercise list and grades it. onViewCreated reads the
 * entry at the unit's StudyingIndex and builds a prompt and an optional image. It then adds a
 * question text, a column of lettered options and an optional analysis view for each '^'-separated
 * sub-question, and marks the options when a stored answer exists. checkAnswers later walks the
 * same container, reading the ChoiceHolder tag on each option column to grade it, then writes the
 * result back into the shared ExerciseRecord and submits it for units with a positive id. So
 * onViewCreated must have run first, because it sets questionContainer, resultIcon and
 * currentState.
 */
package com.quaderel.gzyytbx.columns.exercise;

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

import app.model.ExerciseRecord;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.Locale;

import org.json.JSONArray;

public class exerType15 extends HostFragment {
    /**
     * Bound once, at construction, to the session's current unit; every later lookup in this
     * fragment goes through this reference.
     */
    public final BookInfo.UnitInfo unitInfo;

    public exerType15() {
        unitInfo = MainApp.session.currentUnit;
    }

    /**
     * Set in onViewCreated to the list entry at StudyingIndex; checkAnswers writes score, percent,
     * userAnswer and answered into this same object, so the unit's list sees the result.
     */
    public ExerciseRecord currentState;

    public Button prevButton, nextButton;
    public ImageView resultIcon;
    public LinearLayout questionContainer;
    /**
     * onServerResponse reacts only to responses whose tag equals this value.
     */
    public String requestTag;

    // Marks every sub-question's options, then stores the star rating, score and chosen answers.
    public static void checkAnswers(exerType15 fragment, boolean playFeedback) {
        // Collects each sub-question's chosenIndex followed by '^', for example "1^-1^2^"; the
        // trailing separator is cut off after the loop.
        StringBuilder chosen = new StringBuilder();
        int questionCount = 0;
        int rightCount = 0;
        // Only LinearLayout children are option columns; question texts, analysis texts and
        // separator Views are other types and are skipped.
        for (int childLoop = 0; childLoop < fragment.questionContainer.getChildCount(); childLoop++) {
            View child = fragment.questionContainer.getChildAt(childLoop);
            if (child instanceof LinearLayout) {
                questionCount++;
                ChoiceHolder holder = (ChoiceHolder) child.getTag();
                // Filler icon bounded to 20 by 32 dp; it goes on the right of every option and on
                // the left of unmarked ones, so all option texts keep the same inset.
                Drawable none = ContextCompat.getDrawable(fragment.mainActivity, R.drawable.shape_none);
                if (none != null) {
                    none.setBounds(0, 0, fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp20),
                            fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
                }
                // Each option falls into one of three cases: the chosen one gets a right or wrong
                // icon, the unchosen correct one gets the key icon, and all others get the filler.
                for (int chLoop = 0; chLoop < holder.options.size(); chLoop++) {
                    TextView optRadio = (TextView) holder.options.get(chLoop);
                    int selected = holder.chosenIndex;
                    Drawable img;
                    // rightCount only grows when the chosen index is one of the shown options and
                    // equals correctIndex; a chosenIndex of -1 or out of range never counts.
                    if (selected == chLoop) {
                        if (selected == holder.correctIndex) {
                            img = ContextCompat.getDrawable(fragment.mainActivity, R.drawable.ic_right);
                            rightCount++;
                        } else {
                            img = ContextCompat.getDrawable(fragment.mainActivity, R.drawable.ic_wrong);
                        }
                        if (img != null) {
                            int padLeft = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
                            int padRight = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
                            // Bounds from 4 dp to 16 + 4 dp across shift a 16 dp square icon 4 dp
                            // to the right inside its slot.
                            img.setBounds(padLeft, 0,
                                    fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp16) + padRight,
                                    fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        }
                        optRadio.setCompoundDrawablePadding(fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    } else {
                        // The correct option the user did not pick gets the key icon at 20 by 20
                        // dp, which shows the right answer next to a wrong choice.
                        if (holder.correctIndex == chLoop) {
                            img = ContextCompat.getDrawable(fragment.mainActivity, R.drawable.ic_key_answer);
                            if (img != null) {
                                img.setBounds(0, 0,
                                        fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp20),
                                        fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp20));
                            }
                        } else {
                            img = none;
                        }
                        optRadio.setCompoundDrawablePadding(0);
                    }
                    // The right-hand drawable is always the filler, so marking an option never
                    // changes its text width on that side.
                    optRadio.setCompoundDrawables(img, null, none, null);
                }
                // The label is the analysis view; it stays null when that sub-question's analysis
                // was missing or 3 characters or shorter.
                View label = holder.label;
                if (label != null) {
                    label.setVisibility(View.VISIBLE);
                }
                chosen.append(holder.chosenIndex);
                chosen.append("^");
            }
        }
        // Stars are rightCount scaled to 5 and rounded: 3 right of 4 gives 3.75, which rounds to
        // 4, and 1 of 4 gives 1.25, which rounds to 1.
        int starScore;
        if (questionCount > 0) {
            starScore = (int) Math.round(rightCount * 5.0 / questionCount);
        } else {
            starScore = 0;
        }
        // Percent is on a 0 to 1000 scale: 3 right of 4 gives 750. Columns that were added without
        // options still count in questionCount and lower both values.
        int score = questionCount > 0 ? (int) Math.round(rightCount * 1000.0 / questionCount) : 0;
        if (starScore >= 0) {
            // Three or more stars count as right: 2 of 4 gives 2.5, which Math.round turns into 3,
            // so half right still takes level 1 and the right sound.
            if (starScore >= 3) {
                fragment.resultIcon.setImageLevel(1);
                if (playFeedback) {
                    fragment.mainActivity.playRightSound();
                }
            } else {
                fragment.resultIcon.setImageLevel(0);
                if (playFeedback) {
                    fragment.mainActivity.playWrongSound();
                }
            }
        } else {
            fragment.resultIcon.setImageLevel(2);
        }
        // Drops the trailing '^', leaving one index per column in the same order that
        // onViewCreated splits it back.
        String chosenIndexes = chosen.substring(0, chosen.length() - 1);
        ExerciseRecord record = fragment.currentState;
        record.score = starScore;
        record.percent = score;
        record.userAnswer = chosenIndexes;
        BookInfo.UnitInfo unit = fragment.unitInfo;
        // Only units with a positive id set dataupdated and send the result; for other ids the
        // result stays in the in-memory record.
        if (unit._id > 0) {
            unit.dataupdated = true;
            String exerciseId = String.valueOf(record.position);
            String recordIndex = String.valueOf(fragment.currentState.exerciseId);
            String stars = String.valueOf(fragment.currentState.score);
            String scoreText = String.valueOf(fragment.currentState.percent);
            // The arguments are 130, then record.position, exerciseId, the stars and the percent
            // as strings, then userAnswer; they are read after the record was updated, so they
            // carry the new values.
            new HttpRequestTask(fragment.mainActivity)
                    .submitExercise(String.valueOf(130), exerciseId, recordIndex, stars, scoreText, fragment.currentState.userAnswer);
        }
        // Set last, after the score, percent and answer are all stored.
        fragment.currentState.answered = true;
    }

    // Opens the screen that matches the exercise type of the given list entry.
    public static void navigateToExercise(exerType15 fragment, int index) {
        // Exercise types 11 and 13 share one destination; 10, 12 and any other unmapped type fall
        // to default and navigate nowhere. index must lie inside m_exerlist or get throws.
        switch (fragment.unitInfo.m_exerlist.get(index).type) {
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
        // The title is set before the layout is inflated and returned; onViewCreated then finds
        // its views inside it.
        title = "ExerType15";
        return inflater.inflate(R.layout.fragment_exertype15, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The base call runs first; everything below looks its views up through rootView and
        // mainActivity.
        super.onViewCreated(view, savedInstanceState);

        // _id -400 is the wrong-question book
        if (unitInfo._id == -400) {
            // Only the first bar title depends on whether the unit id is -400; the second is the
            // same in both branches.
            mainActivity.setBarTitles("\u9519\u9898\u672c", "\u9605\u8bfb\u7406\u89e3\u9898");
        } else {
            mainActivity.setBarTitles("\u540c\u6b65\u7ec3\u4e60", "\u9605\u8bfb\u7406\u89e3\u9898");
        }

        // The assignment inside the condition sets currentState. If the index is past the end or
        // the entry is null, the user is sent to the book or start screen and nothing below runs.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size()
                || (currentState = unitInfo.m_exerlist.get(unitInfo.StudyingIndex)) == null) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }

        TextView tilTextView = (TextView) rootView.findViewById(R.id.tvTitle);
        prevButton = (Button) rootView.findViewById(R.id.btPre);
        nextButton = (Button) rootView.findViewById(R.id.btNxt);
        Button gobackButton = (Button) rootView.findViewById(R.id.btGoback);
        resultIcon = (ImageView) rootView.findViewById(R.id.ivIfdo);
        questionContainer = (LinearLayout) rootView.findViewById(R.id.llQuestions);

        // Both header listeners get this fragment so they can read its unit and state.
        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerType15StateNavListener(this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerciseTypeFifteenUnitClickListener(this));

        int exerCount = unitInfo.m_exerlist.size();
        // Shows the 1-based position: StudyingIndex 2 in a list of 5 reads "3/5".
        tilTextView.setText(String.format(Locale.CHINESE, "\u540c\u6b65\u6d4b\u9a8c\uff08\u9605\u8bfb\u7406\u89e3\uff09 %d/%d", unitInfo.StudyingIndex + 1, exerCount));

        prevButton.setText("\u4e0a\u4e00\u9898");
        // INVISIBLE rather than GONE on the first exercise keeps the button's space, so the layout
        // of the row does not shift.
        if (unitInfo.StudyingIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // The last exercise gets different text on the next button; all others share one label.
        if (unitInfo.StudyingIndex == exerCount - 1) {
            nextButton.setText("\u7ed3\u675f");
        } else nextButton.setText("\u7ee7\u7eed");

        Space spGoback = (Space) rootView.findViewById(R.id.spGoback);
        // When m_Exerstate is 0 the go-back button and its spacer are removed from layout;
        // otherwise both show and the button gets the finish listener.
        if (unitInfo.m_Exerstate == 0) {
            gobackButton.setVisibility(View.GONE);
            spGoback.setVisibility(View.GONE);
        } else {
            gobackButton.setVisibility(View.VISIBLE);
            spGoback.setVisibility(View.VISIBLE);
            gobackButton.setOnClickListener(new ExerType15FinishClickListener(this));
        }

        TextView tvInstruction = (TextView)rootView.findViewById(R.id.tvExerciseInfo);
        tvInstruction.setText("    \u8bf7\u4ed4\u7ec6\u9605\u8bfb\u6750\u6599\uff0c\u7136\u540e\u505a\u9898\u3002");
        // One listener instance serves both buttons and has to tell them apart itself.
        ExerType15NavClickListener navListener = new ExerType15NavClickListener(this);
        prevButton.setOnClickListener(navListener);
        nextButton.setOnClickListener(navListener);

        // The OK button uses OptionTouchListener2 with argument 0; the option rows use the same
        // class with argument 1.
        OptionTouchListener2 optionListener = new OptionTouchListener2(this, 0);
        Button okButton = (Button) rootView.findViewById(R.id.btOK);
        okButton.setText("\u786e\u8ba4");
        okButton.setOnTouchListener(optionListener);

        // The record's exerciseId, not its list position, is passed to the add/remove listener.
        int recordIndex = currentState.exerciseId;
        Button addButton = (Button) rootView.findViewById(R.id.btAddexercise);
        Drawable add = null;
        // The button's text and icon depend on whether this unit has id -400, which decides
        // between the remove and add actions.
        if (unitInfo._id == -400) {
            addButton.setText("\u79fb\u51fa\u9519\u9898\u672c");
            add = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            addButton.setText("\u52a0\u5165\u9519\u9898\u672c");
            add = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // The icon is bounded to 24 by 24 dp and set as the top drawable, so it sits above the
        // button text.
        add.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        addButton.setCompoundDrawables(null, add, null, null);
        addButton.setOnClickListener(new SubmitRecordListener(this, recordIndex));

        TextView tvPrompt = (TextView) rootView.findViewById(R.id.tvPrompt);
        tvPrompt.setText(Html.fromHtml(currentState.text));

        //Exercise Image
        String imgPath = currentState.audioFile;
        // The image name comes from the record's audioFile field; a value of 2 characters or fewer
        // hides the image view.
        ImageView ivExercise = (ImageView) rootView.findViewById(R.id.ivExercise);
        if (imgPath != null && imgPath.length() > 2) {
            // Width is MainApp.screenWidth minus 32 scaled by scaleFactor and rounded. The image
            // height is three quarters of that width. With 1080 and a factor of 3.0, that gives
            // 1080 - 96 = 984 wide and 738 high.
            int screenWidth = MainApp.screenWidth - (int) (MainApp.scaleFactor * 32.0f + 0.5f);
            int destosition = (int) (screenWidth * 0.75);

            // Only the height is forced to three quarters of the computed width; the width stays
            // as the layout sets it.
            LinearLayout.LayoutParams cardLP = (LinearLayout.LayoutParams) ivExercise.getLayoutParams();
            cardLP.height = destosition;
            ivExercise.setLayoutParams(cardLP);

            // The path joins filesDirPath, "/book", the session's bookId, "/img/" and the image
            // name through StringHelper.
            String filePath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/", imgPath);
            File imgFile = new File(filePath);
            // When the file is missing, a failure placeholder bitmap is drawn at the same computed
            // width and height, so the layout stays the same size.
            if (imgFile.exists()) {
                ivExercise.setImageURI(Uri.fromFile(imgFile));
            } else {
                ivExercise.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.img_load_failure, screenWidth, destosition , false));
            }
        } else {
            ivExercise.setVisibility(View.GONE);
        }

        String questions = currentState.question;// Question <space>
        String optionsText = currentState.options;//OptionText
        String answerIndexes = currentState.answer;//Answer Index
        String analysis = currentState.hint;//Analysis Text
        // Questions, options and answers must be non-empty and the analysis non-null; otherwise
        // the method returns and no sub-question rows are built.
        if (TextUtils.isEmpty(questions) || TextUtils.isEmpty(optionsText) || TextUtils.isEmpty(answerIndexes) || analysis == null) {
            return;
        }

        String[] userSelectedOptions = null;
        boolean ifAlreadyDone = false;

        // A star score of 3 or more counts as right; a negative one means not answered yet
        if (currentState.score >= 0) {
            if (currentState.score >= 3) {
                resultIcon.setImageLevel(1);
            } else {
                resultIcon.setImageLevel(0);
            }

            // ifAlreadyDone needs both a non-negative score and a stored answer; the split
            // reverses the '^' joining done in checkAnswers.
            if (currentState.userAnswer != null) {
                userSelectedOptions = currentState.userAnswer.split("\\^");
                ifAlreadyDone = true;
            }
        } else {
            resultIcon.setImageLevel(2);
        }

        int padding = getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
        int radioUserDid, radioRightAnswer;
        String subQuestion, optionText;
        // One listener serves every option; it can tell options apart by the index stored in each
        // option's tag.
        View.OnTouchListener subOptionListener = new OptionTouchListener2(this, 1);

        // The four fields are parallel '^'-separated lists indexed by sub-question, for example
        // questions "Q1^Q2" with answers "0^1". The question count drives the loop, and shorter
        // lists are checked by index below.
        String[] question_parts = questions.split("\\^");
        String[] option_parts = optionsText.split("\\^");
        String[] answer_parts = answerIndexes.split("\\^");
        String[] analysisParts = analysis.split("\\^");
        for (int radioLoop = 0; radioLoop < question_parts.length; radioLoop++) {
            subQuestion = question_parts[radioLoop];
            ChoiceHolder radioHolder = new ChoiceHolder();

            TextView tvQuestion = new TextView(mainActivity);
            tvQuestion.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
            tvQuestion.setLayoutParams(params);
            tvQuestion.setTextColor(getResources().getColor(R.color.colorAndroidText));
            // Each "___" blank becomes a highlighted five-underscore span before the text is
            // parsed as HTML.
            subQuestion = subQuestion.replace("___", "<span style=\"background-color: #BDFD60;\">_____</span>");
            tvQuestion.setText(Html.fromHtml(subQuestion));//HtmlType
            questionContainer.addView(tvQuestion);

            // Container for this sub-question's options; its tag holds the choice state
            LinearLayout singleChoice = new LinearLayout(mainActivity);
            singleChoice.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams chlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            singleChoice.setLayoutParams(chlp);
            // checkAnswers reads this tag back to find the options, the chosen index and the
            // correct index.
            singleChoice.setTag(radioHolder);
            // 48 dp of right padding narrows the options so they stop short of the right edge.
            singleChoice.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp48), 0);
            questionContainer.addView(singleChoice);

            // With no option text or no answer entry for this index, the sub-question keeps an
            // empty option column. That column still counts in checkAnswers' questionCount.
            if (radioLoop >= option_parts.length || radioLoop >= answer_parts.length || TextUtils.isEmpty(option_parts[radioLoop])) {
                // Separators go between sub-questions only, never after the last.
                if(radioLoop != question_parts.length - 1) {
                    // Separator line between sub-questions
                    View d = new View(mainActivity);
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                    llp.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp12));
                    d.setLayoutParams(llp);
                    d.setBackgroundColor(getResources().getColor(R.color.colorLightText));
                    questionContainer.addView(d);
                }
                continue;
            }

            // An answer that does not parse stays -1, so no option gets the key icon and no choice
            // can count as right.
            radioRightAnswer = -1;
            subQuestion = answer_parts[radioLoop];
            try {
                radioRightAnswer = Integer.parseInt(subQuestion);
            } catch (NumberFormatException e) {
            }
            radioHolder.correctIndex = radioRightAnswer;

            // Stays -1 unless a stored answer exists and has an entry at this index that parses;
            // an entry like "-1" leaves every option unchosen.
            radioUserDid = -1;
            if (ifAlreadyDone) {
                if (radioLoop < userSelectedOptions.length) {
                    subQuestion = userSelectedOptions[radioLoop];
                    try {
                        radioUserDid = Integer.parseInt(subQuestion);
                    } catch (NumberFormatException e) {
                    }
                }
            }

            // A fresh filler per sub-question, bounded to 20 by 32 dp, matching the one used in
            // checkAnswers.
            Drawable none = ContextCompat.getDrawable(mainActivity, R.drawable.shape_none);
            if (none != null) {
                none.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp20), getResources().getDimensionPixelSize(R.dimen.App_size_dp32));
            }

            // Options for one sub-question are separated by CRLF inside its '^' part; a part with
            // no CRLF gives a single option.
            String[] nowSelect = option_parts[radioLoop].split("\r\n");
            for (int chLoop = 0; chLoop < nowSelect.length; chLoop++) {
                // Letters follow the position: the third option gets 'A' + 2, which is "C. ".
                optionText = (char) ('A' + chLoop) + ". " + nowSelect[chLoop];
                TextView optRadio = new TextView(mainActivity);

                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                llp.setMargins(0, padding, 0, padding);
                optRadio.setLayoutParams(llp);
                optRadio.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                optRadio.setText(optionText);
                optRadio.setTextColor(0xFF000000);
                optRadio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                optRadio.setPadding(0, padding, padding, padding);
                optRadio.setOnTouchListener(subOptionListener);
                // The tag holds the option's 0-based index, the same number that correctIndex and
                // chosenIndex use.
                optRadio.setTag(chLoop);

                // The list order matches the letters, and checkAnswers compares its loop index
                // against chosenIndex and correctIndex in that order.
                radioHolder.options.add(optRadio);
                singleChoice.addView(optRadio);

                Drawable img = null;
                // When answered, the chosen option gets the light background with black text plus
                // a right or wrong icon. Other options keep the blue style, and only the correct
                // one gets the key icon.
                if (ifAlreadyDone) {
                    if (radioUserDid == chLoop) {
                        optRadio.setTextColor(getResources().getColor(R.color.colorBlack));
                        optRadio.setBackgroundResource(R.drawable.gradual_lblue);
                        if (radioUserDid == radioHolder.correctIndex) {
                            img = ContextCompat.getDrawable(mainActivity, R.drawable.ic_right);
                        } else {
                            img = ContextCompat.getDrawable(mainActivity, R.drawable.ic_wrong);
                        }

                        if (img != null) {
                            int padLeft = getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
                            int padRight = getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
                            img.setBounds(padLeft, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp16) + padRight, getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        }

                        optRadio.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                    } else {
                        optRadio.setTextColor(getResources().getColor(R.color.colorWhite));
                        optRadio.setBackgroundResource(R.drawable.gradual_blue);
                        if (chLoop == radioHolder.correctIndex) {
                            img = ContextCompat.getDrawable(mainActivity, R.drawable.ic_key_answer);
                            if (img != null) {
                                img.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp20), getResources().getDimensionPixelSize(R.dimen.App_size_dp20));
                            }
                        } else {
                            img = none;
                        }
                        optRadio.setCompoundDrawablePadding(0);
                    }
                } else {
                    // Before answering, every option looks the same and carries only the filler
                    // icon.
                    optRadio.setTextColor(getResources().getColor(R.color.colorWhite));
                    optRadio.setBackgroundResource(R.drawable.gradual_blue);
                    optRadio.setCompoundDrawablePadding(0);
                    img = none;
                }

                // As in checkAnswers, the right-hand slot always holds the filler.
                optRadio.setCompoundDrawables(img, null, none, null);
            }

            // Analysis text, only shown once the exercise has been answered
            if (radioLoop < analysisParts.length) {
                subQuestion = analysisParts[radioLoop];
                // Analysis of 3 characters or fewer creates no view, so that sub-question's label
                // stays null.
                if (subQuestion.length() > 3) {
                    TextView textAnalyze = new TextView(mainActivity);
                    if (ifAlreadyDone) {
                        textAnalyze.setVisibility(View.VISIBLE);
                    } else {
                        textAnalyze.setVisibility(View.GONE);
                    }
                    LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    llp.setMargins(0, padding, 0, padding);
                    textAnalyze.setLayoutParams(llp);
                    textAnalyze.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                    textAnalyze.setText(Html.fromHtml(subQuestion));
                    textAnalyze.setPadding(0, padding, padding, padding);

                    // Stored so that checkAnswers can make it visible after grading.
                    radioHolder.label = textAnalyze;
                    questionContainer.addView(textAnalyze);
                }
            }
            if (radioLoop != question_parts.length - 1) {
                // Separator line between sub-questions
                View dline = new View(mainActivity);
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                llp.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp8), getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp12));
                dline.setLayoutParams(llp);
                dline.setBackgroundColor(getResources().getColor(R.color.colorLightText));
                questionContainer.addView(dline);
            }
        }
    }

    @Override
    public final void onServerResponse(int server_id, String tag, JSONArray dataArray, String errorString) {
        // Responses with another server id or a tag other than requestTag are ignored.
        if (server_id == 132 && tag.equals(requestTag)) {
            String words;
            if (unitInfo._id == -400) {
                words = "\u79fb\u51fa";
            } else {
                words = "\u6dfb\u52a0";
            }

            // An errorString of "OK" picks the success message and any other value picks the
            // failure one. The action word in both depends on whether the unit id is -400.
            if (errorString.equals("OK")) {
                errorString = words + "\u9519\u9898\u672c\u6210\u529f\u3002";
            } else {
                errorString = StringHelper.concatThree("\u672a\u80fd\u6b63\u786e", words, "\u9519\u9898\u672c\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002");
            }

            Toast.makeText(mainActivity, errorString, Toast.LENGTH_SHORT).show();
        }
    }
}
