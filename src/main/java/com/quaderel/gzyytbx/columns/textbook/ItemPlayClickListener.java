/*
 * Builds the playback-settings dialog from the values passed in and leaves showing it to the
 * caller, which must set contentView on the dialog window first. Each control gets a child
 * listener that receives this object and an index. The public fields hold the working values that
 * onClick reads. The OK button writes those fields to shared preferences and reports them through
 * the callback with code 1. The cancel path reports code 0 with zeroed values.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;

import java.util.Locale;

/**
 * 播放设置对话框：确定时保存设置并通过回调通知。
 */
public final class ItemPlayClickListener implements View.OnClickListener {

	public final Dialog dialog;
	public final View contentView;
	public final Context context;
	public final MultiCallbackAdapter callback;
	public int speed;
	public int readTime;
	public int textMode;
	public int loopMode;
	public boolean showDetail;
	public boolean readContinue;
	public boolean originalSound;

	public ItemPlayClickListener(Context context, final MultiCallbackAdapter callback, int speed, int readTime, int textMode, int loopMode, boolean originalSound, boolean showDetail, boolean readContinue) {
		this.context = context;
		this.callback = callback;

		contentView = View.inflate(context,R.layout.dialog_textsettings,null);
		dialog = new Dialog(context, R.style.DialogTools);
		Button btSure = contentView.findViewById(R.id.btOK);
		Button btCancel = contentView.findViewById(R.id.btCancel);
		SeekBar sbSpeed = contentView.findViewById(R.id.sbSpeed);
		TextView tvSpeed = contentView.findViewById(R.id.tvSpeed);
		SeekBar sbReadTime = contentView.findViewById(R.id.sbReadTime);
		TextView tvReadTime = contentView.findViewById(R.id.tvReadTime);
		RadioGroup rgText = contentView.findViewById(R.id.rgText);
		RadioGroup rgVoice = contentView.findViewById(R.id.rgVoice);
		RadioGroup rgLoop = contentView.findViewById(R.id.rgLoop);
		CheckBox cbShowDetail = contentView.findViewById(R.id.cbDetail);
		CheckBox cbReadContinue = contentView.findViewById(R.id.cbContinue);
		this.speed = speed;
		this.readTime = readTime;
		this.textMode = textMode;
		this.loopMode = loopMode;
		this.originalSound = originalSound;
		this.showDetail = showDetail;
		this.readContinue = readContinue;
		// The seek bar starts at speed 3, so speed 10 maps to progress 7 and progress 0 means
		// speed 3.
		sbSpeed.setProgress(this.speed - 3);
		// Speed is stored in tenths, so 10 displays as 1.0 and 15 as 1.5.
		String tmp1 = String.format(Locale.CHINESE,"语速：%.1f",(double) (this.speed/10D));
		// Seven bands choose the suffix: below 6, 6–7, 8–9, exactly 10, 11–12, 13–15, and 16 or
		// more. For example, 12 fails every test up to speed<13 and gets the fifth label.
		if(this.speed<6)
			tmp1 += " 很慢";
		else if(this.speed<8)
			tmp1 += " 较慢";
		else if(this.speed<10)
			tmp1 += " 稍慢";
		else if(this.speed==10)
			tmp1 += " 正常";
		else if(this.speed<13)
			tmp1 += " 稍快";
		else if(this.speed<16)
			tmp1 += " 较快";
		else
			tmp1 += " 很快";
		tvSpeed.setText(tmp1);
		// Read time starts at 1 second, so 1 maps to progress 0.
		sbReadTime.setProgress(this.readTime - 1);
		tvReadTime.setText(String.format(Locale.CHINESE,"跟读预留时长：%d秒",this.readTime));
		// Mode 2 checks rbZh and 1 checks rbEn. Any other value, including 0 or a stray number,
		// falls through to rbENZH.
		if(this.textMode==2)
			rgText.check(R.id.rbZh);
		else if (this.textMode==1)
			rgText.check(R.id.rbEn);
		else
			rgText.check(R.id.rbENZH);
		// Loop mode 1 checks rbUnit and 2 checks rbBook. Every other value selects rbSection.
		if(this.loopMode==1)
			rgLoop.check(R.id.rbUnit);
		else if(this.loopMode==2)
			rgLoop.check(R.id.rbBook);
		else
			rgLoop.check(R.id.rbSection);
		if(this.originalSound)
			rgVoice.check(R.id.rbOrigin);
		else
			rgVoice.check(R.id.rbRecord);
		cbShowDetail.setChecked(this.showDetail);
		cbReadContinue.setChecked(this.readContinue);
		// The trailing index tells a shared listener class which of its controls it serves, so
		// these numbers must match what those classes expect.
		sbSpeed.setOnSeekBarChangeListener(new PlaybackSeekListener(this, tvSpeed, 0));
		sbReadTime.setOnSeekBarChangeListener(new PlaybackSeekListener(this, tvReadTime, 1));
		rgText.setOnCheckedChangeListener(new AudioClickListener4(this, 0));
		rgLoop.setOnCheckedChangeListener(new AudioClickListener4(this, 1));
		rgVoice.setOnCheckedChangeListener(new AudioClickListener4(this, 2));
		cbShowDetail.setOnCheckedChangeListener(new CheckedStateListener(this, 0));
		cbReadContinue.setOnCheckedChangeListener(new CheckedStateListener(this, 1));
		btSure.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btOK) {
			// The file name and keys below must match wherever these settings are read back.
			// apply() writes in the background and returns at once.
			SharedPreferences settings = context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = settings.edit();
			ed.putInt("TextSpeed", speed);
			ed.putInt("ReadTime", readTime);
			ed.putInt("ShowTextMode", textMode);
			ed.putInt("LoopMode", loopMode);
			ed.putBoolean("OriginalSound", originalSound);
			ed.putBoolean("ShowTextDetail", showDetail);
			ed.putBoolean("ReadTextContinue", readContinue);
			ed.apply();
			// Code 1 marks a confirmed change carrying the new values. The cancel branch sends
			// code 0 instead.
			callback.applyPlaybackSettings(1,speed,readTime,textMode,loopMode,originalSound,showDetail,readContinue);
			dialog.dismiss();
		}
		// Cancel, or any click while the dialog is still up, reports code 0 with all values zeroed
		// and closes the dialog.
		if (dialog != null && dialog.isShowing()) {
			callback.applyPlaybackSettings(0,0,0,0,0,false,false,false);
			dialog.dismiss();
		}
	}

}
