/*
 * Plays the current word when the player exists and is ready, either letter by letter or as the
 * whole word. Letter mode joins per-letter slices of letterData into one buffer, writes it to the
 * TempLetter file and posts a BackgroundTask to play it, timed by an AddWordClickListener.
 * Otherwise the word's cached file or proxied URL is played directly.
 */
package app.reading.ui;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.huiben.hbWordMain;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import countdown.AddWordClickListener;
import app.pay.BackgroundTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class WordMainPlayClick implements View.OnClickListener {
    public final hbWordMain wordMain;

    public WordMainPlayClick(final hbWordMain wordMain) {
        this.wordMain = wordMain;
    }

    @Override
    public void onClick(View v) {
        final hbWordMain m = this.wordMain;
        if (m.player != null && m.ready) {
            if (m.player.isPlaying()) {
                m.player.stop();
                m.audioButton.setImageLevel(1);
            }
            hbWordMain.animateWordImage(m);
            // Spells the word letter by letter when letter sound is on and the letter sounds
            // (Letter.data) are at hand. One-character words fall through to whole-word playback.
            if (m.letterSound && m.letterData != null && m.wordText.getText().toString().length() > 1) {
                // The ivAudio1 button sets i = 1, which selects a step of 1100 instead of 700 and
                // slice groups 0 and 1 instead of 2 and 3.
                int i = (v.getId() == R.id.ivAudio1) ? 1 : 0;
                // While ready is false, later clicks fail the check above until it is set true
                // again.
                m.ready = false;
                final String s = m.wordText.getText().toString();
                final ActionDispatcher helper = new ActionDispatcher(10, this);
                final long n = s.length();
                long n2;
                if (i != 0) {
                    n2 = 1100L;
                } else {
                    n2 = 700L;
                }
                // The duration counts the raw text, non-letters included; for example, three
                // characters with step 700 give 3 * 700 + 100 = 2200.
                final AddWordClickListener timer = new AddWordClickListener(m, n * n2 + 100L, n2, 13);
                m.timer = timer;
                m.helper = helper;
                // Non-letters are stripped and the rest upper-cased, so each char lies in 'A' to
                // 'Z' for the table lookup.
                final char[] charArray = s.replaceAll("[^a-zA-Z]", "").toUpperCase().toCharArray();
                final byte[] array = new byte[320000];
                int offset = 0;
                m.timer.start();
                // Copy each letter's sound slice out of the letter sample data
                for (int j = 0; j < charArray.length; ++j) {
                    final char c = charArray[j];
                    int n3;
                    if (i != 0) {
                        n3 = 0;
                    } else {
                        n3 = 1;
                    }
                    int n4 = n3 * 2;
                    if (j == charArray.length - 1) {
                        ++n4;
                    }
                    final int[] emptyIds = BitmapUtils.emptyIds;
                    // The index is group * 26 + (letter - 'A'). For example, 'C' that is not last
                    // with i = 0 gives group 2 and index 54, so the slice runs from emptyIds[54]
                    // to emptyIds[55].
                    final int n5 = n4 * 26 + c;
                    final int n6 = emptyIds[n5 - 65];
                    final int n7 = emptyIds[n5 - 64] - n6;
                    System.arraycopy(m.letterData, n6, array, offset, n7);
                    offset += n7;
                }
                try {
                    final File file = new File(MainApp.filesDirPath + "/" + "TempLetter");
                    // The same file is overwritten on each click and is marked for deletion when
                    // the VM exits.
                    file.deleteOnExit();
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    try {
                        fileOutputStream.write(array, 0, offset);
                    } finally {
                        fileOutputStream.close();
                    }
                    new Handler().post(new BackgroundTask(m, file, helper, 6));
                } catch (IOException e) {
                    e.printStackTrace();
                    helper.playRecording();
                }
            } else {
                // Whole-word mode clears the letter helper and leaves ready true, so repeated
                // clicks restart playback.
                m.helper = null;
                m.ready = true;
                if (m.player != null) {
                    try {
                        m.player.reset();
                        final String string = MainApp.videoCacheDir + MainApp.session.bookId + '_' + m.currentWord.fileName;
                        final File file2 = new File(string);
                        // A missing or zero-length cached file falls back to the proxy URL built
                        // from the word's audio URL and file name.
                        if (file2.exists() && file2.length() > 0L) {
                            m.player.setDataSource(string);
                        } else {
                            final String proxyUrl = MainApp.getProxy()
                                    .getProxyUrl(MainApp.serverUrl(m.currentWord.audioUrl + "&filename=" + m.currentWord.fileName));
                            m.player.setDataSource(proxyUrl);
                        }
                        // prepare() is synchronous, so the calling thread waits while the source
                        // loads; an IOException is only logged.
                        m.player.prepare();
                        m.player.start();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
