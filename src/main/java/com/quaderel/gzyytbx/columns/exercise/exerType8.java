/*
 * Shows one speech-evaluation item and wires up its controls. onViewCreated takes the item at
 * unitInfo.StudyingIndex, or leaves for the book or start screen when that slot is missing. It
 * then fills in the texts, the prompt-audio and recording controls, any earlier score and the
 * navigation buttons. Its public fields are shared state for the listener objects it builds, each
 * of which is given this fragment. onDestroyView releases the player, recorder and auto-end timer,
 * and onServerResponse turns the reply to a mistake-book request into a toast.
 */
package com.quaderel.gzyytbx.columns.exercise;

import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.model.ExerciseRecord;
import audio.AudioRecorder;
import countdown.AddWordClickListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Screen for one speech-evaluation item. It works on the unit held in
 * MainApp.session.currentUnit, which is read once when the fragment is built. An _id of -400
 * means that unit is the mistake book.
 */
public class exerType8 extends HostFragment  {

	public LinearLayout shieldLayout;
	public ImageView audioIcon;
	public ImageView playRecordIcon,recordIcon;
	public TextView scoreText,commentText;
	public ImageView shield1,shield2,shield3,shield4,shield5;
	public Button nextButton,prevButton;
	
	public final UnitInfo unitInfo = MainApp.session.currentUnit;
	
	public LinearLayout scoreLayout;
	public TextView wordEn,recordText;
	public ImageView resultIcon;
	public ProgressBar scoreProgress;
	public ExerciseRecord currentItem;
	public boolean isEnabled,isRecording;
	public AudioRecorder audioRecorder;
	public MediaPlayer player;
	public AddWordClickListener autoEndTimer;
	/**
	 * countdownSeconds is the recording limit shown in the prompt and is derived from the question
	 * length in onViewCreated; recordCount is compared there with 3 to pick between the "no
	 * attempts left" text and the countdown text.
	 */
	public int recordCount,countdownSeconds;
	/**
	 * Matched against the sn of each server reply, so that a type-132 reply only produces a toast
	 * when it answers the request this screen is waiting for.
	 */
	public String pendingRequestTag;
	/**
	 * attemptCount is reset to 0 each time the item's view is built.
	 */
	public int pendingCount,attemptCount;

	@Nullable
	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = "ExerType8";
		return inflater.inflate(R.layout.fragment_exertype8, container, false);

	}

	@Override
	public final void onDestroyView() {
		// The player may still be null here because onViewCreated returns before creating it when
		// the current slot is out of range or empty.
		super.onDestroyView();

		// 停止并释放播放器
		if (player != null) {
			// The player is stopped only while it is playing, then released and nulled so it is
			// not released twice.
			if (player.isPlaying()) player.stop();
			player.release();
			player = null;
		}

		// 释放录音机资源
		if (audioRecorder != null) {
			audioRecorder.release();
			audioRecorder = null;
		}

		// The auto-end timer is cancelled and dropped so that it does not outlive the view it was
		// started for.
		if (autoEndTimer != null){
			autoEndTimer.cancel();
			autoEndTimer = null;
		}


	}

	/**
	 * Sends the fragment to the screen for the type of the item at pos; types 11 and 13 both go to
	 * id_exertype11 (so type 13 opens id_exertype11), and a type with no case, such as 10 or 12,
	 * leaves navigation unchanged.
	 */
	public static void navigateByType(exerType8 fragment, int pos) {
		switch (fragment.unitInfo.m_exerlist.get(pos).type) {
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

	@Override
	public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// 设置面包屑导航
		if (unitInfo._id == -400)	mainActivity.setBarTitles("错题本", "语音测评题");
		else	mainActivity.setBarTitles("同步练习", "语音测评题");


		// An index past the end or a null entry ends setup at once and returns to the mistake book
		// (_id -400) or the exercise start screen; this happens before the player is created,
		// which is why onDestroyView checks for null.
		if (unitInfo.StudyingIndex < unitInfo.m_exerlist.size()){
			currentItem = unitInfo.m_exerlist.get(unitInfo.StudyingIndex);
			if (currentItem == null) {
				if (unitInfo._id == -400) {
					mainActivity.navController.navigate(R.id.id_exerbook);
				} else {
					mainActivity.navController.navigate(R.id.id_exerstart);
				}
				return;
			}
		} else {
			if (unitInfo._id == -400) {
				mainActivity.navController.navigate(R.id.id_exerbook);
			} else {
				mainActivity.navController.navigate(R.id.id_exerstart);
			}
			return;
		}

		player = new MediaPlayer();

		// 初始化界面组件的成员变量
		TextView tvtitle,tvwordcn;

		tvtitle = rootView.findViewById(R.id.tvTitle);
		wordEn = rootView.findViewById(R.id.tvWorden);
		tvwordcn = rootView.findViewById(R.id.tvWordcn);
		audioIcon = rootView.findViewById(R.id.ivAudio0);
		prevButton = rootView.findViewById(R.id.btPre);
		nextButton = rootView.findViewById(R.id.btNxt);
		Button btGoback = rootView.findViewById(R.id.btGoback);
		shieldLayout = rootView.findViewById(R.id.llShield);
		scoreLayout = rootView.findViewById(R.id.llScore);
		RelativeLayout playrecordLayout = rootView.findViewById(R.id.rlPlayRecord);
		RelativeLayout recordLayout = rootView.findViewById(R.id.rlRecord);
		TextView tvplayrecord = rootView.findViewById(R.id.tvPlayrecordText);
		recordText = rootView.findViewById(R.id.tvRecordText);
		playRecordIcon = rootView.findViewById(R.id.ivPlayrecord);
		recordIcon = rootView.findViewById(R.id.ivRecord);
		scoreText = rootView.findViewById(R.id.tvScore);
		commentText = rootView.findViewById(R.id.tvComment);
		shield1 = rootView.findViewById(R.id.ivShield1);
		shield2 = rootView.findViewById(R.id.ivShield2);
		shield3 = rootView.findViewById(R.id.ivShield3);
		shield4 = rootView.findViewById(R.id.ivShield4);
		shield5 = rootView.findViewById(R.id.ivShield5);
		resultIcon = rootView.findViewById(R.id.ivIfdo);
		scoreProgress = rootView.findViewById(R.id.pbGetscore);

		// One audio listener serves both the prompt icon and the three recording-playback views;
		// each of those views carries its own file path as its tag.
		AudioToggleClickListener playInitAudioListener = new AudioToggleClickListener(this);
		ExerciseNavClickListener8 preNextListener = new ExerciseNavClickListener8(this);

		int itemCount;
		// 顶部导航栏的返回与菜单按钮
		rootView.findViewById(R.id.ivBack).setOnClickListener(new ExerciseStartClickListener(this));
		rootView.findViewById(R.id.ivMenu).setOnClickListener(new ExerType8MenuClickListener(this));

		itemCount = unitInfo.m_exerlist.size();

		// The counter is 1-based, so StudyingIndex 0 in a list of 10 items shows "1/10".
		tvtitle.setText(String.format(Locale.CHINESE, "同步测验（语音测评） %d/%d",
				unitInfo.StudyingIndex + 1,itemCount));

		// 调整上一题、下一题按钮的文本和可见性
		prevButton.setText("上一题");
		// The first item hides "previous" with INVISIBLE, so the button keeps its space in the
		// layout, and the last item relabels "next" as "结束" instead of "继续".
		if (unitInfo.StudyingIndex == 0)   prevButton.setVisibility(View.INVISIBLE);
		else   prevButton.setVisibility(View.VISIBLE);
		if (unitInfo.StudyingIndex == (itemCount - 1))   nextButton.setText("结束");
		else   nextButton.setText("继续");

		Space spGoback = rootView.findViewById(R.id.spGoback);
		// When m_Exerstate is 0, the return button and its spacer are removed from the layout;
		// otherwise both are shown and the button gets a finish listener.
		if (unitInfo.m_Exerstate == 0) {
			btGoback.setVisibility(View.GONE);
			spGoback.setVisibility(View.GONE);
		} else {
			btGoback.setVisibility(View.VISIBLE);
			spGoback.setVisibility(View.VISIBLE);
			btGoback.setOnClickListener(new ExerciseFinishClickListener(this));
		}

		int originalItemIndex = currentItem.exerciseId;
		Button btAddexercise = rootView.findViewById(R.id.btAddexercise);
		Drawable addDrawable;
		// In the mistake book the button offers removal with a remove icon; elsewhere it offers
		// adding with an add icon, and in both cases the item's exerciseId goes to the listener.
		if (unitInfo._id == -400) {
			btAddexercise.setText("移出错题本");
			addDrawable = getResources().getDrawable(R.drawable.ic_remove_word);
		} else {
			btAddexercise.setText("加入错题本");
			addDrawable = getResources().getDrawable(R.drawable.ic_add_word);
		}
		// setCompoundDrawables uses the drawable's own bounds, so they are set to a 24dp square
		// first; the icon is placed above the text.
		addDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
				getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
		btAddexercise.setCompoundDrawables(null, addDrawable,null,null);
		btAddexercise.setOnClickListener(new SubmitAnswerListener(this,originalItemIndex));


		prevButton.setOnClickListener(preNextListener);
		nextButton.setOnClickListener(preNextListener);

		String currentAudioPath,newRecordingAudioPath;
		String word = currentItem.question;

		// When the question is null, setup stops here, so the audio, score, record and completion
		// wiring below never runs for this item.
		if (word != null)	wordEn.setText(word);
		else	return;
		tvwordcn.setText(currentItem.text);

		attemptCount = 0;

		String audioFileName = currentItem.audioFile;
		// 原音频文件存在时启用发音按钮，否则禁用
		currentAudioPath = MainApp.filesDirPath + "/book" +
				MainApp.session.bookId + "/audio/" + audioFileName;
		File my_file = new File(currentAudioPath);
		if (my_file.exists() && my_file.isFile() && my_file.length() > 0) {
			audioIcon.setTag(currentAudioPath);
			audioIcon.setImageLevel(1);
			audioIcon.setOnClickListener(playInitAudioListener);
			audioIcon.setEnabled(true);
		} else {
			audioIcon.setImageLevel(0);
			audioIcon.setEnabled(false);
		}

		int paramIndex = currentItem.exerciseId;

		// The user's recording sits in the same folder as <userId>_<exerciseId>.wav; for example,
		// user 7 on exercise 42 gives 7_42.wav.
		newRecordingAudioPath = MainApp.filesDirPath + "/book"
				+ MainApp.session.bookId + "/audio/" + MainApp.settings.userId + "_" +
				paramIndex + ".wav";
		playrecordLayout.setTag(newRecordingAudioPath);
		playrecordLayout.setOnClickListener(playInitAudioListener);
		tvplayrecord.setTag(newRecordingAudioPath);
		tvplayrecord.setOnClickListener(playInitAudioListener);
		playRecordIcon.setOnClickListener(playInitAudioListener);
		playRecordIcon.setTag(newRecordingAudioPath);
		applyLocalImageLevel(playRecordIcon);

		recordCount = 0;

		// A score of 0 or more means the item was scored before. Three or more stars set the
		// result icon to level 1. percent is divided by 10 and formatted with English symbols, so
		// the decimal separator is always '.' and Double.parseDouble can read it back: a percent
		// of 87 gives 8.7, shown as "得分：8.7".
		if (currentItem.score >= 0) {
			if (currentItem.score >= 3) {
				resultIcon.setImageLevel(1);
			} else {
				resultIcon.setImageLevel(0);
			}
			float getscore = currentItem.percent / 10.0F;
			DecimalFormat df = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
			String onescore = df.format(getscore);
			String exerEvalLevel = BitmapUtils.getScoreComment(Double.parseDouble(onescore));

			commentText.setVisibility(View.VISIBLE);
			scoreProgress.setVisibility(View.INVISIBLE);
			onescore = "得分：" + onescore;
			scoreText.setText(onescore);
			commentText.setText(exerEvalLevel);

			// 按星级点亮小盾牌
			if (currentItem.score >= 1) {
				shield1.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield1.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (currentItem.score >= 2) {
				shield2.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield2.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (currentItem.score >= 3) {
				shield3.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield3.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (currentItem.score >= 4) {
				shield4.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield4.setImageResource(R.drawable.ic_shield_full_u);
			}
			if (currentItem.score >= 5) {
				shield5.setImageResource(R.drawable.ic_shield_full_d);
			} else {
				shield5.setImageResource(R.drawable.ic_shield_full_u);
			}

			shieldLayout.setVisibility(View.VISIBLE);

		} else {
			// 显示一个星级图标，表示空
			resultIcon.setImageLevel(2);
			// 隐藏得分与评语，设置layout为隐藏状态
			shieldLayout.setVisibility(View.INVISIBLE);
			scoreLayout.setVisibility(View.INVISIBLE);
			// 播放原题音频
			playInitAudioListener.onClick(audioIcon);
		}

		// The record listener is attached to both the record area and its text, so a tap on either
		// starts recording.
		ExerType8RecordClickListener recordListener = new ExerType8RecordClickListener(this);
		recordLayout.setOnClickListener(recordListener);
		recordText.setOnClickListener(recordListener);

		// 录音时长随单词长度增加
		countdownSeconds = ((word.length()) / 12 + 2);
		// recordCount was set to 0 above, so in this method the countdown prompt is the branch
		// that is taken.
		if (recordCount >= 3) {
			recordText.setText("您的录音机会已用完。");
		} else {
			String message = String.format(Locale.CHINESE,"点击录音，%d秒后自动结束",
					countdownSeconds);
			recordText.setText(message);
		}


		// 设置播放结束时的回调
		player.setOnCompletionListener(new CompletionHandler(9, this));

	}

	@Override
	public final void onServerResponse(int type, String sn, JSONArray jsonArray, String msg) {
		// Only a type-132 reply whose sn equals pendingRequestTag is handled. "OK" produces a
		// success toast; any other msg asks the user to retry, and the verb is "移出" or "添加"
		// depending on whether this is the mistake book.
		if (type == 132 && sn.equals(pendingRequestTag)) {
			String myaction;
			if (unitInfo._id == -400) 	myaction = "移出";
			else    myaction = "添加";

			if (msg.equals("OK")) 	msg = myaction + "错题本成功。";
			else	msg = "未能正确" + myaction + "错题本，请稍后再试。";

			Toast.makeText(mainActivity, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
