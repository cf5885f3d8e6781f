/*
 * Handles MediaPlayer errors by sound type. Types 0 and any unlisted type just reset the player.
 * Type 1 leaves it untouched. Types 2 to 6 reset it and reload one fixed sound file from
 * MainApp.filesDirPath. The reloaded file is prepared but not started.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.media.MediaPlayer;

import com.quaderel.gzyytbx.application.MainApp;

import java.io.IOException;

public final class SoundErrorListener implements MediaPlayer.OnErrorListener {
	public final int soundType;

	public SoundErrorListener(int type_int) {
		this.soundType = type_int;
	}

	@Override
	public final boolean onError(final MediaPlayer mp, final int what, final int extra) {
		switch (soundType) {
			case 0: {
				mp.reset();
				break;
			}
			case 1: {
				break;
			}
			case 2: {
				mp.reset();
				try {
					mp.setDataSource(MainApp.filesDirPath + "/click.mp3");
					// A failed reload is only logged, which leaves the player reset without a
					// prepared source.
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			case 3: {
				mp.reset();
				try {
					mp.setDataSource(MainApp.filesDirPath + "/wrong.mp3");
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			case 4: {
				mp.reset();
				try {
					mp.setDataSource(MainApp.filesDirPath + "/right.mp3");
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			case 5: {
				mp.reset();
				try {
					mp.setDataSource(MainApp.filesDirPath + "/sucess.mp3");
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			case 6: {
				mp.reset();
				try {
					mp.setDataSource(MainApp.filesDirPath + "/fail.mp3");
					mp.prepare();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				mp.reset();
				break;
		}
		// MediaPlayer treats false as unhandled and goes on to call its completion listener, if
		// one is set.
		return false;
	}
}
