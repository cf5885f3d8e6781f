/*
 * Shows one fill-in-the-blank exercise from the current unit's list, picked by the unit's
 * StudyingIndex, and scores the typed answer. onViewCreated lays the sentence out as wrapping rows
 * of word views with a box for the blank. It builds a shuffled letter keypad from the answer plus
 * distractor letters, restores any earlier result, and starts the question audio when its file
 * exists. checkAnswer matches the typed text against the slash-separated answers, stores score and
 * answer on the shared ExerciseRecord, and submits it when the unit id is positive.
 * navigateToExercise picks the next screen from a question's type code, and onDestroyView releases
 * the player and the countdown.
 */
package com.quaderel.gzyytbx.columns.exercise;

import app.text.StringHelper;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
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
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

import app.model.ExerciseRecord;
import app.list.adapter.MediaPreparedListener;
import app.countdown.TaskCountdown;

/**
 * Fragment for one question; all state lives in public fields so the static helpers and the
 * listener classes constructed with this fragment can read and change it.
 */
public class exerType7 extends HostFragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Title is set here, before the layout exists; onViewCreated later sets the action-bar
        // titles separately.
        title = "ExerType7";
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exertype7, container, false);
    }

    /**
     * Captured once in the constructor, so the fragment keeps working on the unit that was current
     * when it was created even if the session's current unit changes later.
     */
    public final BookInfo.UnitInfo unitInfo;
    /**
     * Stays null when StudyingIndex is out of range; onViewCreated then navigates away before
     * touching it.
     */
    public ExerciseRecord question;
    /**
     * onServerResponse compares incoming tags against this value and ignores any response whose
     * tag differs.
     */
    public String requestTag;
    public Button prevButton, nextButton;
    /**
     * When the question text contains several "___" tokens, blankInput ends up pointing at the
     * view made for the last one, and that is the only view checkAnswer reads.
     */
    public TextView tipsText, blankInput;
    /**
     * Example: answer "run/running" gives candidates of length 3 and 7, so this becomes 7.
     */
    public int maxWordLength;   //答案中最长的字母个数
    public ImageView resultIcon, audioButton;
    /**
     * Created only when the audio file exists; otherwise it stays null, which is why onDestroyView
     * checks for null.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Created only after a valid question is found, so an early navigation away leaves it null.
     */
    public TaskCountdown countDownTimer;

    public exerType7() {
        unitInfo = MainApp.session.currentUnit;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Stop only while playing, then release and clear the field so no later code uses a
        // released player.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Null when onViewCreated returned early for an out-of-range index.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A unit id of -400 selects the mistake-book titles here, the mistake-book destination
        // below and the remove-from-book button at the end.
        if (unitInfo._id == -400) {
            mainActivity.setBarTitles("错题本", "填空题");
        } else {
            mainActivity.setBarTitles("同步练习", "填空题");
        }
        //判断当前序号数组边界情况
        if (unitInfo.StudyingIndex < unitInfo.m_exerlist.size()) {
            question = unitInfo.m_exerlist.get(unitInfo.StudyingIndex);
        }
        // Covers both an index past the end and a null entry in the list; returning here skips all
        // view binding below.
        if (unitInfo.StudyingIndex >= unitInfo.m_exerlist.size() || question == null) {
            if (unitInfo._id == -400) {
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }

        // Every lookup uses rootView, so it must already be set when this method runs after
        // super.onViewCreated.
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        prevButton = rootView.findViewById(R.id.btPre);
        nextButton = rootView.findViewById(R.id.btNxt);
        Button btGoback = rootView.findViewById(R.id.btGoback);   //关闭退出
        resultIcon = rootView.findViewById(R.id.ivIfdo);    //正确图标
        LinearLayout llQuestions = rootView.findViewById(R.id.llQuestions);
        audioButton = rootView.findViewById(R.id.ivAudio);    //音频按钮
        tipsText = rootView.findViewById(R.id.tvTips);        //提示文字
        LinearLayout llLetters = rootView.findViewById(R.id.llLetters);

        rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerType7StartClickListener(exerType7.this));
        rootView.findViewById(R.id.ivMenu).setOnClickListener(new ListMenuListener(exerType7.this));

        // Title counter is 1-based: StudyingIndex 0 in a 10-item list shows "1/10".
        int listSize = unitInfo.m_exerlist.size();
        //标题文字
        tvTitle.setText(String.format(Locale.CHINESE, "同步测验（单空格填空） %d/%d", unitInfo.StudyingIndex + 1, listSize));
        //上一题按钮，首题时隐藏
        String strPrevious = "上一题";
        prevButton.setText(strPrevious);
        // INVISIBLE rather than GONE keeps the button's space, so the next button does not shift
        // on the first question.
        if (unitInfo.StudyingIndex == 0) {
            prevButton.setVisibility(View.INVISIBLE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }
        // On the last question (index listSize - 1) the next button reads "结束" instead of "继续".
        if (unitInfo.StudyingIndex == (listSize - 1)) {
            nextButton.setText("结束");
        } else {
            nextButton.setText("继续");
        }
        Space spGoback = rootView.findViewById(R.id.spGoback);
        // When m_Exerstate is 0 the close button and its spacer are both removed from layout;
        // otherwise the button gets its finish listener.
        if (unitInfo.m_Exerstate == 0) {
            btGoback.setVisibility(View.GONE);
            spGoback.setVisibility(View.GONE);
        } else {
            btGoback.setVisibility(View.VISIBLE);
            spGoback.setVisibility(View.VISIBLE);
            btGoback.setOnClickListener(new ExerType7FinishNavListener(exerType7.this));
        }
        ((TextView) rootView.findViewById(R.id.tvExerciseInfo)).setText("    请在空格处填空。完成后点击确认按钮。");
        // One listener instance serves both navigation buttons, so it must tell them apart by the
        // clicked view.
        ExerType7NavClickListener navclick = new ExerType7NavClickListener(exerType7.this);
        prevButton.setOnClickListener(navclick);
        nextButton.setOnClickListener(navclick);
        // Clear, delete and OK share one keypad listener built with argument 0; the letter keys
        // later get a separate instance built with 1.
        KeypadTouchListener2 letterClick = new KeypadTouchListener2(exerType7.this, 0);
        Button btClear = rootView.findViewById(R.id.btClear);
        Button btDel = rootView.findViewById(R.id.btDel);
        Button btOK = rootView.findViewById(R.id.btOK);
        btClear.setText("清空");
        btOK.setText("确定");
        btDel.setText("删除");
        btClear.setOnTouchListener(letterClick);
        btDel.setOnTouchListener(letterClick);
        btOK.setOnTouchListener(letterClick);

        String strAnswer = question.answer;
        if (strAnswer != null) {
            // Reset before scanning. Only a strictly longer candidate replaces strAnswer_2, so on
            // a tie the first candidate wins; candidates are not trimmed here, so surrounding
            // spaces count toward the length.
            maxWordLength = 0;
            String[] optionsArr = strAnswer.split("/");
            String strAnswer_2 = "";
            for (String candidate : strAnswer.split("/")) {
                int candidateLength = candidate.length();
                if (candidateLength > maxWordLength) {
                    maxWordLength = candidateLength;
                    strAnswer_2 = candidate;
                }
            }
            String questionText = question.text;
            // Skipped for null or blank text, leaving no word rows; the keypad and result handling
            // below still run.
            if (questionText != null && questionText.trim().length() > 0) {
                // Text after the first "##" is the hint. Example: "I ___ to school.##verb" gives
                // the sentence "I ___ to school." and the hint "verb".
                int split_pos = questionText.indexOf("##");
                String strQuestion = split_pos >= 0 ? questionText.substring(0, split_pos) : questionText;
                String strHint = split_pos >= 0 ? questionText.substring(split_pos + 2) : "";

                // The hint itself is kept in the view's tag and only the prompt "点击提示" is shown
                // until the hint listener reads it.
                if (strHint.length() > 0) {
                    tipsText.setVisibility(View.VISIBLE);
                    tipsText.setText("点击提示");
                    tipsText.setTag(strHint);
                    tipsText.setOnClickListener(new TagHintListener(exerType7.this));
                } else {
                    tipsText.setVisibility(View.GONE);
                }

                // Row budget in pixels. Example: screenWidth 1080 and scaleFactor 3 give 1080 -
                // (int)(192.5) = 888.
                int maxrow_width = MainApp.screenWidth - (int) (64 * MainApp.scaleFactor + 0.5f);//留左右边距各为32dp像素
                // row_width adds up the widths placed in the current row; llRow stays null until
                // the first word forces a new row.
                int row_width = 0;
                LinearLayout llRow = null;
                // Splitting on single spaces means doubled spaces yield empty tokens, which become
                // empty word views.
                String[] words = strQuestion.split(" ");
                String word = null;
                for (int i = 0; i < words.length; i++) {
                    word = words[i].trim();
                    // Any token containing "___" becomes an input box; letters around the
                    // underscores are dropped, and only a trailing punctuation mark is kept, as a
                    // separate view.
                    if (word.indexOf("___") >= 0) {
                        blankInput = new TextView(mainActivity);
                        blankInput.setTypeface(Typeface.MONOSPACE);
                        blankInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f); //设置字体大小
                        int tv_padding = getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                        blankInput.setPadding(tv_padding, tv_padding, tv_padding, tv_padding);
                        blankInput.setGravity(Gravity.CENTER);
                        // Box width is the longest answer measured in this view's monospace 20sp
                        // paint plus four extra "X" glyphs, so the longest accepted answer fits
                        // with room to spare.
                        int blank_inner_width = (int) blankInput.getPaint().measureText(strAnswer_2 + "XXXX");
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(blank_inner_width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0,
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                        linearParams.gravity = Gravity.CENTER;
                        blankInput.setLayoutParams(linearParams);
                        blankInput.setTextColor(getResources().getColor(R.color.colorBlack));
                        blankInput.setBackgroundResource(R.drawable.layer_edit);
                        // Horizontal margins are added so the wrap test uses the space the box
                        // really takes in the row.
                        int thisword_width = blank_inner_width + 2 * getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
                        row_width = row_width + thisword_width;
                        // Wrap when this box would overflow the row; the new row starts with this
                        // box's width, not zero.
                        if (llRow == null || row_width > maxrow_width) {    //超出行宽度，换行
                            llRow = new LinearLayout(mainActivity);
                            linearParams = StringHelper.configureLinearLayout(llRow, 0, Gravity.LEFT, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            linearParams.gravity = Gravity.LEFT;
                            llRow.setLayoutParams(linearParams);
                            row_width = thisword_width;
                            llQuestions.addView(llRow);
                        }
                        llRow.addView(blankInput);
                        //如果末尾有符号，一起添加
                        String iDontCare = word.substring(word.length() - 1);
                        if (iDontCare.equals(".") || iDontCare.equals("?")
                                || iDontCare.equals("!") || iDontCare.equals(",")
                                || iDontCare.equals("。") || iDontCare.equals("？")
                                || iDontCare.equals("！") || iDontCare.equals("，")) {
                            TextView tvSign = new TextView(mainActivity);
                            tvSign.setTypeface(Typeface.MONOSPACE);
                            tvSign.setGravity(Gravity.CENTER);
                            tvSign.setPadding(0, 0, 0, 0);
                            tvSign.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            tvSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f); //设置字体大小
                            tvSign.setText(iDontCare);
                            tvSign.setTextColor(getResources().getColor(R.color.colorAndroidText));
                            thisword_width = (int) (tvSign.getPaint().measureText(iDontCare) + tvSign.getPaddingLeft() + tvSign.getPaddingRight());
                            row_width = row_width + thisword_width;
                            // llRow is always set at this point because the box was just added, so
                            // only overflow can start a new row, which moves the mark to the next
                            // line on its own.
                            if (row_width > maxrow_width) {
                                llRow = new LinearLayout(mainActivity);
                                linearParams = StringHelper.configureLinearLayout(llRow, 0, Gravity.LEFT, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                linearParams.gravity = Gravity.LEFT;
                                llRow.setLayoutParams(linearParams);
                                row_width = thisword_width;
                                llQuestions.addView(llRow);
                            }
                            llRow.addView(tvSign);
                        }
                    } else {
                        TextView wordTv = new TextView(mainActivity);
                        wordTv.setGravity(Gravity.CENTER);
                        wordTv.setPadding(0, 0, 0, 0);
                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0,
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                        wordTv.setLayoutParams(linearParams);
                        wordTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f); //设置字体大小
                        wordTv.setText(word);
                        wordTv.setTextColor(getResources().getColor(R.color.colorAndroidText));
                        // Width counts the measured text, zero padding and both 4dp margins,
                        // matching what the row will lay out.
                        int thisword_width = (int) (wordTv.getPaint().measureText(word) + wordTv.getPaddingLeft() + wordTv.getPaddingRight() + getResources().getDimensionPixelSize(R.dimen.App_size_dp4) * 2);
                        row_width = row_width + thisword_width;
                        // Same wrap rule as for the box: the first word, or any word that would
                        // pass maxrow_width, opens a new row.
                        if (llRow == null || row_width > maxrow_width) {    //超出行宽度，换行
                            llRow = new LinearLayout(mainActivity);
                            linearParams = StringHelper.configureLinearLayout(llRow, 0, Gravity.LEFT, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            linearParams.gravity = Gravity.LEFT;
                            llRow.setLayoutParams(linearParams);
                            row_width = thisword_width;
                            llQuestions.addView(llRow);
                        }
                        llRow.addView(wordTv);
                    }
                }
            }

            //字母键盘
            String strLetters = strAnswer.trim().replace("/","");
            // The keypad offers every distinct character of the answer with slashes removed;
            // spaces or capitals inside an answer become keys too.
            int iLetters = strLetters.length();
            if (iLetters > 0) {     //答案中有字母
                String strLetter;
                List<String> words = new ArrayList<>();
                for (int i = 0; i < iLetters; i++) {
                    strLetter = strLetters.substring(i, i + 1);
                    // Keeps the first appearance of each character, so "apple/apples" yields a, p,
                    // l, e, s.
                    if (!words.contains(strLetter)) {
                        words.add(strLetter);
                    }
                }
                int letters_needed=MainApp.session.extraLetters+words.size();   //所需字母总量
                // Random distractors are drawn only while letters_needed stays under the alphabet
                // size. Otherwise the loop below adds every missing a–z letter instead. Example:
                // answer "apple/apples" gives the distinct letters a, p, l, e, s (5). With
                // extraLetterCount 6, letters_needed is 11, and 11 < 26, so six random letters
                // are added.
                if(letters_needed< 'z'-'a'+1){  //随机补充干扰字母
                    while (words.size()<letters_needed) {
                        // Random lowercase letter a–z; repeats are skipped, so the loop runs until
                        // enough distinct letters exist.
                        strLetter=String.valueOf((char) ((int)(Math.random()*26+'a')));
                        if (!words.contains(strLetter)){
                            words.add(strLetter);
                        }
                    }
                }else{     //字母不够用，补全所有字母
                    // Adds each missing a–z letter, giving all 26 plus any non-letter characters
                    // from the answer.
                    for(int i=0;i<'z'-'a'+1;i++){
                        strLetter=String.valueOf((char)(i+'a'));
                        if (!words.contains(strLetter)){
                            words.add(strLetter);
                        }
                    }
                }
                // Shuffled so the answer's letters are not grouped at the front.
                Collections.shuffle(words);

                //按行均匀排列字母按钮
                int btView_width = getResources().getDimensionPixelSize(R.dimen.App_size_dp44) + 2 * getResources().getDimensionPixelSize(R.dimen.App_size_dp1);
                // Integer division gives how many whole keys fit across the screen after 12dp side
                // margins.
                int each_row = (int) ((MainApp.screenWidth - getResources().getDimensionPixelSize(R.dimen.App_size_dp12) * 2) / btView_width);//每行容纳个数
                int number_of_row = (int) Math.ceil((double) words.size() / each_row);//按实际需要计算的行数
                // Spreads keys evenly: 11 keys with room for 7 per row need 2 rows, so 6 per row,
                // giving rows of 6 and 5 instead of 7 and 4.
                int every_per_row = (int) Math.ceil((double) words.size() / number_of_row);  //每行放多少个,这样一来数字按钮均匀了
                LinearLayout llRow = null;
                TextView btLetter;
                KeypadTouchListener2 keyClick = new KeypadTouchListener2(exerType7.this, 1);
                for (int i = 0; i < words.size(); i++) {
                    // A new centered row starts at every multiple of every_per_row, so llRow is
                    // set before the first key is added.
                    if (i % every_per_row == 0) {
                        llRow = new LinearLayout(mainActivity);
                        LinearLayout.LayoutParams linearParams_row = StringHelper.configureLinearLayout(llRow, 0, Gravity.CENTER, LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        linearParams_row.gravity = Gravity.CENTER;
                        llRow.setLayoutParams(linearParams_row);
                        llLetters.addView(llRow);
                    }
                    btLetter = new TextView(mainActivity);
                    btLetter.setGravity(Gravity.CENTER);
                    LinearLayout.LayoutParams linearParams_btn = new LinearLayout.LayoutParams(getResources().getDimensionPixelSize(R.dimen.App_size_dp44), getResources().getDimensionPixelSize(R.dimen.App_size_dp44));
                    linearParams_btn.gravity = Gravity.CENTER;
                    linearParams_btn.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                    btLetter.setLayoutParams(linearParams_btn);
                    btLetter.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f); //设置字体大小
                    btLetter.setTypeface(Typeface.MONOSPACE);
                    btLetter.setText(words.get(i));
                    btLetter.setTextColor(getResources().getColor(R.color.colorWhite));
                    btLetter.setBackgroundResource(R.drawable.gradual_accent);
                    btLetter.setOnTouchListener(keyClick);
                    llRow.addView(btLetter);
                }
            }

            // A negative score means not yet answered; checkAnswer stores 5 or 0, and any score of
            // 3 or more shows the correct icon.
            if (question.score >= 0) {
                //正确与否
                if (question.score >= 3) {
                    resultIcon.setImageLevel(1);
                } else {
                    resultIcon.setImageLevel(0);
                }
                //填入作答
                if (blankInput != null && question.userAnswer != null) {
                    blankInput.setText(question.userAnswer);  //作答
                    //答对校验
                    boolean ifRight = false;
                    for (String strAnswer_here : optionsArr) {
                        if (question.userAnswer.equals(strAnswer_here.trim())) {
                            ifRight = true;
                            break;
                        }
                    }
                    if (ifRight) {
                        blankInput.setTextColor(getResources().getColor(R.color.colorRight));
                    } else {
                        blankInput.setTextColor(getResources().getColor(R.color.colorWrong));
                    }
                    //显示正确答案
                    tipsText.setText(String.format(Locale.CHINESE, "正确答案：%s", strAnswer.trim()));
                }
            } else {
                resultIcon.setImageLevel(2);
            }
        }

        // Built only after the question is known; onDestroyView cancels it.
        countDownTimer = new TaskCountdown(12, exerType7.this);
        //题目音频
        String audioFileName = question.audioFile;
        AudioPlayListener audioClick = new AudioPlayListener(exerType7.this);
        String filePath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId,
                "/audio/", audioFileName);
        File fa = new File(filePath);
        // Audio is offered only for an existing, non-empty regular file; the path is kept in the
        // button's tag for the click listener.
        if (fa.exists() && fa.isFile() && fa.length() > 0) {
            audioButton.setVisibility(View.VISIBLE);
            audioButton.setTag(filePath);
            audioButton.setImageLevel(1);
            audioButton.setOnClickListener(audioClick);
            // Player listeners are attached before the click below, so preparing and completing
            // the audio reach this fragment.
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new MediaPreparedListener(6, exerType7.this));
            mediaPlayer.setOnCompletionListener(new CompletionHandler(8, exerType7.this));
            //自动播放题目音频
            audioClick.onClick(audioButton);
        } else {
            audioButton.setImageLevel(0);
            audioButton.setVisibility(View.GONE);
        }

        //错题本按钮
        final int g_id = question.exerciseId;
        Button report = rootView.findViewById(R.id.btAddexercise);
        Drawable drawable;
        if (unitInfo._id == -400) {
            report.setText("移出错题本");
            drawable = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            report.setText("加入错题本");
            drawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        // Compound drawables need explicit bounds; without them the icon is not drawn.
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        report.setCompoundDrawables(null, drawable, null, null);
        report.setOnClickListener(new ExerciseReportClickListener(exerType7.this, g_id));
    }

    //校验答案，显示结果
    public static void checkAnswer(exerType7 fragment, boolean ifSound) {
        //判定：答对5分，未答对0分
        String InputString = fragment.blankInput.getText().toString().trim();
        // -1 means no answer key: with a null answer nothing is stored and the icon switches to
        // level 2.
        int score_1 = -1;
        if (fragment.question.answer != null) {
            for (String trueAnswer_2 : fragment.question.answer.split("/")) {
                // Exact, case-sensitive match of the trimmed input against each trimmed option:
                // "Run" does not match "run", but " run " matches.
                if (InputString.equals(trueAnswer_2.trim())) {      //答对
                    if (ifSound) {
                        fragment.mainActivity.playRightSound();
                    }
                    score_1 = 5;
                    fragment.blankInput.setTextColor(fragment.getResources().getColor(R.color.colorRight));
                    break;
                }
            }
            // Still -1 only if no option matched, so a wrong or empty input scores 0.
            if (score_1 < 0) {    //未答对
                if (ifSound) {
                    fragment.mainActivity.playWrongSound();
                }
                score_1 = 0;
                fragment.blankInput.setTextColor(fragment.getResources().getColor(R.color.colorWrong));
            }
            // Stores the trimmed input, which is why onViewCreated can compare it directly when
            // the screen is rebuilt.
            fragment.question.score = score_1;   //存储分值以备后用
            fragment.question.userAnswer = InputString;
            fragment.tipsText.setText(String.format(Locale.CHINESE, "正确答案：%s", fragment.question.answer.trim()));
        }
        //更新结果图标
        if (score_1 >= 0) {
            //修改图标
            if (score_1 >= 3) {
                fragment.resultIcon.setImageLevel(1);
            } else {
                fragment.resultIcon.setImageLevel(0);
            }
        } else { //无答案
            fragment.resultIcon.setImageLevel(2);
        }
        //数据上报
        if (fragment.unitInfo._id > 0) {
            fragment.unitInfo.dataupdated = true;
            String strUnit = String.valueOf(fragment.question.position);
            String strQ = String.valueOf(fragment.question.exerciseId);
            String strScore = String.valueOf(fragment.question.score);
            new HttpRequestTask(fragment.mainActivity)
                    .submitExercise(String.valueOf(130), strUnit, strQ, strScore, "0", fragment.question.userAnswer);
        }
        // Set even when the answer key is null, so the question counts as answered whatever the
        // score.
        fragment.question.answered=true;
    }

    @Override
    public final void onServerResponse(int resultType, String requestTag, JSONArray result, String jsonString) {
        // Handles only result type 132 with this fragment's tag, so responses to other requests or
        // screens are ignored.
        if (resultType == 132 && requestTag.equals(this.requestTag)) {
            String strOpType;
            if (unitInfo._id == -400) {
                strOpType = "移出";
            } else {
                strOpType = "添加";
            }
            // Only the exact body "OK" counts as success; any other text shows the retry message.
            if (jsonString.equals("OK")) {
                strOpType = strOpType + "错题本成功。";
            } else {
                strOpType = StringHelper.concatThree("未能正确", strOpType, "错题本，请稍后再试。");
            }
            Toast.makeText(mainActivity, strOpType, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * nextIndex must be a valid position in m_exerlist or get throws.
     */
    public static void navigateToExercise(exerType7 fragment, int nextIndex) {
        //按题型跳转
        switch (fragment.unitInfo.m_exerlist.get(nextIndex).type) {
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
}
