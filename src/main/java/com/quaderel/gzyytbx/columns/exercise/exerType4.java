/*
 * Shows one listening multiple-choice exercise from the current unit, picked by the unit's
 * StudyingIndex, and passes this fragment to the listener, countdown and touch-handler objects it
 * creates. onViewCreated reads the question record and starts its audio from the book's audio
 * folder when the file exists. It then builds one tappable row per option and, when the record
 * already has a score, marks the correct and chosen rows. The public fields hold the state shared
 * with those objects. onDestroyView frees the player and timer, onServerResponse reports a
 * mistake-book request by toast, and navigateToExercise picks the screen for another exercise by
 * its type.
 */
package com.quaderel.gzyytbx.columns.exercise;

import androidx.core.content.ContextCompat;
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

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;
import app.model.ExerciseRecord;
import app.text.StringHelper;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONArray;

public class exerType4 extends HostFragment {
    /**
     * Taken from the session once, at construction, so the fragment keeps working on this unit
     * even if the session's current unit is reassigned later.
     */
    public final BookInfo.UnitInfo unitInfo;
    public ExerciseRecord currentQuestion;
    public LinearLayout optionsLayout;
    public TextView tvTips;
    public ImageView ivStatus;
    public int choiceIndex;
    public int clickCount;
    /**
     * Index of the correct option, parsed from the record's answer; it stays -1 when the record's
     * score is negative.
     */
    public int answerIndex;
    /**
     * Compared with the tag of each server response; while it is null, every response is ignored.
     */
    public String requestTag;
    /**
     * Created only when the question has a hint, so it may be null here and in onDestroyView.
     */
    public TaskCountdown countDownTimer;
    public MediaPlayer mediaPlayer;
    public Button btnPrev;
    public Button btnNext;
    public exerType4() {
        unitInfo = MainApp.session.currentUnit;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ExerType4";
        return inflater.inflate(R.layout.fragment_exertype4, container, false);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A unit id of -400 switches titles and exit destinations to the mistake-book screens; any
        // other id uses the synchronous-practice ones.
        if (unitInfo._id == -400) {
            mainActivity.setBarTitles("错题本","听力选择题");
        } else {
            mainActivity.setBarTitles("同步练习","听力选择题");
        }
        int exerIndex;
        exerIndex = unitInfo.StudyingIndex;
        // When the index is past the end of the list, or the slot holds null, there is nothing to
        // show, so the fragment navigates to the matching start screen and skips all setup.
        if (exerIndex >= unitInfo.m_exerlist.size()) {
            if (unitInfo._id == -400){
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }
        currentQuestion = unitInfo.m_exerlist.get(exerIndex);
        if (currentQuestion == null) {
            if (unitInfo._id == -400){
                mainActivity.navController.navigate(R.id.id_exerbook);
            } else {
                mainActivity.navController.navigate(R.id.id_exerstart);
            }
            return;
        }
        TextView tvTitle = rootView.findViewById(R.id.tvTitle);
        btnPrev = rootView.findViewById(R.id.btPre);
        btnNext = rootView.findViewById(R.id.btNxt);
        Button btnGoback = rootView.findViewById(R.id.btGoback);
        ivStatus = rootView.findViewById(R.id.ivIfdo);
        // Per-question state is reset every time the view is built.
        choiceIndex = 0;
        clickCount = 0;
        answerIndex = -1;
        View disView = rootView.findViewById(R.id.ivBack);
        disView.setOnClickListener(new ExerStartClickListener(this));
        disView = rootView.findViewById(R.id.ivMenu);
        disView.setOnClickListener(new ExerciseTypeFourUnitClickListener(this));
        int pos_count = unitInfo.m_exerlist.size();
        // The counter is one-based: StudyingIndex 2 in a list of 10 shows 3/10.
        String st = String.format(Locale.CHINESE, "同步测验（%s） %d/%d", "听力选择题", exerIndex+1, pos_count);
        tvTitle.setText(st);
        btnPrev.setText("上一题");
        // Prev is hidden on the first question, and Next is labelled as finishing on the last;
        // with a single question both apply at once.
        if (unitInfo.StudyingIndex == 0) {
            btnPrev.setVisibility(View.INVISIBLE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
        }
        if (unitInfo.StudyingIndex == (pos_count - 1)) {
            btnNext.setText("结束");
        } else {
            btnNext.setText("继续");
        }
        Space spGoback = rootView.findViewById(R.id.spGoback);
        // The back-to-results button, its spacer and its listener appear only when m_Exerstate is
        // not 0.
        if (unitInfo.m_Exerstate == 0) {
            btnGoback.setVisibility(View.GONE);
            spGoback.setVisibility(View.GONE);
        } else {
            btnGoback.setVisibility(View.VISIBLE);
            spGoback.setVisibility(View.VISIBLE);
            disView = rootView.findViewById(R.id.btGoback);
            disView.setOnClickListener(new ExerType4FinishNavListener(this));
        }
        ImageView ivAudio = rootView.findViewById(R.id.ivExercise);
        // The audio icon's tag tracks the player: 0 before setup, 1 once playback has started,
        // null when the file is missing or could not be opened.
        ivAudio.setTag(0);
        // A fresh player is made for each view; its completion and error listeners get the audio
        // icon to update.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this, ivAudio,1));
        mediaPlayer.setOnErrorListener(new PlayErrorListener(ivAudio, 0));
        String paudio = currentQuestion.audioFile;
        TextView tvExerInfo = rootView.findViewById(R.id.tvExerciseInfo);
        // Audio names of two characters or fewer count as absent: the icon is hidden and the
        // prompt asks for a choice from the question text.
        if (paudio != null && paudio.length() > 2) {
            tvExerInfo.setText("听语音，选答案。");
            String fpath = StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                    MainApp.session.bookId, "/audio/", paudio);
            File file = new File(fpath);
            // Only an existing, non-empty regular file is played; otherwise the play icon is shown
            // with no click listener.
            if (file.exists() && file.isFile() && (file.length() > 0)) {
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    mediaPlayer.reset();
                    // prepare() runs synchronously, so the file is loaded before start(); an
                    // IOException leaves the play icon with no click listener.
                    try {
                        mediaPlayer.setDataSource(fpath);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                        ivAudio.setTag(1);
                        ivAudio.setImageResource(R.drawable.ic_pausedd);
                        ivAudio.setOnClickListener(new AudioPlayToggleListener(this, fpath, ivAudio));
                    } catch (IOException e) {
                        e.printStackTrace();
                        ivAudio.setTag(null);
                        ivAudio.setImageResource(R.drawable.ic_playdd);
                    }
                }
            } else {
                ivAudio.setTag(null);
                ivAudio.setImageResource(R.drawable.ic_playdd);
            }
        } else {
            tvExerInfo.setText("请根据题干，选出正确的选项。");
            ivAudio.setVisibility(View.GONE);
        }
        TextView tvQuestion = rootView.findViewById(R.id.tvQuestion);
        String qstring = currentQuestion.question;
        // The question text is rendered as HTML, so tags in the record show as formatting.
        if (!TextUtils.isEmpty(qstring)) {
            tvQuestion.setText(Html.fromHtml(qstring));
        } else {
            tvQuestion.setText("");
        }
        tvTips = rootView.findViewById(R.id.tvTips);
        // The tip view and its countdown exist only when the record has a hint.
        if (!TextUtils.isEmpty(currentQuestion.hint)){
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setOnClickListener(new HintNextListener(this));
            countDownTimer = new TaskCountdown(11, this);
        } else {
            tvTips.setVisibility(View.GONE);
        }
        // One TouchHandler instance is shared by every option row.
        TouchHandler otl = new TouchHandler(5, this);
        optionsLayout = rootView.findViewById(R.id.llItems);
        String tmpstr = currentQuestion.options;
        if (tmpstr != null && tmpstr.trim().length() > 0){
            // Options are split on CRLF and lettered from A: "red\r\nblue" gives rows "A. red"
            // with tag 0 and "B. blue" with tag 1. A null or blank string adds no rows.
            String[] stringArray = tmpstr.split("\r\n");
            for (int i = 0;i < stringArray.length; i++) {
                String answer = (char)(65+i) + ". " + stringArray[i];
                TextView txtNew = new TextView(mainActivity);
                txtNew.setGravity(Gravity.START);
                txtNew.setPadding(
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0,
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
                LinearLayout.LayoutParams lp_ti1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp_ti1.gravity = Gravity.START;
                lp_ti1.setMargins(
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
                        getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                txtNew.setLayoutParams(lp_ti1);
                txtNew.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                // This second setPadding replaces the one above, leaving only the vertical dp4
                // padding.
                txtNew.setPadding(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                txtNew.setText(answer);
                txtNew.setTextColor(getResources().getColor(R.color.colorWhite));
                txtNew.setBackgroundResource(R.drawable.gradual_blue);
                // The placeholder is 24dp square, the same size the key-answer mark uses below.
                Drawable leftDrawable = ContextCompat.getDrawable(mainActivity, R.drawable.shape_none);
                if (leftDrawable != null) {
                    leftDrawable.setBounds(
                            0,
                            0,
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                            getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                }
                txtNew.setCompoundDrawablePadding(0);
                txtNew.setCompoundDrawables(leftDrawable, null, null, null);
                txtNew.setOnTouchListener(otl);
                // The tag is the zero-based option index, the same numbering the answer and user
                // answer are compared against.
                txtNew.setTag(i);
                optionsLayout.addView(txtNew);
            }
        }
        // UI for the result
        int resulcode = currentQuestion.score;
        // A negative score skips all marking and sets status level 2; a score of 3 or more sets
        // level 1, and 0 to 2 sets level 0.
        if (resulcode >= 0) {
            if (resulcode >= 3){
                ivStatus.setImageLevel(1);
            } else {
                ivStatus.setImageLevel(0);
            }
            tmpstr = currentQuestion.answer;
            // The stored answer must be a decimal option index; parseInt throws on anything else.
            answerIndex = Integer.parseInt(tmpstr);
            for (int i = 0; i < optionsLayout.getChildCount(); i++){
                // A missing user answer becomes "-1", which matches no row, so only the correct
                // row is marked, with the wrong icon.
                tmpstr = currentQuestion.userAnswer;
                if (tmpstr != null) {
                    tmpstr = tmpstr.trim();
                } else {
                    tmpstr = "-1";
                }
                // Example: answer "2" and user answer "0" give row C the wrong icon and the light
                // background, and row A the key-answer icon. With user answer "2", row C gets the
                // right icon and no other row changes.
                if (i == answerIndex) {
                    TextView textView = (TextView) optionsLayout.getChildAt(i);
                    Drawable leftDrawable;
                    if (tmpstr.equals(String.valueOf(answerIndex))){
                        leftDrawable = ContextCompat.getDrawable(mainActivity, R.drawable.ic_right);
                    } else {
                        leftDrawable = ContextCompat.getDrawable(mainActivity, R.drawable.ic_wrong);
                    }
                    if (leftDrawable != null) {
                        int margin = getResources().getDimensionPixelSize(R.dimen.App_size_dp4);
                        // The icon is 16dp square, shifted right by dp4, with a dp8 gap before the
                        // text.
                        leftDrawable.setBounds(
                                margin,
                                0,
                                margin + getResources().getDimensionPixelSize(R.dimen.App_size_dp16),
                                getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                    }
                    textView.setCompoundDrawables(leftDrawable, null, null, null);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                    textView.setTextColor(getResources().getColor(R.color.colorBlack));
                    textView.setBackgroundResource(R.drawable.gradual_lblue);
                } else {
                    if (tmpstr.equals(String.valueOf(i))){
                        TextView textView = (TextView) optionsLayout.getChildAt(i);
                        Drawable leftDrawable;
                        leftDrawable = ContextCompat.getDrawable(mainActivity, R.drawable.ic_key_answer);
                        if (leftDrawable != null) {
                            leftDrawable.setBounds(
                                    0,
                                    0,
                                    getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                                    getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                        }
                        textView.setCompoundDrawablePadding(0);
                        textView.setCompoundDrawables(leftDrawable, null, null, null);
                    }
                }
            }
        } else {
            ivStatus.setImageLevel(2);
        }
        int exerciseId = currentQuestion.exerciseId;
        Button btnYes = rootView.findViewById(R.id.btAddexercise);
        Drawable mDrawable;
        // One button adds to or removes from the mistake book, depending on the unit mode; its
        // listener gets the exercise id.
        if (unitInfo._id == -400){
            btnYes.setText("移出错题本");
            mDrawable = getResources().getDrawable(R.drawable.ic_remove_word);
        } else {
            btnYes.setText("加入错题本");
            mDrawable = getResources().getDrawable(R.drawable.ic_add_word);
        }
        mDrawable.setBounds(
                0, 0,
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
        btnYes.setCompoundDrawables(null, mDrawable, null, null);
        btnYes.setOnClickListener(new ReportClickListener(this, exerciseId));
        // Prev and Next share one listener instance.
        ExerType4ClickListener btnNavListener = new ExerType4ClickListener(this);
        btnPrev.setOnClickListener(btnNavListener);
        btnNext.setOnClickListener(btnNavListener);
    }
    @Override
    public void onServerResponse(int pType, String pTag, JSONArray pJSONArray, String pMsg) {
        // Only type-132 responses carrying this fragment's requestTag are handled; the toast text
        // depends on the mode and on whether pMsg is exactly "OK".
        if (pType == 132) {
            if (!pTag.equals(requestTag)) {
                return;
            }
            String asset, tmpstr;
            if (unitInfo._id == -400){
                asset = "移出";
            } else {
                asset = "添加";
            }
            if (pMsg.equals("OK")) {
                tmpstr = asset.concat("错题本成功。");
            } else {
                tmpstr = StringHelper.concatThree("未能正确", asset, "错题本，请稍后再试。");
            }
            Toast.makeText(mainActivity, tmpstr,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Navigates to the destination for the exercise type at pos_exer; types 11 and 13 share one
     * screen, type 4 reopens this one, and a type with no case, such as 10 or 12, navigates
     * nowhere. pos_exer must be a valid index into m_exerlist.
     */
    public static void navigateToExercise(exerType4 exertype4,int pos_exer) {
        BookInfo.UnitInfo unitInfo;
        unitInfo = exertype4.unitInfo;
        switch (unitInfo.m_exerlist.get(pos_exer).type) {
            case 1:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype1);
                break;
            case 2:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype2);
                break;
            case 3:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype3);
                break;
            case 4://同步测验（听力选择题）
                exertype4.mainActivity.navController.navigate(R.id.id_exertype4);
                break;
            case 5:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype5);
                break;
            case 6:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype6);
                break;
            case 7:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype7);
                break;
            case 8:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype8);
                break;
            case 9:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype9);
                break;
            case 11:
            case 13:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype11);
                break;
            case 14:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype14);
                break;
            case 15:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype15);
                break;
            case 16:
                exertype4.mainActivity.navController.navigate(R.id.id_exertype16);
                break;
            default:
                break;
        }
    }
}
