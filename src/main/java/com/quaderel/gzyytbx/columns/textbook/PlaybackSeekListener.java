/*
 * Seek-bar listener that writes the bar's progress into an ItemPlayClickListener and shows a
 * matching label in the given TextView. Mode 0 sets the reading speed, and any other mode sets the
 * follow-read pause in seconds. Touch start and stop only reach the empty private hooks when the
 * mode is not 0.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

public final class PlaybackSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final int mode;
	public final TextView display;
	public final ItemPlayClickListener owner;

	public PlaybackSeekListener(ItemPlayClickListener dialog, TextView tv, int mode) {
		this.mode = mode;
		owner = dialog;
		display = tv;
	}

	public final void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
		String content;
		switch (mode) {
			case 0:
				// Speed is progress plus 3 and is shown divided by 10. Progress 7 gives speed 10,
				// shown as 1.0 with the normal-speed label, and progress 0 gives 0.3.
				owner.speed = newProgress + 3;
				content = String.format(Locale.CHINESE,"语速：%.1f",((double)owner.speed)/10);
				// The label bands are below 6, 6–7, 8–9, exactly 10, 11–12, 13–15, and 16 or more.
				if (owner.speed < 6) {
					content += " 很慢";
				} else if (owner.speed < 8) {
					content += " 较慢";
				} else if (owner.speed < 10) {
					content += " 稍慢";
				} else if (owner.speed == 10) {
					content += " 正常";
				} else if (owner.speed < 13) {
					content += " 稍快";
				} else if (owner.speed < 16) {
					content += " 较快";
				} else {
					content += " 很快";
				}
				display.setText(content);
				break;
			default:
				// Progress 0 maps to 1 second, so the pause is never zero.
				owner.readTime =  newProgress + 1;
				content = String.format(Locale.CHINESE, "跟读预留时长：%d秒", owner.readTime);
				display.setText(content);
		}
	}

	private void onBarIdle(SeekBar seekBar) {
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		switch (mode) {
			case 0:
				break;
			default:
				onBarDragged(seekBar);
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (mode) {
			case 0:
				break;
			default:
				onBarReleased(seekBar);
		}
	}

	private void onBarDragged(SeekBar seekBar) {
	}

	private void onBarPressed(SeekBar seekBar) {
	}

	private void onBarReleased(SeekBar seekBar) {
	}
}
