/*
 * Shows and edits three playback settings: speed, which text to show and whether to use the
 * original or the recorded sound. The constructor loads the given values into a seek bar and two
 * radio groups, and listeners write the user's changes back into the public fields. OK saves the
 * fields to SharedPreferences and reports them through the ConfirmActionListener with code 1;
 * Cancel reports code 0.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

import app.dispatch.ConfirmActionListener;
import app.settings.SeekBarListener;

import java.util.Locale;

public final class DianduSettingsDialog implements View.OnClickListener {
	public final Dialog dialog;

	public final View contentView;
	
	public final ConfirmActionListener callback;
	public final Context appContext;
	/**
	 * Speed is in tenths of normal, so 10 is shown as 1.0.
	 */
	public int speed;
	/**
	 * The value 1 selects rbEn, 2 selects rbZh, and anything else selects rbENZH;
	 * SettingsRadioListener maps these back the same way.
	 */
	public int showChinese;
	public boolean originalSound;
	
	public DianduSettingsDialog(Context ctx, ConfirmActionListener ui, int s, int en, boolean oS) {
		appContext = ctx;
		callback = ui;

		contentView = View.inflate(ctx, R.layout.dialog_diandusettings, null);
        dialog = new Dialog(ctx,R.style.DialogTools);
        
        Button btOK, btCancel;
        btOK = contentView.findViewById(R.id.btOK);
        btCancel = contentView.findViewById(R.id.btCancel);
        
        SeekBar sbSpeed = contentView.findViewById(R.id.sbSpeed);    
        TextView tvSpeed = contentView.findViewById(R.id.tvSpeed);   
        
        RadioGroup rgText, rgVoice;
        rgText = contentView.findViewById(R.id.rgText);
        rgVoice = contentView.findViewById(R.id.rgVoice);
        
        speed = s;
        showChinese = en;
        originalSound = oS;
        
        // The seek bar is offset by 3, so a speed of 3 is progress 0 and a speed of 10 is progress
        // 7.
        sbSpeed.setProgress(speed-3);
        
        // For example, a speed of 7 gives "0.7" followed by the second band's word, because it is
        // at least 6 but below 8. Exactly 10 is the only value that gets the "normal" word.
        String str = String.format(Locale.CHINESE,"语速：%.1f", speed/10d);
        if(speed<6) str+=" 很慢";
        else if(speed<8) str+=" 较慢";
        else if(speed<10) str+=" 稍慢";
        else if(speed==10) str+=" 正常";
        else if(speed<13) str+=" 稍快";
        else if(speed<16) str+=" 较快";
        else str+=" 很快";
        tvSpeed.setText(str);
        
        if(showChinese==1) rgText.check(R.id.rbEn);
        else if(showChinese==2) rgText.check(R.id.rbZh);
        else rgText.check(R.id.rbENZH);
        
        if(originalSound) rgVoice.check(R.id.rbOrigin);
        else rgVoice.check(R.id.rbRecord);
        
        // The seek bar, with mode 2, and both radio listeners write into this object's fields, so
        // onClick reads whatever the user last changed.
        sbSpeed.setOnSeekBarChangeListener(new SeekBarListener(this, tvSpeed, 2));
        rgText.setOnCheckedChangeListener(new SettingsRadioListener(this, 0));
        rgVoice.setOnCheckedChangeListener(new SettingsRadioListener(this, 1));
        btOK.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		int id = v.getId();
		ConfirmActionListener ui = this.callback;
		Dialog dialog = this.dialog;
		if (id == R.id.btOK) {
			// The values are saved under the Diandu2 keys in the "WSGZYYTBXFiles" preferences
			// file. apply() writes in the background before the callback runs.
			SharedPreferences sharedPref = appContext.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putInt("Diandu2Speed", speed);
			editor.putInt("Diandu2ShowCN", showChinese);
			editor.putBoolean("Diandu2OriginalSound", originalSound);
			editor.apply();
			ui.onConfirmAction(1, speed, showChinese, originalSound);

			dialog.dismiss();
		}
		// A click on Cancel, or on any view other than btOK, ends up here: it reports code 0 with
		// zeroed values and closes the dialog.
		if(dialog!=null&&dialog.isShowing()) {
			ui.onConfirmAction(0, 0, 0,false); 
			dialog.dismiss();
		}
	}
}
