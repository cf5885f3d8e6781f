/*
 * Receives DianduMain's loading, cover-image and sample events through one callback object. Each
 * loaded item advances a progress bar, and the last one closes the loading popup and starts
 * playback at record 0. A topic-9 sample result either opens the role picker or shows a short
 * toast.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.Window;
import android.widget.Toast;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.SampleListener;

public final class DianduCallback implements AbdcViewCallback, BitmapCallback, SampleListener{
	public final DianduMain main;

	public DianduCallback(DianduMain main) {
		this.main = main;
	}

	@Override
	public void onResult(String str) {  // 每加载完一项后的回调
		DianduMain tb = this.main;
		tb.loadedCount++;
		tb.loadingBar.setProgress(tb.loadedCount);
		if(tb.loadedCount>=tb.totalCount){
			if(tb.popupWindow!=null){
				tb.popupWindow.dismiss();
				tb.popupWindow = null;
				if(tb.records.size()>0) tb.playItem(0, true);
			}
		}
	}

	@Override
	public void onBitmapReady(Bitmap face) {
		main.sectionFace.setImageBitmap(face);
	}

	@Override
	public void onProgress(Integer... result) {}

	@Override
	public void onSamples(int[] samples, int topicCode) {
		// Topic codes other than 9 are ignored.
		if (topicCode == 9) {
			DianduMain parent = main;
			// A first sample of 0 leads to the role picker. An empty array, or any other first
			// value, leads to the toast instead; with no role keys nothing is shown.
			if (samples.length > 0 && samples[0] == 0) {
				if (parent.roleKeys != null && parent.roleKeys.size() > 0) {//有角色可选
					// 弹出角色选择对话框
					RoleSelectDialog unitDialog = new RoleSelectDialog(parent.mainActivity, parent.roleFilter, parent.roleKeys, new DianduCallback(parent));
					Dialog di = unitDialog.dialog;
					if (di != null && unitDialog.dialog.getWindow() != null) {
						Window window = unitDialog.dialog.getWindow();
						window.setContentView(unitDialog.contentView);
						// The width is 88% of MainApp.screenWidth, and the height is 90% of that
						// width.
						window.setLayout((int) (MainApp.screenWidth * 0.88), (int) (MainApp.screenWidth * 0.88 * 0.9));
						unitDialog.dialog.setCancelable(false);
						unitDialog.dialog.show();
					}
				}
			} else {
				Toast.makeText(parent.mainActivity, "没有录音权限，无法跟读。", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
