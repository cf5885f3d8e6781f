/*
 * Shows one word of the current study unit for pronunciation practice: its text, meaning,
 * phonetic, word and sentence audio, the user's own recording and score stars. The constructor
 * takes the unit from MainApp.session, and onViewCreated clamps the unit's StudyingIndex, binds
 * the views and hands this fragment to separate click and completion listener objects, which is
 * why the players, timer, icons and recordSeconds are public fields. In study mode 1 it starts
 * playback at once. onServerResponse reports the add or remove vocabulary request matched by
 * requestTag, computeScores rolls per-word scores into unit totals and the three stars, and
 * onDestroyView releases the player, recorder and timer.
 */
package com.quaderel.gzyytbx.columns.word;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener;
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import audio.AudioRecorder;
import countdown.AddWordClickListener;
import app.model.WordEntry;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class WordRead extends HostFragment
{
	public int currentState;
	
	/**
	 * Fixed at construction, so this fragment keeps the unit that was current when it was created,
	 * even if the session later moves to another unit.
	 */
	public final UnitInfo currentUnit;
	/**
	 * Raw list whose elements are cast to WordEntry wherever they are read.
	 */
	public final ArrayList wordList;
	
	public int currentAudioIndex;// 播放标记

	// 操作对象
	public MediaPlayer mediaPlayer;
	public AudioRecorder speechPlayer; // 录音播放器
	public AddWordClickListener autoStopTimer;// 自动停止录音的控制器

	// 控件
	public TextView wordEnText;
	public ImageView wordAudioIcon;
	public ImageView sentenceAudioIcon;
	public ImageView recordIcon;
	public ImageView playRecordIcon;
	public TextView recordText;
	public TextView commentText;
	public TextView scoreText;
	public ImageView scoreShield1;
	public ImageView scoreShield2;
	public ImageView scoreShield3;
	public ImageView scoreShield4;
	public ImageView scoreShield5;
	public Button previousButton;
	public Button nextButton;
	public LinearLayout shieldLayout;
	public LinearLayout scoreLayout;
	public LinearLayout historyScoreLayout;
	public TextView historyScoreText;
	
	public ImageView starIcon1;
	public ImageView starIcon2;
	public ImageView starIcon3;

	// 数据对象
	public WordEntry currentWord;// 当前单词
	/**
	 * Set in onViewCreated from the word length and shown in the record prompt.
	 */
	public int recordSeconds;// 录音时间
	public boolean recordingStarted;//是否录音开始了
	public boolean recordingStopped;
	// 数据请求对象
	public String requestTag;

	/**
	 * MainApp.session.currentUnit must already be set when the fragment is constructed, because
	 * its word list is read here.
	 */
	public WordRead()
	{
		currentUnit = MainApp.session.currentUnit;
		wordList = currentUnit.m_wordlist;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		title = "WordRead";
		return inflater.inflate(R.layout.fragment_wordread, container, false);
	}

	/**
	 * Playback is stopped only while playing before release. Setting the fields to null lets these
	 * same checks skip them if the method runs again, and cancelling the timer keeps it from
	 * firing after the view is gone.
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView();

		// 下面是清理控件，为了释放空间
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (speechPlayer != null) {
			speechPlayer.release();
			speechPlayer = null;
		}
		if(autoStopTimer != null) {
			autoStopTimer.cancel();
			autoStopTimer = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainActivity.setBarTitles(MainApp.session.bookName, MainApp.session.bookName);
		
		// 当前学习索引超出范围则跳转到第一个
		if (currentUnit.StudyingIndex >= wordList.size()) {
			currentUnit.StudyingIndex = 0;
		}

		mediaPlayer = new MediaPlayer();

		TextView tvTitle = rootView.findViewById(R.id.tvTitle);
		wordEnText = rootView.findViewById(R.id.tvWorden);
		TextView wordCnText = rootView.findViewById(R.id.tvWordcn);
		TextView tvPhonetic = rootView.findViewById(R.id.tvPhonetic);
		final TextView tvSource = rootView.findViewById(R.id.tvWordfrom);
		wordAudioIcon = rootView.findViewById(R.id.ivAudio0);
		sentenceAudioIcon = rootView.findViewById(R.id.ivAudio1);
		final RelativeLayout rlPlayRecord = rootView.findViewById(R.id.rlPlayRecord);
		final RelativeLayout rlRecord = rootView.findViewById(R.id.rlRecord);
		final TextView tvPlayRecordText = rootView.findViewById(R.id.tvPlayrecordText);
		recordText = rootView.findViewById(R.id.tvRecordText);
		playRecordIcon = rootView.findViewById(R.id.ivPlayrecord);
		recordIcon = rootView.findViewById(R.id.ivRecord);
		scoreText = rootView.findViewById(R.id.tvScore);
		commentText = rootView.findViewById(R.id.tvComment);
		scoreShield1 = rootView.findViewById(R.id.ivShield1);
		scoreShield2 = rootView.findViewById(R.id.ivShield2);
		scoreShield3 = rootView.findViewById(R.id.ivShield3);
		scoreShield4 = rootView.findViewById(R.id.ivShield4);
		scoreShield5 = rootView.findViewById(R.id.ivShield5);
		previousButton = rootView.findViewById(R.id.btPre);
		nextButton = rootView.findViewById(R.id.btNxt);
		shieldLayout = rootView.findViewById(R.id.llShield);
		scoreLayout = rootView.findViewById(R.id.llScore);
		historyScoreLayout = rootView.findViewById(R.id.llHisScore);
		historyScoreText = rootView.findViewById(R.id.tvHisScore);
		LinearLayout starLayout = rootView.findViewById(R.id.llStar);
		starIcon1 = rootView.findViewById(R.id.ivStar1);
		starIcon2 = rootView.findViewById(R.id.ivStar2);
		starIcon3 = rootView.findViewById(R.id.ivStar3);

		currentWord = (WordEntry) wordList.get(currentUnit.StudyingIndex);
		this.mainActivity.setBarTitles(currentUnit.unitname, currentWord.word);

		// 先定义监听器，后面开始绑定
		final WordReadPlayClickListener playClickListener = new WordReadPlayClickListener(this);
		WordReadNavigationClickListener jumpClickListener = new WordReadNavigationClickListener(this);

		rootView.findViewById(R.id.ivBack).setOnClickListener(new WordReadBackClickListener(this));
		rootView.findViewById(R.id.ivMenu).setOnClickListener(new BookItem(this));

		int count = currentUnit.wordcount;
		// An _id of -100 marks the vocabulary book. The position is 1-based over wordcount, not
		// the list size: index 4 with wordcount 20 gives "第5/20个".
		String format = (currentUnit._id == -100 ? "单词本-读音（第%d/%d个）" : "读音（第%d/%d个）");
		tvTitle.setText(String.format(Locale.CHINESE, format, currentUnit.StudyingIndex + 1, count));

		if (currentUnit.StudyingIndex == 0) {
			previousButton.setVisibility(View.INVISIBLE);
		} else {
			previousButton.setVisibility(View.VISIBLE);
		}

		// 判断是否是自动播放模式
		if(MainApp.settings.studyMode == 1){
			if (currentUnit.StudyingIndex == count - 1) {
				nextButton.setText("结束");
			} else {
				nextButton.setText("下一个");
			}
		}else {
			nextButton.setText("继续");
		}

		previousButton.setOnClickListener(jumpClickListener);
		nextButton.setOnClickListener(jumpClickListener);

		final Button btAddword = rootView.findViewById(R.id.btAddword);
		Drawable drawable;
		if (currentUnit._id == -100) {
			btAddword.setText("移出单词本");
			drawable = getResources().getDrawable(R.drawable.ic_remove_word);
		} else {
			btAddword.setText("加入单词本");
			drawable = getResources().getDrawable(R.drawable.ic_add_word);
		}
		// setCompoundDrawables draws using the drawable's own bounds, so they are set to a 24dp
		// square first.
		int tmp = getResources().getDimensionPixelSize(R.dimen.App_size_dp24);
		drawable.setBounds(0, 0, tmp, tmp);
		btAddword.setCompoundDrawables(null, drawable, null, null);
		btAddword.setOnClickListener(new WordReadRequestClickListener(this));

		wordEnText.setText(currentWord.word);
		// The stored meaning separates lines with "|", which become <br> for Html.fromHtml.
		String mean = currentWord.meaning.replace("|", "<br>");
		wordCnText.setText(Html.fromHtml(mean));
		tvPhonetic.setText(currentWord.phonetic);
		// Integer division adds one second per full 12 characters: "apple" gives 2 seconds, a
		// 25-character phrase gives 4.
		recordSeconds = 2 + currentWord.word.length() / 12;
		recordText.setText(String.format(Locale.CHINESE,"点击录音，%d秒后自动结束", recordSeconds));
		
		// The vocabulary book has no scoring, so stars and the best score are hidden. Normal units
		// show stars and recompute the unit totals, which also sets the star images.
		if(currentUnit._id == -100){//是单词本，没有得分
			starLayout.setVisibility(View.GONE);
			historyScoreLayout.setVisibility(View.GONE);
			tvSource.setVisibility(View.INVISIBLE);
		}//是正常语句
		else{
			starLayout.setVisibility(View.VISIBLE);
			tvSource.setVisibility(View.GONE);
			
			if(currentWord.readStars > 0){
				String mark = "本人最高得分：";
				DecimalFormat df = new DecimalFormat("0.0");
				// readScore is divided by 10 and shown with one decimal, so 85 is shown as "8.5".
				mark += df.format(currentWord.readScore / 10.0f);
				historyScoreText.setText(mark);
				historyScoreLayout.setVisibility(View.VISIBLE);
			}else{
				historyScoreLayout.setVisibility(View.GONE);
				
			}
			computeScores();
		}
		currentAudioIndex = 0;

		// 准备单词发音
		String filePath = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + currentWord.audioFile;
		// 判断文件是否存在
		File file = new File(filePath);
		if (file.exists() && file.isFile() && file.length() > 0) {
			wordAudioIcon.setTag(filePath);
			wordAudioIcon.setImageLevel(1);
			wordAudioIcon.setOnClickListener(playClickListener);
			wordAudioIcon.setEnabled(true);
		} else {
			wordAudioIcon.setImageLevel(0);
			wordAudioIcon.setEnabled(false);
		}

		// 准备句子发音
		filePath = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + currentWord.secondAudioFile;
		file = new File(filePath);
		if (file.exists() && file.isFile() && file.length() > 0) {
			sentenceAudioIcon.setTag(filePath);
			sentenceAudioIcon.setImageLevel(1);
			sentenceAudioIcon.setOnClickListener(playClickListener);
			sentenceAudioIcon.setEnabled(true);
		} else {
			sentenceAudioIcon.setImageLevel(0);
			sentenceAudioIcon.setEnabled(false);
		}

		// 准备录音
		filePath = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/audio/" + MainApp.settings.userId + '_' + currentWord.wordId
				+ ".wav";
		file = new File(filePath);
		if (file.exists() && file.isFile() && file.length() > 0) {
			playRecordIcon.setImageLevel(1);
		} else {
			playRecordIcon.setImageLevel(0);
		}
		rlPlayRecord.setTag(filePath);
		rlPlayRecord.setOnClickListener(playClickListener);
		tvPlayRecordText.setTag(filePath);
		tvPlayRecordText.setOnClickListener(playClickListener);
		playRecordIcon.setOnClickListener(playClickListener);
		playRecordIcon.setTag(filePath);

		rlRecord.setOnClickListener(new RecordAudioClickListener(this));

		// 设置监听器
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this,recordText.getText().toString(), 3));
		this.shieldLayout.setVisibility(View.INVISIBLE);
		this.scoreLayout.setVisibility(View.INVISIBLE);
		
		//自动播放
		if (MainApp.settings.studyMode == 1) {
			if (wordAudioIcon.isEnabled()) {
				playClickListener.onClick(wordAudioIcon);
			} else if (sentenceAudioIcon.isEnabled()) {
				playClickListener.onClick(sentenceAudioIcon);
			}
		}
	}

	@Override
	public final void onServerResponse(int tag,String requestTag,JSONArray outParam,String response) {

		// Only responses with tag 72 whose request tag matches the one stored for this fragment
		// are handled. Any other response is ignored.
		if (tag == 72 && requestTag.equals(this.requestTag)) { //添加/删除单词本

			String action = "添加";
			if(currentUnit._id == -100) {
				action = "移出";
			}
			String word = currentWord.word;

			String text;
			// Only an exact "OK" counts as success and sets session.wordAdded. Any other text
			// shows the retry message.
			if(response.equals("OK")){
				MainApp.session.wordAdded = true;
				text = action + "单词“" + word + "”成功。";
			}else{
				text = "未能正确"+action+"单词“"+word+"，请稍后再试。";
			}
			Toast.makeText(this.mainActivity, text, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Returns early for any negative unit id, not just -100. Otherwise it scans every word once,
	 * writes donecount, average scores, wrong count and right rate into the unit, then sets the
	 * three stars for the current word.
	 */
	public final void computeScores() {
		if (currentUnit._id < 0) {// 单词本
			return;
		}
		int donecount = 0;
		double usescore = 0;
		double readscore = 0;
		double writescore = 0;
		int rightcount = 0;
		int wrongcount = 0;
		int totalcount = currentUnit.wordcount;
		WordEntry item;
		for (int i = 0; i < currentUnit.m_wordlist.size(); i++) {
			item = (WordEntry) currentUnit.m_wordlist.get(i);
			// A word is done when reading and writing both exceed 2 and each use score is either
			// -1 (no such question) or above 2.
			if (item.readScore > 2 && item.writeScore > 2 && (item.useScoreA == -1 || item.useScoreA > 2)
					&& (item.useScoreB == -1 || item.useScoreB > 2)) {// 该词例全部ok，完成数 ++
				donecount++;
			}
			if (item.readScore > 0) {
				readscore += item.readScore;
			}
			if (item.writeScore > 0) {
				writescore += item.writeScore;
			}
			// Only positive scores are summed, so -1 markers for missing questions do not lower
			// the totals.
			if (item.useScoreA > 0) {
				usescore += item.useScoreA;
			}
			if (item.useScoreB > 0) {
				usescore += item.useScoreB;
			}
			if (item.readStars > 2) {
				rightcount++;
			}
			if (item.writeStars > 2) {
				rightcount++;
			}
			if (item.useStarsA > 2) {
				rightcount++;
			}
			if (item.useStarsB > 2) {
				rightcount++;
			}
			// A question counts as wrong once attempted (score 0 or more) with fewer than 3 stars.
			if (item.readScore >= 0 && item.readStars < 3) {
				wrongcount++;
			}
			if (item.writeScore >= 0 && item.writeStars < 3) {
				wrongcount++;
			}
			if (item.useScoreA >= 0 && item.useStarsA < 3) {
				wrongcount++;
			}
			if (item.useScoreB >= 0 && item.useStarsB < 3) {
				wrongcount++;
			}
		}

		currentUnit.donecount = donecount;
		if (totalcount > 0) {
			// Averages over wordcount and divides by 10: four words with reading scores summing to
			// 320 give 320/4/10 = 8.
			currentUnit.readscore = (int) (readscore / totalcount / 10.0);
			currentUnit.writescore = (int) (writescore / totalcount / 10.0);
		} else {
			currentUnit.readscore = 0;
			currentUnit.writescore = 0;
		}
		// Use questions are those left after one reading and one writing question per word. For 30
		// questions and 10 words that leaves 10, so a use sum of 700 gives 7.
		if (currentUnit.m_questionCount - 2 * totalcount > 0) {
			currentUnit.usescore = (int) (usescore / (currentUnit.m_questionCount - 2 * totalcount) / 10.0);
		} else {
			currentUnit.usescore = 0;
		}
		currentUnit.wordwrongcount = wrongcount;
		DecimalFormat df = new DecimalFormat("0.0");
		// Right answers over all questions, one decimal: 15 of 30 gives "50.0%".
		currentUnit.wordrightrate = df.format(rightcount * 100.0 / currentUnit.m_questionCount) + "%";
		// 设置五角星
		if (currentWord.readStars >= 3) {
			this.starIcon1.setImageResource(R.drawable.ic_star_on);
		} else {
			this.starIcon1.setImageResource(R.drawable.ic_star_off);
		}
		if (currentWord.writeStars >= 3) {
			this.starIcon2.setImageResource(R.drawable.ic_star_on);
		} else {
			this.starIcon2.setImageResource(R.drawable.ic_star_off);
		}
		// The third star covers use questions. With none (both -1), it is lit once reading and
		// writing both have 3 stars. Otherwise each use star must be 3 or more or negative.
		if ((currentWord.useStarsA == -1 && currentWord.useStarsB == -1 && currentWord.readStars >= 3 && currentWord.writeStars >= 3)
				|| (!(currentWord.useStarsA == -1 && currentWord.useStarsB == -1)
						&& (currentWord.useStarsA < 0 || currentWord.useStarsA >= 3)
						&& (currentWord.useStarsB < 0 || currentWord.useStarsB >= 3))) {
			this.starIcon3.setImageResource(R.drawable.ic_star_on);
		} else {
			this.starIcon3.setImageResource(R.drawable.ic_star_off);
		}
	}

}
