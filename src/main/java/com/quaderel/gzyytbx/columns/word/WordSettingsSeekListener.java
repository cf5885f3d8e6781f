/*
 * Shows and stores the value of one of two settings seek bars. Kind 0 sets the pause between
 * readings and any other kind sets the repeat count. Both write straight into the dialog's fields
 * on every progress change.
 */
package com.quaderel.gzyytbx.columns.word;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public final class WordSettingsSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final WordSettingsDialog settings;
	// 0：读音间隔；其他：重复次数
	public final int kind;
	public final TextView label;

	public WordSettingsSeekListener(WordSettingsDialog page, TextView textView,
			int what) {
		kind = what;
		settings = page;
		label = textView;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (kind) {
		case 0:
			// Progress is used directly as seconds, so 0 means no pause.
			label.setText(String.format(Locale.CHINESE, "读音间隔：%d秒", progress));
			settings.autoNextInterval = progress;
			break;
		default:
			// One is added so the lowest position, 0, still means one repetition. Progress 2 shows
			// and stores 3.
			label.setText(String.format(Locale.CHINESE, "重复次数：%d次",
					(progress + 1)));
			settings.autoNextRepeat = progress + 1;
			break;
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		switch (kind) {
		case 0:
			break;
		case 1:
			break;
		}
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		switch (kind) {
		case 0:
			break;
		case 1:
			break;
		}
	}

}
