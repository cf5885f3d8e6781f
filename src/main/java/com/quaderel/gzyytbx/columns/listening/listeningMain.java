package com.quaderel.gzyytbx.columns.listening;

import app.adapter.BackClickListener5;
import app.adapter.FinishNavListener;
import app.adapter.KeypadTouchListener;
import app.adapter.LetterKeyClickListener;
import app.adapter.MediaErrorHandler;
import app.adapter.NextClickListener;
import app.adapter.PlayAudioListener;
import app.adapter.PlayClickListener;
import app.adapter.QuestionItem;
import app.adapter.ShowHintListener;
import app.adapter.ToggleVisibilityListener;
import app.countdown.TaskCountdown;
import app.data.GameState;
import app.list.adapter.SeekBarDispatcher;
import app.model.TaskRecord;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

/**
 * One listening item of GameState.questions, at GameState.currentIndex: its recording, its text
 * and its questions, each a choice (the options are touched) or a gap (filled from a letter
 * keyboard). playMode 0 is an exam, 1 practice, 10 and 11 the same when looking at the results.
 */
public class listeningMain extends HostFragment {
    public TaskRecord record;
    public String audioDir, imageDir;
    public MediaPlayer mediaPlayer;
    public AnimationDrawable playAnimation;
    public TaskCountdown playTimer;
    // The clip plays from pendingCount ms for pendingIndex ms.
    public int pendingCount, pendingIndex;
    public ImageButton playButton;
    public SeekBar audioSeekBar;
    public TextView startText, progressText, endText;
    public TextView showText;
    public LinearLayout questionLayout, letterLayout;
    public ArrayList<QuestionItem> questionItems = new ArrayList<>();
    public QuestionItem selectedItem;
    // Set once the answers of this item are confirmed.
    public boolean isDone;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ListeningMain";
        return inflater.inflate(R.layout.fragment_listeningmain, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ArrayList questions = GameState.questions;
        if (questions == null || GameState.currentIndex < 0 || GameState.currentIndex >= questions.size()) {
            mainActivity.navController.navigate(R.id.id_listeningstart);
            return;
        }
        mainActivity.setBarTitles("听力练习", GameState.unitName);
        record = (TaskRecord) questions.get(GameState.currentIndex);
        // An answered item stays locked in an exam.
        isDone = record.state >= 0;
        audioDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/";
        imageDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/img/";

        ((TextView) rootView.findViewById(R.id.tvTitle)).setText(String.format(Locale.CHINESE,
                "第%d题（共%d题）", GameState.currentIndex + 1, questions.size()));
        ((TextView) rootView.findViewById(R.id.tvDesc)).setText(record.detail);
        showText = rootView.findViewById(R.id.tvText);
        showText.setText(record.note);
        showText.setVisibility(View.GONE);
        TextView textLabel = rootView.findViewById(R.id.tvTextLabel);
        textLabel.setVisibility(View.GONE);
        Button textButton = rootView.findViewById(R.id.btText);
        textButton.setOnClickListener(new ToggleVisibilityListener(this, textLabel));
        // The text is the answer, so it can only be read in practice or once the results are in.
        if (GameState.playMode == 0) textButton.setVisibility(View.GONE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnErrorListener(new MediaErrorHandler(0, this));
        ImageView audioView = rootView.findViewById(R.id.ivAudio);
        audioView.setTag(audioDir + record.name);
        audioView.setOnClickListener(new PlayAudioListener(this, "", ""));
        playButton = rootView.findViewById(R.id.ibtPlay);
        playButton.setOnClickListener(new PlayClickListener(this));
        startText = rootView.findViewById(R.id.tvStart);
        progressText = rootView.findViewById(R.id.tvProgress);
        endText = rootView.findViewById(R.id.tvEnd);
        audioSeekBar = rootView.findViewById(R.id.sbAudio);
        audioSeekBar.setOnSeekBarChangeListener(new SeekBarDispatcher(1, this));

        questionLayout = rootView.findViewById(R.id.llQuestions);
        letterLayout = rootView.findViewById(R.id.llLetters);
        KeypadTouchListener keypadListener = new KeypadTouchListener(this, 0);
        rootView.findViewById(R.id.btDel).setOnTouchListener(keypadListener);
        rootView.findViewById(R.id.btClear).setOnTouchListener(keypadListener);
        rootView.findViewById(R.id.btOK).setOnTouchListener(keypadListener);
        View hintButton = rootView.findViewById(R.id.btHint);
        hintButton.setOnClickListener(new ShowHintListener(this));
        if (GameState.playMode == 0) hintButton.setVisibility(View.GONE);
        rootView.findViewById(R.id.btPre).setOnClickListener(new BackClickListener5(this));
        rootView.findViewById(R.id.btNxt).setOnClickListener(new NextClickListener(this, questions.size()));
        rootView.findViewById(R.id.btFinish).setOnClickListener(new FinishNavListener(this));
        buildQuestions();
    }

    /**
     * Each row of record.children is id, audio file, audio URL, sentence, options (one per line),
     * answer, picture files and their URLs (one per line), type and a flag for pictures as options.
     * The sentences are shown only while the text is.
     */
    public final void buildQuestions() {
        questionLayout.removeAllViews();
        letterLayout.removeAllViews();
        questionItems.clear();
        selectedItem = null;
        String[] given = record.tag == null ? new String[0] : record.tag.split("\\|", -1);
        // Right and wrong answers are marked only when the results are looked at.
        boolean showAnswers = GameState.playMode >= 10;
        JSONArray rows = record.children;
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONArray row = rows.optJSONArray(i);
            String sentence = row.optString(3, "");
            String options = row.optString(4, "");
            String answer = row.optString(5, "");
            String[] pictures = row.optString(6, "").split("\r\n");
            boolean withPicture = row.optInt(9, 0) == 1;
            String typed = i < given.length ? given[i] : "";

            TextView label = new TextView(mainActivity);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            label.setTextColor(getResources().getColor(R.color.colorLightBlack));
            String text = (i + 1) + ". ";
            if (showText.getVisibility() == View.VISIBLE) text += sentence;
            label.setText(text);
            if (row.optString(1, "").length() > 0) {
                // The question's own recording plays from its label.
                label.setTag(audioDir + row.optString(1, ""));
                label.setCompoundDrawablesWithIntrinsicBounds(R.drawable.animation_playaudio, 0, 0, 0);
                label.setOnClickListener(new PlayAudioListener(this, "", ""));
            }
            questionLayout.addView(label);

            if (options.trim().length() > 0) {
                String[] optionTexts = options.split("\r\n");
                LinearLayout optionRow = new LinearLayout(mainActivity);
                optionRow.setOrientation(withPicture ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                QuestionItem item = new QuestionItem(row.optInt(0, 0), null, answer);
                item.typed = typed;
                optionRow.setTag(item);
                KeypadTouchListener optionListener = new KeypadTouchListener(this, 2);
                for (int j = 0; j < optionTexts.length; j++) {
                    TextView option = new TextView(mainActivity);
                    option.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    option.setTextColor(Color.BLACK);
                    option.setText(optionTexts[j]);
                    int margin = getResources().getDimensionPixelSize(R.dimen.App_size_dp2);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            withPicture ? 0 : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, withPicture ? 1 : 0);
                    params.setMargins(margin, margin, margin, margin);
                    option.setLayoutParams(params);
                    if (withPicture && j < pictures.length && new File(imageDir + pictures[j]).isFile()) {
                        Drawable picture = new BitmapDrawable(getResources(), BitmapFactory.decodeFile(imageDir + pictures[j]));
                        option.setCompoundDrawablesWithIntrinsicBounds(null, picture, null, null);
                    }
                    String letter = String.valueOf((char) (j + 65));
                    boolean chosen = letter.equals(typed);
                    if (showAnswers && letter.equalsIgnoreCase(answer.trim())) option.setBackgroundResource(R.drawable.shape_wordquestionright);
                    else if (showAnswers && chosen) option.setBackgroundResource(R.drawable.shape_wordquestionwrong);
                    else option.setBackgroundResource(chosen ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                    option.setTag(j);
                    option.setOnTouchListener(optionListener);
                    item.optionViews.add(option);
                    optionRow.addView(option);
                }
                questionLayout.addView(optionRow);
                questionItems.add(item);
            } else {
                TextView input = new TextView(mainActivity);
                input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                input.setMinHeight(getResources().getDimensionPixelSize(R.dimen.App_size_dp36));
                input.setText(typed);
                if (showAnswers)
                    input.setTextColor(typed.trim().equalsIgnoreCase(answer.trim()) ? Color.GREEN : Color.RED);
                else input.setTextColor(Color.BLACK);
                input.setBackgroundResource(R.drawable.layer_edit);
                QuestionItem item = new QuestionItem(row.optInt(0, 0), input, answer);
                input.setTag(item);
                input.setOnClickListener(new LetterKeyClickListener(this));
                questionLayout.addView(input);
                questionItems.add(item);
            }
        }
    }

    /**
     * Marks this item's answers: record.tag keeps them, one per question, state the stars (0 to 5)
     * and flag the percent. The item is sent again when the results are shown.
     */
    public static void submitAnswers(listeningMain main) {
        TaskRecord record = main.record;
        if (record == null) return;
        StringBuilder answers = new StringBuilder();
        int right = 0;
        for (int i = 0; i < main.questionItems.size(); i++) {
            QuestionItem item = main.questionItems.get(i);
            String given = item.inputView != null ? item.inputView.getText().toString() : item.typed;
            if (i > 0) answers.append('|');
            answers.append(given);
            if (given.trim().equalsIgnoreCase(item.answer.trim())) right++;
        }
        int total = main.questionItems.size();
        record.tag = answers.toString();
        record.flag = total > 0 ? right * 100 / total : 0;
        record.state = total > 0 ? Math.round(right * 5f / total) : 0;
        record.finished = false;
        main.isDone = true;
    }

    public static void startPlayTimer(listeningMain main, int millis) {
        if (main.mediaPlayer == null) return;
        if (main.playTimer != null) main.playTimer.cancel();
        main.mediaPlayer.start();
        if (main.playAnimation != null) main.playAnimation.start();
        main.playButton.setImageResource(R.drawable.ic_pause);
        main.playTimer = new TaskCountdown(main, millis, 2);
        main.playTimer.start();
    }

    public static void stopPlayback(listeningMain main) {
        if (main.playTimer != null) {
            main.playTimer.cancel();
            main.playTimer = null;
        }
        if (main.mediaPlayer != null && main.mediaPlayer.isPlaying()) main.mediaPlayer.pause();
        if (main.playAnimation != null) {
            main.playAnimation.selectDrawable(0);
            main.playAnimation.stop();
        }
        main.playButton.setImageResource(R.drawable.ic_bottom_play);
    }
}
