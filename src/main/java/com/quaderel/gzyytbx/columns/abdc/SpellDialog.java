/*
 * Builds a spelling dialog for one LessonRecord. It shows one blank per character of the word, the
 * meaning, the phonetic text and two audio icons that are enabled only when their files exist. It
 * also builds a centered grid of shuffled letter tiles: the word's distinct characters plus random
 * extra lowercase letters. The letter tiles share one LetterButtonTouchListener in mode 1, and the
 * clear, delete and OK buttons share another in mode 0. The dialog owns its MediaPlayer and a
 * dismiss listener. The caller must set the content view and show the dialog.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.CompletionHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.list.adapter.MediaPreparedListener;
import app.model.LessonRecord;
import app.countdown.TaskCountdown;

/**
 * 拼单词弹出框
 */

public final class SpellDialog implements View.OnClickListener {
	public int playState;
	/**
	 * Holds "_ " for each character; for example, "cat" gives "_ _ _ ". It stays empty when the
	 * word is empty.
	 */
	public String blanks;
	public final TextView wordView;
	public final TextView spyView;
	public final View contentView;
	public final Dialog dialog;
	public final MainActivity activity;
	public final LessonRecord wordInfo;
	public MediaPlayer mediaPlayer;
	public final TaskCountdown letterSpyListener;
	public SpellDialog(Context context, LessonRecord lessonRecord){
		// The context must be a MainActivity, or this cast throws ClassCastException.
		activity=(MainActivity) context;
		wordInfo=lessonRecord;
		contentView= View.inflate(context, R.layout.dialog_abdcspell, null);
		dialog = new Dialog(context, R.style.DialogTools);
		dialog.setOnDismissListener(new DialogDismissListener(1, this));
		Button button=contentView.findViewById(R.id.btBack);
		ScrollView scrollView=contentView.findViewById(R.id.svContent);
		button.setOnClickListener(this);
		scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollHeightLimiter(scrollView, 1));
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPreparedListener(3, this));
		mediaPlayer.setOnCompletionListener(new CompletionHandler(3, this));
		TextView en = contentView.findViewById(R.id.tvWorden);
		wordView=en; TextView cn=contentView.findViewById(R.id.tvWordcn);
		TextView phonetic=contentView.findViewById(R.id.tvPhonetic);
		ImageView audio0=contentView.findViewById(R.id.ivAudio0);
		ImageView audio1=contentView.findViewById(R.id.ivAudio1);
		LinearLayout letters=contentView.findViewById(R.id.llLetters);
		MediaErrorListener audioListener=new MediaErrorListener(this);
			blanks="";
		// The word must be non-null. When it is empty, no tiles are built and the word view shows
		// an empty string.
		int length = lessonRecord.word.length();
		if (length > 0) {
			StringBuilder strBuilder = new StringBuilder();
			List<String> letterList = new ArrayList<>();
			for (int i = 0; i < length; i++) {
				strBuilder.append("_ ");
				String oneWord = lessonRecord.word.substring(i, i + 1);
				// Each distinct character is kept once, in order of first appearance; for example,
				// "apple" gives a, p, l, e.
				if (!letterList.contains(oneWord)) {
					letterList.add(oneWord);
				}
			}
			blanks = strBuilder.toString();
			int disturb = MainApp.session.extraLetters;   //干扰字母数
			int letterSize = letterList.size() + disturb; //总计字符长度
			// This condition guarantees that at least disturb unused lowercase letters exist (for
			// disturb ≥ 0), so the random loop ends. For example, "apple" with 3 extra letters
			// gives 4+3=7, which is less than 23, so 3 new random letters are added. Otherwise
			// every missing letter from a to z is added.
			if (letterSize < 26 - disturb) {
				while (letterList.size() < letterSize) { //搜集总计字符
					String n = String.valueOf((char) (97 + (int) (26 * Math.random())));
					if (!letterList.contains(n)) {
						letterList.add(n);
					}
				}
			} else {
				for (int i = 0; i < 26; i++) {
					String n = String.valueOf((char) (97 + i));
					if (!letterList.contains(n)) {
						letterList.add(n);
					}
				}
			}
			Collections.shuffle(letterList);
			// This is the tile width plus its left and right margins, the space each tile takes in
			// a row.
			int width = context.getResources().getDimensionPixelSize(R.dimen.App_size_dp44) +
					context.getResources().getDimensionPixelSize(R.dimen.App_size_dp1) * 2;
			//计算单词按钮的宽度，再加上2个1dp，便于计算每行能放下的字母数，每行是横线均分屏幕宽度的
			int onLineButtonCount = (MainApp.screenWidth -
					context.getResources().getDimensionPixelSize(R.dimen.App_size_dp12) * 2) / width;//计算每行按键个数
			int rows = (int) Math.ceil((double) letterList.size() / onLineButtonCount);//按照每行个数评分字母分成的总行数
			// This spreads the tiles evenly over the rows. For example, 17 tiles at 7 per row give
			// 3 rows, so a new row starts every 6 tiles, giving 6,6,5 rather than 7,7,3.
			int newLineBegin = (int) Math.ceil((double) letterList.size() / rows);//重新按照行数车均分，避免每行按键个数不一致
			LinearLayout layout = null;
			LetterButtonTouchListener letterOnTouchListener = new LetterButtonTouchListener(this, 1);
			for (int i = 0; i < letterList.size(); i++) {
				// Since i=0 always starts a row, layout is never null when tiles are added.
				if (i % newLineBegin == 0) {
					layout = new LinearLayout(context);
					layout.setOrientation(LinearLayout.HORIZONTAL);
					layout.setGravity(Gravity.CENTER);
					LinearLayout.LayoutParams lparams  = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					lparams.gravity=Gravity.CENTER;
					layout.setLayoutParams(lparams);
					letters.addView(layout);
				}
				TextView item = new TextView(context);
				item.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams xparams  = new LinearLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.App_size_dp44),
						context.getResources().getDimensionPixelSize(R.dimen.App_size_dp44));
				xparams.gravity=Gravity.CENTER;
				xparams.setMargins(context.getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
						context.getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
						context.getResources().getDimensionPixelSize(R.dimen.App_size_dp1),
						context.getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
				item.setLayoutParams(xparams);
				item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				item.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
				item.setText(letterList.get(i));
				item.setTextColor(context.getResources().getColor(R.color.colorLightBlack));
				item.setBackgroundResource(R.drawable.gradual_blue);
				item.setOnTouchListener(letterOnTouchListener);
				layout.addView(item);
			}
		}
		en.setText(blanks);
		// Each '|' in the meaning becomes a line break, so "a|b" displays on two lines. The
		// meaning must be non-null.
		String html = wordInfo.meaning.replace("|", "<br>");
		Spanned spanned = Html.fromHtml(html);
		cn.setText(spanned);
		phonetic.setText(wordInfo.phonetic);
		String audioFile = MainApp.filesDirPath + "/book" + MainApp.session.bookId +
				"/audio/" + wordInfo.audioFile;
		File file = new File(audioFile);
		// The icon is enabled, set to image level 1 and given its path as tag only for a non-empty
		// regular file. Otherwise it stays disabled at level 0 with no tag.
		if (file.exists() && (file.isFile() && file.length() > 0)) {
			audio0.setTag(audioFile);
			audio0.setImageLevel(1);
			audio0.setOnClickListener(audioListener);
			audio0.setEnabled(true);
		} else {
			audio0.setImageLevel(0);
			audio0.setEnabled(false);
		}
		audioFile = MainApp.filesDirPath + "/book" + MainApp.session.bookId +
				"/audio/" + wordInfo.altAudioFile;
		file = new File(audioFile);
		if (file.exists() && (file.isFile() && file.length() > 0)) {
			audio1.setTag(audioFile);
			audio1.setImageLevel(1);
			audio1.setOnClickListener(audioListener);
			audio1.setEnabled(true);
		} else {
			audio1.setImageLevel(0);
			audio1.setEnabled(false);
		}
		LetterButtonTouchListener dbListener=new LetterButtonTouchListener(this, 0);
		Button dbClear = contentView.findViewById(R.id.btClear);
		Button dbDel = contentView.findViewById(R.id.btDel);
		Button dbOK = contentView.findViewById(R.id.btOK);
		dbClear.setText("清空");
		dbOK.setText("确定");
		dbDel.setText("删除");
		dbClear.setOnTouchListener(dbListener);
		dbDel.setOnTouchListener(dbListener);
		dbOK.setOnTouchListener(dbListener);
		spyView = contentView.findViewById(R.id.tvSpy);
		spyView.setOnClickListener(new PeekClickListener(this));
		letterSpyListener = new TaskCountdown(3, this);
	}
	@Override public void onClick(View view) {
		int id = view.getId();
		Dialog d=dialog;
		// Only the back button is handled. Dismissing the dialog fires the DialogDismissListener
		// registered in the constructor.
		if (id == R.id.btBack) {
			d.dismiss();
		}
	}
}
