/*
 * Polls every 100 ms on WordMain's handler to play the current word's audio a set number of times,
 * with a pause after each play, and then advances to the next word. Plays alternate between
 * audiopath and secondaudiopath and are counted in playTicks. Polling stops when the runnable
 * removes its callbacks and clears wordPlaybackRunnable, which run also checks in order to end
 * itself.
 */
package com.quaderel.gzyytbx.columns.word;

import android.text.TextUtils;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import java.io.IOException;

public final class WordPlaybackRunnable implements Runnable {

    public final WordMain main;
    /**
     * True while the silence since playback ended is being timed; timerTicks then holds the
     * elapsed milliseconds in 100 ms steps.
     */
    public boolean timerState;
    /**
     * Lets the first poll play at once without waiting out the interval.
     */
    public boolean isFirstRound;
    public int timerTicks;

    public WordPlaybackRunnable(final WordMain main) {
        this.main = main;
        this.timerState = false;
        this.isFirstRound = true;
    }

    @Override
    public final void run() {
        if(this.main.getActivity() == null){
            if(this.main.handler != null && this.main.wordPlaybackRunnable != null){
                this.main.handler.removeCallbacks(this.main.wordPlaybackRunnable);
                this.main.wordPlaybackRunnable = null;
            }
        }else if (this.main.handler == null || this.main.wordPlaybackRunnable == null){
            return;
        }else if (this.main.pauseTicks != 0){
            // A nonzero pauseTicks holds playback and both timers still while polling continues.
            this.main.handler.postDelayed(this, 100);
        }else{
            if(this.main.mediaPlayer != null){
                if(!this.main.mediaPlayer.isPlaying()){
                    if(this.timerState){
                        this.timerTicks += 100;
                    }else {
                        this.timerState = true;
                        this.timerTicks = 0;
                    }
                    // Keep polling while repeats remain or the pause after the last repeat has not elapsed
                    if(this.isFirstRound || this.main.playTicks < MainApp.settings.autoNextRepeat || this.timerTicks < MainApp.settings.autoNextInterval * 1000){
                        // With autoNextRepeat 3 and autoNextInterval 2, the first poll plays and
                        // each later play starts 2000 ms after the previous one ends; after the
                        // third ends, playTicks is 3 and polling ends once timerTicks reaches
                        // 2000.
                        if(this.isFirstRound || this.timerTicks >= MainApp.settings.autoNextInterval * 1000){
                            String audio;
                            // Even counts prefer audiopath and odd counts prefer secondaudiopath,
                            // and each falls back to the other when empty.
                            if (this.main.playTicks % 2 == 0) {
                                if (!TextUtils.isEmpty(this.main.audiopath)) {
                                    audio = this.main.audiopath;
                                } else {
                                    audio = this.main.secondaudiopath;
                                }
                            } else {
                                if (!TextUtils.isEmpty(this.main.secondaudiopath)) {
                                    audio = this.main.secondaudiopath;
                                } else {
                                    audio = this.main.audiopath;
                                }
                            }
                            if (!TextUtils.isEmpty(audio)) {
                                try {
                                    this.main.mediaPlayer.reset();
                                    this.main.mediaPlayer.setDataSource(audio);
                                    this.main.mediaPlayer.prepare();
                                    this.main.mediaPlayer.start();
                                } catch (IOException ie) {
                                    ie.printStackTrace();
                                }
                            }
                            // Counted even when no audio was set or preparing failed, so a bad
                            // path cannot hold the word forever.
                            this.main.playTicks++;
                        }
                        this.isFirstRound = false;
                        this.main.handler.postDelayed(this, 100);
                        return;
                    }
                }else{
                    // While audio plays, the silence timer is disarmed, so it restarts at 0 when
                    // this play ends.
                    this.timerState = false;
                    this.isFirstRound = false;
                    this.main.handler.postDelayed(this, 100);
                    return;
                }
            }
            // No player or all repeats done: stop polling and move on to the next word
            this.main.handler.removeCallbacks(this.main.wordPlaybackRunnable);
            this.main.wordPlaybackRunnable = null;
            // On the last word, polling stops without navigating; otherwise the index is advanced
            // and the WordMain destination is shown again for the new word.
            if(this.main.unitInfo.StudyingIndex < this.main.wordList.size() - 1 ) {
                this.main.unitInfo.StudyingIndex++;
                this.main.mainActivity.navController.navigate(R.id.id_wordmain);
            }
        }
    }
}
