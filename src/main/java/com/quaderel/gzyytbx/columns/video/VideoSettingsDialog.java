/*
 * Shows a modal dialog for choosing subtitle text, audio source, continued reading and what
 * happens when a video ends. The constructor copies the caller's values into public fields,
 * preselects the matching controls and hands this dialog to the change listeners. OK writes the
 * fields to the app's shared preferences and reports them through the callback with code 1. Cancel
 * reports code 0 and saves nothing. Nothing appears until show() is called.
 */
package com.quaderel.gzyytbx.columns.video;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.CheckedChangeDispatcher;

/**
 	视频播放设置对话框
 */
public final class VideoSettingsDialog implements View.OnClickListener 
{
	/**
	 * Working copies of the four settings; they reach storage and the callback only when OK is
	 * pressed.
	 */
	public int textMode;
	public boolean originalSound;
	public boolean continueReading;
	public int completeMode;   //结束后处理模式

	public final View dialogView;
	public final Context context;
	public final Dialog dialog;
	public final PlaybackUpdateCallback callback;
	public VideoSettingsDialog(Context ctx,PlaybackUpdateCallback call,int txMode,boolean togglePlay,boolean keepText ,int OnCompeMode) 
	{
		this.context = ctx;
		this.callback = call;
		this.dialogView = View.inflate(ctx,R.layout.dialog_videosettings, null);
   		this.dialog = new Dialog(ctx,R.style.DialogTools);
   		Button btOK = (Button) dialogView.findViewById(R.id.btOK);
		Button btCancel = (Button) dialogView.findViewById(R.id.btCancel);
		RadioGroup rgText = (RadioGroup) dialogView.findViewById(R.id.rgText);
		RadioGroup rgVoice = (RadioGroup) dialogView.findViewById(R.id.rgVoice);
		RadioGroup rgOnComplete = (RadioGroup) dialogView.findViewById(R.id.rgOnComplete);
		CheckBox cbContinue = (CheckBox) dialogView.findViewById(R.id.cbContinue);

		textMode=txMode;
		completeMode=OnCompeMode;
		originalSound=togglePlay;
		continueReading=keepText;

		// Values other than 1 and 2, such as 0, select rbENZH; completeMode below falls back to
		// rbStop the same way.
		if(textMode==1)
		{
			rgText.check(R.id.rbEn);		
		}
		else if(textMode==2)
		{
			rgText.check(R.id.rbZh);
		}else 
		{
			rgText.check(R.id.rbENZH);
		}

		if(completeMode==1)
		{
			rgOnComplete.check(R.id.rbRecycle);
		}
		else if(completeMode==2)
		{
			rgOnComplete.check(R.id.rbPlayNext);
		}else 
		{
			rgOnComplete.check(R.id.rbStop);
		}
		if(originalSound) 
		{
			rgVoice.check(R.id.rbOrigin);
		} 
		else 
		{
			rgVoice.check(R.id.rbRecord);
		}
		cbContinue.setChecked(continueReading);
		// Listeners are attached only after the initial check calls, so presetting the controls
		// does not trigger them.
		rgText.setOnCheckedChangeListener(new RadioGroupCheckListener(this,0)); 
		rgOnComplete.setOnCheckedChangeListener(new RadioGroupCheckListener(this,1)); 
		rgVoice.setOnCheckedChangeListener(new RadioGroupCheckListener(this,2)); 
		cbContinue.setOnCheckedChangeListener(new CheckedChangeDispatcher(2,this));
		btOK.setOnClickListener(this);
		btCancel.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) 
	{    //按钮事件处理
		int id = v.getId();
		if(id == R.id.btOK) 
		{
			//保存当前总控变量
			SharedPreferences.Editor mEditor =context.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE).edit();
			mEditor.putInt("VideoShowTextMode", textMode); 
			mEditor.putInt("OnCompleteMode", completeMode);
			mEditor.putBoolean("VideoOriginalSound", originalSound);
			mEditor.putBoolean("VideoReadTextContinue", continueReading); 
			mEditor.apply();
			callback.onPlaybackUpdate(1,textMode,originalSound,continueReading,completeMode); 
			dialog.dismiss(); 
		}
		// Cancel reaches this block while the dialog is still showing, so it reports code 0 with
		// zeroed values and closes.
		if(dialog != null && dialog.isShowing()) 
		{
			callback.onPlaybackUpdate(0,0,false,false,0); 
			dialog.dismiss(); 
		}
	}

	public void show()  //弹窗见客动作
	{
		if(dialog!= null)
		{
			Window win = dialog.getWindow();
			if(win!=null)
			{
				win.setContentView(dialogView);
				// Width is 88 percent of the screen width: 1080 px gives 950 after truncation.
				// Since the dialog cannot be cancelled, the two buttons are the only way to close
				// it.
				win.setLayout((int)(MainApp.screenWidth *0.88),WindowManager.LayoutParams.WRAP_CONTENT);
				dialog.setCancelable(false);    //不可取消
				dialog.show(); 
			}
		}
	}
}
