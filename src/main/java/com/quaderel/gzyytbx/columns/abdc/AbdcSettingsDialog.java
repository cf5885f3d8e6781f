/*
 * Builds a settings dialog with two switches, for letter sound and word animation. The switches
 * start from the values passed in. The OK button writes both values to the "WSGZYYTBXFiles"
 * preferences, and any button click closes the dialog. The caller must set the window content view
 * and show the dialog.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.quaderel.gzyytbx.R;

/**
 * 设置选项弹出框
 */

public final class AbdcSettingsDialog implements View.OnClickListener {
	/**
	 * These hold the switch values to be saved. They start from the constructor arguments, and OK
	 * writes whatever they hold at click time.
	 */
	public boolean letterSoundOn;
	public boolean wordAnimateOn;
	public final Context context;
	public final Dialog dialog;
	public final View contentView;
	public AbdcSettingsDialog(Context context, boolean lsound, boolean lanimate) {
		this.context=context;
		contentView= View.inflate(context, R.layout.dialog_abdcsettings, null);
		dialog = new Dialog(context, R.style.DialogTools);
		Button btOK = contentView.findViewById(R.id.btOK);
		Button btCancel = contentView.findViewById(R.id.btCancel);
		Switch swLetterSound = contentView.findViewById(R.id.swLetterSound);
		Switch swWordAnimate = contentView.findViewById(R.id.swWordAnimate);	
		letterSoundOn=lsound;
		wordAnimateOn=lanimate;
		swLetterSound.setChecked(letterSoundOn);
		swWordAnimate.setChecked(wordAnimateOn);
		// The listeners are attached only after setChecked, so setting the initial state does not
		// fire them.
		swLetterSound.setOnCheckedChangeListener(new CheckChangeListener(this, 0));
		swWordAnimate.setOnCheckedChangeListener(new CheckChangeListener(this, 1));
		btOK.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}
	@Override public void onClick(View view) {
		int id = view.getId();
		Dialog d=dialog;
		if (id == R.id.btOK) {
			SharedPreferences.Editor editor= context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles",
					Context.MODE_PRIVATE).edit();
			editor.putBoolean("AbdcLetterSound", letterSoundOn);
			editor.putBoolean("AbdcWordAnimate", wordAnimateOn);
			// apply() commits in memory at once and writes to disk asynchronously.
			editor.apply();
			d.dismiss();
		}
		// This closes the dialog for Cancel or any other click. After OK the dialog is already
		// dismissed, so isShowing() is false and it is not dismissed twice.
		if(d!=null && d.isShowing()){
			d.dismiss();
		}
	}
}
