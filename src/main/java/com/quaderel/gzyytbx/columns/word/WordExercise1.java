/*
 * Shows one multiple-choice usage question for the unit word at StudyingIndex, taken from that
 * word's current exercise step. The question can carry an optional image, a stem with its blank
 * highlighted, and one tappable TextView per option line. The listeners created in onViewCreated
 * receive this fragment and work through its public fields. updateScores recomputes the unit's
 * totals and the three star icons, and reportProgress submits the current word's scores.
 * onServerResponse reports the outcome of an add-word request whose tag matches requestTag. The
 * hint countdown is created last in onViewCreated and cancelled in onDestroyView.
 */
package com.quaderel.gzyytbx.columns.word;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.countdown.TaskCountdown;
import app.countdown.TouchHandler;
import app.model.ExerciseRecord;
import app.model.WordEntry;
import app.text.StringHelper;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class WordExercise1 extends HostFragment {

	/**
	 * Both fields read session.currentUnit when the fragment object is constructed, so they keep
	 * pointing at that unit even if the session's unit changes later.
	 */
	public final ArrayList wordList = MainApp.session.currentUnit.m_wordlist;
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
	public WordEntry currentWord;
	public ExerciseRecord currentQuestion; // 当前练习，即多选1中的一个问题项目
	/**
	 * onViewCreated resets starCount1 and tipCount to 0 and attemptCount to -1 for each question
	 * shown.
	 */
	public int starCount1, tipCount, attemptCount;
	public Button preButton, nextButton; // 上一个，下一个按钮
	public ImageView starView1, starView2, starView3; // 3颗星星
	public TaskCountdown countDownTimer; // '点击提示' 计时
	public LinearLayout itemsLayout; // 选项
	public TextView tipView;
	/**
	 * onServerResponse ignores any reply whose aRequest differs from this value.
	 */
	public String requestTag; // 本次请求的参数，与服务器端返回的 aRequest 相同，表示本次的请求是有效的

	@Override
	public final View onCreateView(LayoutInflater aInflater, ViewGroup aContainer, Bundle savedInstanceState) {
		title = "WordExercise1";
		return aInflater.inflate(R.layout.fragment_wordexercise1, aContainer, false);
	}

	@Override
	public final void onDestroyView() {
		// Cancelling stops the countdown from running on after the view has been destroyed. The
		// null check covers views that left early through navigation, before the timer was
		// created.
		super.onDestroyView();
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MainActivity activity = mainActivity;
		// The book title stays only if the word checks below fail. Otherwise it is replaced by the
		// unit name and the word.
		activity.setBarTitles(MainApp.session.bookName, MainApp.session.extra);// 主界面标题
		BookInfo.UnitInfo unitInfo = this.unitInfo;
		// Short-circuit order matters: the index is range-checked before get, and the entry and
		// its steps are null-checked before use. Any failure falls through to the navigation at
		// the end of the method. Note that currentWord may be left null here.
		if ((unitInfo.StudyingIndex < wordList.size()) && ((currentWord = (WordEntry) wordList.get(unitInfo.StudyingIndex)) != null) && (currentWord.steps != null)) {
			// 显示单元名和当前单词
			activity.setBarTitles(unitInfo.unitname, currentWord.word);
			TextView headView = rootView.findViewById(R.id.tvTitle); // 运用练习 1/3 ...
			preButton = rootView.findViewById(R.id.btPre); // 上一个按钮
			nextButton = rootView.findViewById(R.id.btNxt); // 下一个按钮
			starView1 = rootView.findViewById(R.id.ivStar1); // 星星
			starView2 = rootView.findViewById(R.id.ivStar2);
			starView3 = rootView.findViewById(R.id.ivStar3);
			starCount1 = 0;
			tipCount = 0;
			attemptCount = -1;
			rootView.findViewById(R.id.ivBack).setOnClickListener(new WordWriteNavListener2(this)); // 返回
			rootView.findViewById(R.id.ivMenu).setVisibility(View.INVISIBLE); // 菜单
			int listSize = wordList.size();
			// The shown position is 1-based. For example, StudyingIndex 0 in a 10-word list shows
			// "1/10".
			headView.setText(String.format(Locale.CHINESE, "运用练习 %d/%d", unitInfo.StudyingIndex + 1, listSize));
			// 设置 '上一个' 按钮
			preButton.setVisibility(unitInfo.StudyingIndex == 0 ? View.INVISIBLE : View.VISIBLE);
			// 设置 '下一个' 按钮
			if (currentWord.stepIndex < (currentWord.steps.size() - 1)) {
				nextButton.setText("继续");
			} else {
				// On the word's last step, the unit's final word shows the finish label and any
				// other word shows the next-word label. Earlier steps, such as stepIndex 1 of 3
				// steps, show the continue label instead.
				nextButton.setText(unitInfo.StudyingIndex == listSize - 1 ? "结束" : "下一个");
			}
			// stepIndex is assumed to be within the range of steps.
			currentQuestion = (ExerciseRecord) currentWord.steps.get(currentWord.stepIndex);
			// The record's audioFile field supplies the image file name for this question.
			String imageName = currentQuestion.audioFile;
			if (imageName == null) {
				imageName = "";
			}
			ImageView img = rootView.findViewById(R.id.ivExercise);
			TextView tvExerciseInfo = rootView.findViewById(R.id.tvExerciseInfo);
			// Names of two characters or fewer count as no image, including the empty string
			// substituted for null.
			if (imageName.length() > 2) {
				tvExerciseInfo.setText("请根据题干和图片，选出正确的选项。");
				// Width is MainApp.screenWidth less 152 dp rounded; height is three quarters of it,
				// e.g. width 800 gives height 600.
				int imgWidth = MainApp.screenWidth - (int) (MainApp.scaleFactor * 152.0F + 0.5F);
				int imgHeight = (int) ((double) imgWidth * 0.75D);
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img.getLayoutParams();
				lp.height = imgHeight;
				img.setLayoutParams(lp); // 设置高度
				// The image is looked up in the book's img folder under the app files directory,
				// built from filesDirPath, bookId and the image name.
				File file = new File(StringHelper.appendIntAndTwoStrings(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/", imageName));
				if (file.exists()) {
					img.setImageURI(Uri.fromFile(file));
				} else {
					// A missing file is replaced by a placeholder bitmap at the computed size, so
					// the layout height stays the same.
					img.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(mainActivity, R.drawable.img_load_failure, imgWidth, imgHeight, false));
				}
			} else { // 无图片
				tvExerciseInfo.setText("请根据题干，选出正确的选项。");
				img.setVisibility(View.GONE);
			}
			//画题目
			TextView question = rootView.findViewById(R.id.tvQuestion);
			String questionText = currentQuestion.text;
			if (!TextUtils.isEmpty(questionText)) {
				// Only the text before the first '^' is shown. For example, "I ___ apples^x"
				// displays "I ___ apples", and its "___" becomes a highlighted span of five
				// underscores.
				int pos = questionText.indexOf("^");
				if (pos >= 0) {
					questionText = questionText.substring(0, pos);
				}
				Spanned html = Html.fromHtml(questionText.replace("___", "<span style=\"background-color: #BDFD60;\">_____</span>"));
				question.setText(html); // 画题干
			} else {
				question.setText("");
			}
			// 添加单词按钮
			Button btAddword = rootView.findViewById(R.id.btAddword);
			btAddword.setText("加入单词本");
			Drawable drawable1 = getResources().getDrawable(R.drawable.ic_add_word);
			drawable1.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
			btAddword.setCompoundDrawables(null, drawable1, null, null);
			btAddword.setOnClickListener(new WordExercise1ClickListener2(this));
			// 选项
			TouchHandler touchHandler = new TouchHandler(11, this);
			itemsLayout = rootView.findViewById(R.id.llItems); // 选项容器
			questionText = currentQuestion.options; // 这里暂用于保存选项文本
			// Options are split only on "\r\n", so lines separated by a bare "\n" stay in one
			// option. A null option string yields a single empty option shown as "A. ".
			String[] options = questionText == null ? "".split("\r\n") : questionText.split("\r\n");
			String option;
			for (int i = 0; i < options.length; i++) {
				// The letter is derived from the index: i = 2 gives 'C', so the label reads "C. "
				// followed by the option text.
				option = (char) ('A' + i) + ". " + options[i];
				// 设置每个选项的控件
				TextView tvItem = new TextView(mainActivity);
				tvItem.setGravity(Gravity.START);
				tvItem.setPadding(getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0);
				LinearLayout.LayoutParams itemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				itemParam.gravity = Gravity.START;
				itemParam.setMargins(getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp4), getResources().getDimensionPixelSize(R.dimen.App_size_dp1), getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
				tvItem.setLayoutParams(itemParam);
				tvItem.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
				// This call replaces the padding set above, leaving the horizontal padding at 0
				// and 4dp top and bottom.
				tvItem.setPadding(0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
				tvItem.setText(option);
				tvItem.setTextColor(getResources().getColor(R.color.colorWhite)); // 文字颜色
				tvItem.setBackgroundResource(R.drawable.gradual_blue);
				// A 24dp shape_none drawable is placed at the start of each option. If it cannot
				// be loaded, null is passed and no start drawable is shown.
				Drawable drawable = ContextCompat.getDrawable(mainActivity, R.drawable.shape_none);
				if (drawable != null) {
					drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24), getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
				} // 左边显示的图标
				tvItem.setCompoundDrawablePadding(0);// 图标和文字的距离
				tvItem.setCompoundDrawables(drawable, null, null, null);
				tvItem.setOnTouchListener(touchHandler);
				tvItem.setTag(i); // 记录序号，从0开始
				itemsLayout.addView(tvItem);
			}
			// 刷星
			updateScores();
			// 上一个/下一个按钮
			WordExercise1ClickListener wordExercise1ClickListener = new WordExercise1ClickListener(this);
			// One listener instance serves both buttons, so it has to distinguish them by the view
			// it receives.
			preButton.setOnClickListener(wordExercise1ClickListener);
			nextButton.setOnClickListener(wordExercise1ClickListener);
			// 点击提示
			tipView = rootView.findViewById(R.id.tvTips);
			tipView.setOnClickListener(new WordExercise1HintClickListener(this));
			// '点击提示' 计时
			countDownTimer = new TaskCountdown(20, this);
			return;
		}
		// Reached when StudyingIndex is past the end of the list, the entry is null, or it has no
		// steps.
		activity.navController.navigate(R.id.id_wordmain);
	}
	
	@Override
	public final void onServerResponse(int aRequestCode, String aRequest, JSONArray aJsonArray, String aResponse) {
		// 加入单词本请求的回复
		if (aRequestCode == 72 && aRequest.equals(requestTag)) {
			String word = currentWord.word;
			String result;
			// Only the exact response "OK" counts as success and sets session.wordAdded. Any other
			// text shows the failure toast instead.
			if (aResponse.equals("OK")) {
				MainApp.session.wordAdded = true;
				result = StringHelper.concat("添加单词“", word) + "”成功。";
			} else {
				result = StringHelper.concat("未能正确添加单词“", word) + "，请稍后再试。";
			}
			Toast.makeText(mainActivity, result, Toast.LENGTH_SHORT).show();
		}
	}
	
	// 汇报每个单词的学习进度
	public final void reportProgress() {
		// Units with a negative _id are skipped here and in updateScores.
		if (unitInfo._id < 0) return;
		String questionCount = String.valueOf(unitInfo.m_questionCount);
		String wordId = String.valueOf(currentWord.wordId);
		// The exercise count is the number of steps plus 2. For example, 3 steps sends "5".
		String exerciseCount = String.valueOf(currentWord.steps.size() + 2);
		String readScore = String.valueOf(currentWord.readScore);
		String writeScore = String.valueOf(currentWord.writeScore);
		String useScoreA = String.valueOf(currentWord.useScoreA);
		String useScoreB = String.valueOf(currentWord.useScoreB);
		final String taskID = "111";
		// Every value is sent as a string, along with the fixed task ID.
		new HttpRequestTask(mainActivity).submitWord(taskID, questionCount, wordId, exerciseCount, readScore, writeScore, useScoreA, useScoreB);
	}

	// 计算单元的完成数、分数、错题数和正确率，并刷新星星
	public final void updateScores() {
		if (unitInfo._id < 0) return;
		double readScore = 0, writeScore = 0, useScore = 0;
		int i, donecount = 0;
		int wordwrongcount = 0, wordrightcount = 0;
		WordEntry pWordProgress;
		for (i = 0; i < unitInfo.m_wordlist.size(); i++) {
			pWordProgress = (WordEntry) unitInfo.m_wordlist.get(i);
			// A word counts as done when its read and write scores are above 2 and each usage
			// score is either -1 or above 2. For example, read 5, write 3, useA -1 and useB 4
			// counts, but useB 2 does not.
			if (pWordProgress.readScore > 2 && pWordProgress.writeScore > 2 && (pWordProgress.useScoreA == -1 || pWordProgress.useScoreA > 2) && (pWordProgress.useScoreB == -1 || pWordProgress.useScoreB > 2)) {
				donecount += 1;
			}
			// Only positive scores are summed, so -1 and 0 add nothing to the totals.
			if (pWordProgress.readScore > 0) {
				readScore += pWordProgress.readScore;
			}
			if (pWordProgress.writeScore > 0) {
				writeScore += pWordProgress.writeScore;
			}
			if (pWordProgress.useScoreA > 0) {
				useScore += pWordProgress.useScoreA;
			}
			if (pWordProgress.useScoreB > 0) {
				useScore += pWordProgress.useScoreB;
			}
			// Each of the four parts with more than 2 stars adds one right answer, so one word can
			// add up to 4.
			if (pWordProgress.readStars > 2) {
				wordrightcount += 1;
			}
			if (pWordProgress.writeStars > 2) {
				wordrightcount += 1;
			}
			if (pWordProgress.useStarsA > 2) {
				wordrightcount += 1;
			}
			if (pWordProgress.useStarsB > 2) {
				wordrightcount += 1;
			}
			// A part counts as wrong when its score is 0 or more and it has fewer than 3 stars. A
			// -1 score is skipped, but a score of 0 counts.
			if (pWordProgress.readScore >= 0 && pWordProgress.readStars < 3) {
				wordwrongcount += 1;
			}
			if (pWordProgress.writeScore >= 0 && pWordProgress.writeStars < 3) {
				wordwrongcount += 1;
			}
			if (pWordProgress.useScoreA >= 0 && pWordProgress.useStarsA < 3){
				wordwrongcount += 1;
			}
			if (pWordProgress.useScoreB >= 0 && pWordProgress.useStarsB < 3) {
				wordwrongcount += 1;
			}
		}
		unitInfo.donecount = donecount;
		if (unitInfo.wordcount > 0) {
			// Each score is the average per word divided by 10 and truncated. For example, a read
			// total of 450 over 5 words gives 9.
			unitInfo.readscore = (int) ((double) readScore / (double) unitInfo.wordcount / 10D);
			unitInfo.writescore = (int) ((double) writeScore / (double) unitInfo.wordcount / 10D);
		} else {
			unitInfo.readscore = 0;
			unitInfo.writescore = 0;
		}
		// Usage questions are the unit's question count minus two per word. For example, 20
		// questions with 8 words leave 4, and a use total of 320 gives 320 / 4 / 10 = 8.
		if ((unitInfo.m_questionCount - unitInfo.wordcount * 2) > 0) {
			unitInfo.usescore = (int) ((double) useScore / (double) (unitInfo.m_questionCount - unitInfo.wordcount * 2) / 10D);
		} else {
			unitInfo.usescore = 0;
		}
		unitInfo.wordwrongcount = wordwrongcount;
		// The rate is formatted with one decimal. For example, 7 right out of 20 questions gives
		// "35.0%".
		unitInfo.wordrightrate = new DecimalFormat("0.0").format(wordrightcount * 100.0 / unitInfo.m_questionCount) + "%";
		// 更新三颗星星
		if (currentWord.readStars >= 3) {
			starView1.setImageResource(R.drawable.ic_star_on);
		} else {
			starView1.setImageResource(R.drawable.ic_star_off);
		}
		if (currentWord.writeStars >= 3) {
			starView2.setImageResource(R.drawable.ic_star_on);
		} else {
			starView2.setImageResource(R.drawable.ic_star_off);
		}
		// When both usage parts are -1, star 3 lights only if read and write both reached 3 stars.
		// Otherwise each usage part must be negative or at least 3. For example, useStarsA 4 with
		// useStarsB -1 lights it.
		if (currentWord.useStarsA == -1 && currentWord.useStarsB == -1) {
			if (currentWord.readStars < 3 || currentWord.writeStars < 3) {
				starView3.setImageResource(R.drawable.ic_star_off);
			} else {
				starView3.setImageResource(R.drawable.ic_star_on);
			}
		} else if ((currentWord.useStarsA < 0 || currentWord.useStarsA >= 3) && (currentWord.useStarsB < 0 || currentWord.useStarsB >= 3)) {
			starView3.setImageResource(R.drawable.ic_star_on);
		} else {
			starView3.setImageResource(R.drawable.ic_star_off);
		}
	}

}
