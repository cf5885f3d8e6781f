/*
 * Runs one sentence-ordering exercise. The shown code turns the caret-separated answer into one
 * blank per word and a shuffled row of word chips, and restores an earlier attempt when the record
 * has a score. The unit and the current exercise are taken from the session's current unit at its
 * StudyingIndex. The blanks are built in onViewCreated, and checkAnswer later reads them by
 * position to grade, save and submit the result. Unit id -400 switches titles, navigation and the
 * wrong-answer-book button to the wrong-answer-book mode.
 */
package com.quaderel.gzyytbx.columns.exercise;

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
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import app.text.StringHelper;
import app.countdown.TaskCountdown;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.WordWrapView;
import app.pay.AddWordClickListener;
import app.model.ExerciseRecord;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * 排序题
 */
public class exerType3 extends HostFragment {
	/**
	 * Captured once in the constructor, so this fragment stays bound to whichever unit was current
	 * when it was created, even if the session later changes.
	 */
	public final BookInfo.UnitInfo unitInfo;
	public ExerciseRecord exercise;
	/**
	 * attempts is reset to 0 in onViewCreated, and checkAnswer adds its bonus points only when it
	 * is above zero.
	 */
	public int pendingIndex, attempts, questionCount;
	public float dirty, score;
	public WordWrapView questionContainer, answerContainer;
	public RelativeLayout dragLayout;
	public TextView statusText, tipsText;
	public ImageView resultIcon;
	public MediaPlayer mediaPlayer;
	public TaskCountdown hintTimer;
	public Button prevButton, nextButton;
	public String requestTag;

	public exerType3() {
		// Required empty public constructor
		super();
		unitInfo = MainApp.session.currentUnit;
	}

	/**
	 * Grades the blanks by position: child i of questionContainer is compared with the trimmed
	 * i-th caret-separated answer word. This relies on onViewCreated having added one blank per
	 * answer word, in answer order, before this runs.
	 */
	public static void checkAnswer(exerType3 fragment)
	{
		String standardAnswer = fragment.exercise.answer;
		// A null or blank answer leaves the record unscored and unanswered; onViewCreated also
		// skips building blanks, tips and the hint timer in that case.
		if (standardAnswer == null || standardAnswer.trim().length() <= 0)
			return;
		String[] answers = standardAnswer.split("\\^");
		int answerCount = answers.length;
		StringBuilder blanksBuilder = new StringBuilder();
		int correctCount = 0;
		for (int i = 0; i < answerCount; i++) {
			String standardAnswerWord = answers[i].trim();
			TextView blankText = (TextView) fragment.questionContainer.getChildAt(i);
			String blankAnswer = blankText.getText().toString();
			blanksBuilder.append(blankAnswer);
			blanksBuilder.append("^");
			if (blankAnswer.trim().equals(standardAnswerWord))
			{
				blankText.setBackgroundResource(R.drawable.shape_wordquestionright);
				correctCount++;
			}
			else
				blankText.setBackgroundResource(R.drawable.shape_wordquestionwrong);
		}
		// Drops the trailing caret, so the saved userAnswer has the same caret-joined shape as the
		// standard answer and can be split back in onViewCreated.
		String blanks = blanksBuilder.substring(0, blanksBuilder.length() - 1);
		// Up to 60 points come from accuracy, and the bonus adds correctCount*40/attempts. For
		// example, 4 of 5 correct with attempts 2 gives 60*4/5 = 48, plus 4*40/2 = 80, for 128
		// points.
		double points = 60.0 * correctCount / answerCount;
		if (fragment.attempts > 0)
			points += correctCount * 40.0 / fragment.attempts;
		// The star count, not the raw points, is what is stored as the score. Three or more stars
		// shows the icon's level-1 image, and anything less shows level 0.
		int scoreStar = BitmapUtils.getScoreStars(points);
		if (scoreStar >= 3)
			fragment.resultIcon.setImageLevel(1);
		else
			fragment.resultIcon.setImageLevel(0);
		fragment.exercise.score = scoreStar;
		fragment.exercise.userAnswer = blanks;
		String anaswerText = "正确答案：" + standardAnswer.replace("^", " ");
		fragment.tipsText.setText(anaswerText);
		// Only units with a positive id are marked as changed and reported to the server. The
		// wrong-answer book (-400) and other non-positive ids are graded locally only.
		if (fragment.unitInfo._id > 0)
		{
			fragment.unitInfo.dataupdated = true;
			String exerciseIndex = String.valueOf(fragment.exercise.position);
			String exerciseId = String.valueOf(fragment.exercise.exerciseId);
			String score_exercise = String.valueOf(fragment.exercise.score);
			new HttpRequestTask(fragment.mainActivity).submitExercise(String.valueOf(130), exerciseIndex, exerciseId, score_exercise, "0", fragment.exercise.userAnswer);
		}
		// Set last, after the score, user answer and optional submission are in place.
		fragment.exercise.answered = true;
	}

	/**
	 * Chooses the screen for the exercise at typeIndex from its type code. Types 11 and 13 share
	 * one destination, and any code without a case (for example 10 or 12) leaves the current
	 * screen unchanged.
	 */
	public static void navigateToExerType(exerType3 fragment, int typeIndex) {
		switch (fragment.unitInfo.m_exerlist.get(typeIndex).type) {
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
			default:
				break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		title = "ExerType3";
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_exertype3, container, false);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The player is stopped only if playing, released and nulled, so a second call finds null
		// and skips it. The hint timer is cancelled so it cannot fire against a destroyed view.
		if (mediaPlayer != null)
		{
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (hintTimer != null)
			hintTimer.cancel();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Id -400 marks the wrong-answer book, which changes the bar titles, the fallback screen
		// below, the add/remove button and the server toast text.
		if (unitInfo._id == -400)
			mainActivity.setBarTitles("错题本", "排序题");
		else
			mainActivity.setBarTitles("同步练习", "排序题");
		int index = unitInfo.StudyingIndex;
		// The assignment happens inside the condition: an index past the list end or a null entry
		// sends the user back to the book or start screen before any view is set up.
		if (index >= unitInfo.m_exerlist.size() || (exercise = unitInfo.m_exerlist.get(index)) == null)
		{
			if (unitInfo._id == -400)
				mainActivity.navController.navigate(R.id.id_exerbook);
			else
				mainActivity.navController.navigate(R.id.id_exerstart);
			return;
		}
		mediaPlayer = new MediaPlayer();
		final TextView titleHeader = rootView.findViewById(R.id.tvTitle);
		prevButton = rootView.findViewById(R.id.btPre);
		nextButton = rootView.findViewById(R.id.btNxt);
		Button btGoback = rootView.findViewById(R.id.btGoback);
		resultIcon = rootView.findViewById(R.id.ivIfdo);
		questionContainer = rootView.findViewById(R.id.wwQuestion);
		answerContainer = rootView.findViewById(R.id.wwAnswer);
		dragLayout = rootView.findViewById(R.id.rlDrag);
		// The same fragment is handed to a posted listener and to an ExerType3Holder in mode 1 for
		// drag touches. The OK button gets mode 0 at the end of this method.
		dragLayout.post(new AddWordClickListener(12, this));
		dragLayout.setOnTouchListener(new ExerType3Holder(this, 1));
		attempts = 0;
		View back = rootView.findViewById(R.id.ivBack);
		back.setOnClickListener(new ExerciseTypeThreeNavigationClickListener(this));
		View menu = rootView.findViewById(R.id.ivMenu);
		menu.setOnClickListener(new ExerciseTypeThreeUnitClickListener(this));
		int exerciseCount = unitInfo.m_exerlist.size();
		// Shows a one-based position, so StudyingIndex 0 in a list of 8 displays 1/8.
		titleHeader.setText(String.format(Locale.CHINESE, "同步测验（排序题） %d/%d", unitInfo.StudyingIndex + 1, exerciseCount));
		prevButton.setText("上一题");
		if (unitInfo.StudyingIndex == 0)
			prevButton.setVisibility(View.INVISIBLE);
		else
			prevButton.setVisibility(View.VISIBLE);
		// On the last exercise the next button reads "结束" instead of "继续". The first exercise
		// hides the previous button but keeps its space, since INVISIBLE still takes part in
		// layout.
		if (unitInfo.StudyingIndex == exerciseCount - 1)
			nextButton.setText("结束");
		else
			nextButton.setText("继续");
		Space spGoback = rootView.findViewById(R.id.spGoback);
		// When m_Exerstate is 0, the go-back button and its spacer are both GONE, so neither takes
		// up space.
		if (unitInfo.m_Exerstate == 0)
		{
			btGoback.setVisibility(View.GONE);
			spGoback.setVisibility(View.GONE);
		}
		else
		{
			btGoback.setVisibility(View.VISIBLE);
			spGoback.setVisibility(View.VISIBLE);
			btGoback.setOnClickListener(new ExerType3FinishClickListener(this));
		}
		TextView Info = rootView.findViewById(R.id.tvExerciseInfo);
		Info.setText("拖动单词到空格排序，放错重新拖放。");
		String standardAnswer = exercise.answer;
		if (standardAnswer != null && standardAnswer.trim().length() > 0) {
			String[] answers = standardAnswer.split("\\^");
			TextView teWord;
			for (String answer : answers){
				String STDAnswer = answer.trim();
				teWord = new TextView(mainActivity);
				teWord.setGravity(Gravity.CENTER);
				teWord.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
				teWord.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				teWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
				// 添加下划线
				String lastWord = STDAnswer.substring(STDAnswer.length() - 1);
				String blankWord;
				if (lastWord.equals(".") || lastWord.equals("?") || lastWord.equals("!") || lastWord.equals(",")
						|| lastWord.equals("。") || lastWord.equals("？") || lastWord.equals("！") || lastWord.equals("，"))
					blankWord = "_____".concat(lastWord);
				else
					blankWord = "_____";
				teWord.setText(blankWord);
				teWord.setTextColor(getResources().getColor(R.color.colorBlack));
				teWord.setBackgroundResource(R.drawable.shape_wordquestion);
				questionContainer.addView(teWord);
			}

			// tipsText and hintTimer are only assigned in this branch, which is why onDestroyView
			// null-checks the timer.
			tipsText = rootView.findViewById(R.id.tvTips);
			//显示设置点击文字栏为提示信息
			tipsText.setText("点击提示");
			tipsText.setOnClickListener(new HintClickListener(this));
			hintTimer = new TaskCountdown(10, this);
			int i, count = exercise.score;
			// A score of 0 or more means the exercise was graded before, so the icon and the
			// correct-answer tip are restored. A negative score shows the icon's level-2 image
			// instead.
			if (count >= 0){
				if (count >= 3) {
					resultIcon.setImageLevel(1);
				} else {
					resultIcon.setImageLevel(0);
				}
				String blanks = exercise.userAnswer;
				if (blanks != null && blanks.trim().length() > 0)
				{
					// Refills each blank from the saved caret-joined userAnswer, whose entries
					// line up by index with the blanks. Each blank is recolored right or wrong
					// exactly as checkAnswer does.
					count = answers.length;
					String[] blankAnswers = blanks.split("\\^");
					for (i = 0; i < count; i++) {
						String STDAnswer = answers[i].trim();
						TextView blankText = (TextView) questionContainer.getChildAt(i);
						String blankAnswer = blankAnswers[i];
						blankText.setText(blankAnswer);
						if (blankAnswer.trim().equals(STDAnswer))
						{
							blankText.setBackgroundResource(R.drawable.shape_wordquestionright);
						}
						else
							blankText.setBackgroundResource(R.drawable.shape_wordquestionwrong);
					}
				}
				String anaswerText = "正确答案：" + standardAnswer.replace("^", " ");
				tipsText.setText(anaswerText);
			}
			else
			{
				resultIcon.setImageLevel(2);
			}

			// Arrays.asList is backed by the array, so shuffling also reorders answers. The
			// restore loop above must therefore run before this line, while answers is still in
			// answer order.
			List<String> mList = Arrays.asList(answers);
			Collections.shuffle(mList);
			for (i = 0, count = mList.size(); i < count; i++)
			{
				String STDAnswer = mList.get(i).trim();
				teWord = new TextView(mainActivity);
				teWord.setGravity(Gravity.CENTER);
				teWord.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
				ViewGroup.LayoutParams wordParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				teWord.setLayoutParams(wordParams);
				teWord.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
				// 添加除了提示句尾的标点
				String lastWord = STDAnswer.substring(STDAnswer.length() - 1);
				if (lastWord.equals(".") || lastWord.equals("?") || lastWord.equals("!") || lastWord.equals(",")
						|| lastWord.equals("。") || lastWord.equals("？") || lastWord.equals("！") || lastWord.equals("，"))
					STDAnswer = STDAnswer.substring(0, STDAnswer.length() - 1);
				teWord.setText(STDAnswer);

				teWord.setTextColor(getResources().getColor(R.color.colorWhite));
				teWord.setBackgroundResource(R.drawable.shape_clicktext);
				answerContainer.addView(teWord);
				// 重新生成控件做背影
				TextView background = new TextView(mainActivity);
				background.setGravity(Gravity.CENTER);
				background.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp2),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp12),
						getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
				background.setLayoutParams(wordParams);
				background.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
				background.setText(STDAnswer);
				background.setTextColor(getResources().getColor(R.color.colorWhite));
				background.setBackgroundResource(R.drawable.shape_clicktext);
				background.setVisibility(View.INVISIBLE);
				dragLayout.addView(background);
				teWord.setTag(background);
				background.setTag(teWord);
			}
		}
		int exerciseRecord = exercise.exerciseId;
		// 为错题本按钮添加事件
		Drawable errorpic = null;
		Button addError = rootView.findViewById(R.id.btAddexercise);
		// The button removes from or adds to the wrong-answer book depending on the mode. Its
		// click listener also receives the exercise id.
		if (unitInfo._id == -400) {
			addError.setText("移出错题本");
			errorpic = getResources().getDrawable(R.drawable.ic_remove_word);
		} else {
			addError.setText("加入错题本");
			errorpic = getResources().getDrawable(R.drawable.ic_add_word);
		}
		// setCompoundDrawables draws only within the drawable's bounds, so the icon is sized to
		// 24dp first and placed above the text.
		errorpic.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
		addError.setCompoundDrawables(null, errorpic, null, null);
		addError.setOnClickListener(new ExerType3SubmitClickListener(this, exerciseRecord));

		// One listener serves both buttons and must tell them apart by the clicked view.
		PrevNextClickListener prevnext = new PrevNextClickListener(this);
		prevButton.setOnClickListener(prevnext);
		nextButton.setOnClickListener(prevnext);
		// 设置提交按钮弹回动画和事件
		Button ok = rootView.findViewById(R.id.btOK);
		ok.setOnTouchListener(new ExerType3Holder(this, 0));
	}

	@Override
	public final void onServerResponse(int responseCode, String jsonName, JSONArray resultArray, String singleResult) {
		// Only replies with code 132 whose name equals requestTag are handled. A null requestTag
		// makes equals false, so the reply is ignored.
		if (responseCode == 132 && jsonName.equals(requestTag)) {
			String libName = unitInfo._id == -400 ? "移出" : "添加";
			String resultInfo;
			// Any reply other than exactly "OK" is reported as a failure to add or remove the
			// item, with a request to try again later.
			if (singleResult.equals("OK"))
				resultInfo = libName + "错题本成功。";
			else
				resultInfo = StringHelper.concatThree("未能正确", libName, "错题本，请稍后再试。");
			Toast.makeText(mainActivity, resultInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
