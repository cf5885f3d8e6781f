/*
 * Receives loaded bitmaps and audio results for AbdcMain. A bitmap goes to wordImage. An audio
 * path is stored as the tag of audio0Icon when type is 0, or of audio1Icon for any other type.
 * Progress updates are ignored.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.graphics.Bitmap;

import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;

/**
 * 刷新图片和音频按钮
 */

public final class AbdcUiUpdater implements AbdcViewCallback, BitmapCallback{
	public final int type;
	public final AbdcMain main;
	public AbdcUiUpdater(AbdcMain main, int type) {
		this.type=type;
		this.main=main;
	}
	@Override public void onBitmapReady(Bitmap bitmap) {
		main.wordImage.setImageBitmap(bitmap);
	}
	@Override public void onProgress(Integer... values) {
		switch(type){
			case 0:
				break;
		}
	}
	/**
	 * The tag is set only if the path still equals the current word's path, so a late result for
	 * an earlier word is dropped. audioPath must be non-null.
	 */
	@Override public void onResult(String audioPath) {
		//音频路径与当前单词的音频一致时才设置到对应图标上
		switch (type) {
			case 0:
				if(audioPath.equals(main.audio0Path))
					main.audio0Icon.setTag(main.audio0Path);
				break;
			default:
				if(audioPath.equals(main.audio1Path))
					main.audio1Icon.setTag(main.audio1Path);
			break;
		}
	}
		private void clearIcons(Integer... ids){
		}
		private void resetIcons(Integer... ids){
		}
}
