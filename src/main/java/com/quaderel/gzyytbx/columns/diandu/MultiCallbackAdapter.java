/*
 * Routes the results of image loads, settings dialogs, speech scoring, permission requests,
 * size-change events and download progress back to the screen that asked for them. Each instance
 * holds a fixed kind number and a target object. Most callback methods switch on kind, cast target
 * to the owner or listener type for that kind, and write straight into that owner's public fields
 * and views. The default branch of each switch takes every kind not listed, so a kind and target
 * that do not match end in a ClassCastException. applyPlaybackSettings and onSizeChanged ignore
 * kind and always cast target to a single type.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.AddWordClickListener2;
import com.quaderel.gzyytbx.columns.ProductInfo;
import com.quaderel.gzyytbx.columns.exercise.exerBook;
import com.quaderel.gzyytbx.columns.exercise.exerStart;
import com.quaderel.gzyytbx.columns.exercise.exerType8;
import com.quaderel.gzyytbx.columns.exercise.ExerType8RecordClickListener;
import com.quaderel.gzyytbx.columns.ganhuo.FullScreenClass;
import com.quaderel.gzyytbx.columns.ganhuo.classMain;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.pattern.patternMain;
import com.quaderel.gzyytbx.columns.selectBook;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.tingxie.DtTextOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;
import com.quaderel.gzyytbx.columns.video.PlaybackUpdateCallback;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.word.RecordAudioClickListener;
import com.quaderel.gzyytbx.columns.word.WordList;
import com.quaderel.gzyytbx.columns.word.WordMain;
import com.quaderel.gzyytbx.columns.word.WordRead;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.SizeChangeListener;

import java.text.DecimalFormat;
import java.util.Locale;
import app.countdown.PopupController;
import app.list.adapter.ActionDispatcher;
import app.list.adapter.SeekBarDispatcher;
import app.model.BookState;
import app.model.DetailRecord;
import app.model.ScoreRecord;
import app.model.WordEntry;
import app.text.StringHelper;
import audio.AudioRecorder;
import countdown.AddWordClickListener;

/**
 * Shared implementation of several callbacks; {@code kind} selects which owner {@code target} holds.
 */
public final class MultiCallbackAdapter implements com.quaderel.gzyytbx.utilitis.InfoCallback, com.quaderel.gzyytbx.utilitis.AbdcViewCallback, com.quaderel.gzyytbx.utilitis.SampleListener, BitmapCallback, SizeChangeListener, PlaybackUpdateCallback {
   /**
    * Selects the branch in each switch and so fixes the type target is cast to. It must agree with
    * the object passed to the constructor. The kinds used are 0 and 3 for scoring; 4, 13, 14, 17,
    * 19 and 25 for permissions; 5 to 11 for bitmaps; 12 and 16 for playback settings; and 1, 2 and
    * 20 to 23 for load results. Any other value falls into each switch's default.
    */
   public final int kind;
   /**
    * The owner screen or listener that the callbacks write into. It is final, so one instance
    * serves a single owner for its whole life.
    */
   public final Object target;

   /**
    * Stores the pair without checking it, so a mismatch only shows when a callback first casts
    * target.
    */
   public MultiCallbackAdapter(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   private final void skipIdsOne(Integer... ids) {
   }

   private final void skipIdsTwo(Integer... ids) {
   }

   private final void skipIdsThree(Integer... ids) {
   }

   private final void skipIdsFour(Integer... ids) {
   }

   private final void skipIdsFive(Integer... ids) {
   }

   private final void skipIdsSix(Integer... ids) {
   }

   private final void skipIdsSeven(Integer... ids) {
   }

   /**
    * Puts a decoded bitmap into the owner's image view. Kinds 5, 6, 9 and 10 reach the screen
    * through a wrapper's own target field. Kinds 7 and 8 go through a main field, and kind 11 sets
    * a cover view. Every other kind treats target as the word screen itself.
    */
   @Override
   public void onBitmapReady(Bitmap bitmap) {
      switch(this.kind) {
      // Kinds 5 and 6 both end at the full-screen class's slide view and differ only in which
      // wrapper type holds that screen.
      case 5:
         ((FullScreenClass)((SeekBarDispatcher)this.target).target).slideImageView.setImageBitmap(bitmap);
         break;
      case 6:
         ((FullScreenClass)((app.pay.AddWordClickListener)this.target).target).slideImageView.setImageBitmap(bitmap);
         break;
      case 7:
         ((com.quaderel.gzyytbx.columns.ganhuo.PreviousClickListener)this.target).main.slide_image.setImageBitmap(bitmap);
         break;
      case 8:
         ((com.quaderel.gzyytbx.columns.ganhuo.PlayClickListener)this.target).main.slide_image.setImageBitmap(bitmap);
         break;
      // Kinds 9 and 10 mirror 5 and 6 but end at classMain's slide_image.
      case 9:
         ((classMain)((SeekBarDispatcher)this.target).target).slide_image.setImageBitmap(bitmap);
         break;
      case 10:
         ((classMain)((app.pay.AddWordClickListener)this.target).target).slide_image.setImageBitmap(bitmap);
         break;
      case 11:
         ((AddWordClickListener2)this.target).coverView.setImageBitmap(bitmap);
         break;
      // Any kind not listed above, including 0, lands here and must carry a WordMain as target.
      default:
         ((WordMain)this.target).wordImage.setImageBitmap(bitmap);
      }

   }

   /**
    * Applies the textbook settings dialog's choices to TextbookMain through the textbook
    * SettingsClickListener held in target, whatever kind is. The settings button first gets the
    * gray icon back, so closing the dialog restores the icon even when nothing changed. A
    * resultCode of 0 drops every choice. Any other code copies each value that differs from the
    * textbook's current one.
    */
   public void applyPlaybackSettings(int resultCode, int speed, int readTime, int textMode, int loopMode, boolean originalSound, boolean showTextDetail, boolean readTextContinue) {
      com.quaderel.gzyytbx.columns.textbook.SettingsClickListener listener = (com.quaderel.gzyytbx.columns.textbook.SettingsClickListener)this.target;
      TextbookMain textbook = listener.textbook;
      Drawable settingsIcon = textbook.getResources().getDrawable(R.drawable.ic_settings_gray);
      listener.button.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, settingsIcon, (Drawable)null, (Drawable)null);
      // With a zero resultCode the method ends here, having only reset the icon.
      if(resultCode != 0) {
         // originalSound is copied on every non-zero result without comparing it first, unlike the
         // fields below.
         textbook.originalSound = originalSound;
         // A speed change is skipped when there is no player. The read time, detail, text mode,
         // loop and continuous-read settings passed in the same call still apply.
         if(speed != textbook.textSpeed && textbook.mediaPlayer != null) {
            // A new speed is kept only on API 23 or later. Below that, textSpeed is forced to 10
            // and a short toast (duration 0, LENGTH_SHORT) reports that speed cannot be set. For
            // example, a request for 15 on API 21 stores 10.
            if(Build.VERSION.SDK_INT >= 23) {
               textbook.textSpeed = speed;
            } else {
               textbook.textSpeed = 10;
               Toast.makeText(textbook.mainActivity, "您的安卓版本过低，无法设置语速。", 0).show();
            }
         }

         if(readTime != textbook.readTime) {
            textbook.readTime = readTime;
         }

         // Turning detail on also closes the follow-read panel when it is open. A Boolean true tag
         // on pronunButton marks the panel as open; the tag is reset to false, the panel set to
         // GONE (8), and the button's icon and label restored. The tag must already hold a Boolean
         // or the cast fails.
         if(showTextDetail != textbook.showTextDetail) {
            textbook.showTextDetail = showTextDetail;
            if(showTextDetail && ((Boolean)textbook.pronunButton.getTag()).booleanValue()) {
               textbook.pronunButton.setTag(Boolean.valueOf(false));
               textbook.pronunLayout.setVisibility(8);
               textbook.pronunButton.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, textbook.getResources().getDrawable(R.drawable.ic_bottom_record), (Drawable)null, (Drawable)null);
               textbook.pronunButton.setText("跟读");
            }

            // Every section item gets the new flag so its row redraws with it. The adapter is
            // notified once after the loop rather than once per item.
            for(int index = 0; index < textbook.sectionItems.size(); ++index) {
               ((DetailRecord)textbook.sectionItems.get(index)).showDetail = textbook.showTextDetail;
            }

            textbook.sentenceAdapter.notifyDataSetChanged();
         }

         // The text mode follows the same pattern: copy it into each DetailRecord, then refresh
         // once.
         if(textMode != textbook.showTextModeSetting) {
            textbook.showTextModeSetting = textMode;

            for(int index = 0; index < textbook.sectionItems.size(); ++index) {
               ((DetailRecord)textbook.sectionItems.get(index)).textMode = textbook.showTextModeSetting;
            }

            textbook.sentenceAdapter.notifyDataSetChanged();
         }

         if(loopMode != textbook.loopMode) {
            textbook.loopMode = loopMode;
         }

         // Turning continuous reading on closes the follow-read panel the same way detail display
         // does. Turning either flag off leaves the panel as it is.
         if(readTextContinue != textbook.readTextContinue) {
            textbook.readTextContinue = readTextContinue;
            if(readTextContinue && ((Boolean)textbook.pronunButton.getTag()).booleanValue()) {
               textbook.pronunButton.setTag(Boolean.valueOf(false));
               textbook.pronunLayout.setVisibility(8);
               textbook.pronunButton.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, textbook.getResources().getDrawable(R.drawable.ic_bottom_record), (Drawable)null, (Drawable)null);
               textbook.pronunButton.setText("跟读");
            }
         }
      }

   }

   /**
    * Shows a speech score. Kind 0 fills the sentence read dialog, kind 3 the exerType8 exercise,
    * and every other kind the WordRead screen. score arrives as a decimal string and goes through
    * Double.parseDouble in every branch that uses it, so a non-numeric score throws
    * NumberFormatException.
    */
   @Override
   public void onSelected(int resultCode, String score, int starCount, String comment, String answer) {
      Object source = this.target;
      switch(this.kind) {
      case 0:
         SentenceReadDialog readDialog = (SentenceReadDialog)source;
         // Nothing is touched once the dialog or its window is gone, so a result that arrives
         // after dismissal is dropped.
         if(readDialog.dialog != null && readDialog.dialog.getWindow() != null) {
            readDialog.playProgress = Double.parseDouble(score);
            readDialog.scoreProgress.setVisibility(8);
            readDialog.recordButton.setImageResource(R.drawable.ic_record);
            // Html.fromHtml renders the score bold and blue, followed by the comment text.
            Spanned scoreHtml = Html.fromHtml("得分：<font color=\"blue\"><b>" + score + "</b></font>——" + comment);
            readDialog.scoreText.setText(scoreHtml);
            // Each star lights only when the score is strictly above its threshold of 30, 60 or
            // 80. A score of 65 lights star1 and star2 but not star3, and exactly 30 lights none.
            if(readDialog.playProgress > 30.0D) {
               readDialog.star1.setImageResource(R.drawable.ic_star_on2);
            } else {
               readDialog.star1.setImageResource(R.drawable.ic_star_off);
            }

            if(readDialog.playProgress > 60.0D) {
               readDialog.star2.setImageResource(R.drawable.ic_star_on2);
            } else {
               readDialog.star2.setImageResource(R.drawable.ic_star_off);
            }

            if(readDialog.playProgress > 80.0D) {
               readDialog.star3.setImageResource(R.drawable.ic_star_on2);
            } else {
               readDialog.star3.setImageResource(R.drawable.ic_star_off);
            }
         }
         break;
      case 3:
         exerType8 exercise = (exerType8)source;
         // Results arriving after the activity is finishing or the exercise is stopped are
         // ignored.
         if(!exercise.mainActivity.isFinishing() && !exercise.stopped) {
            // resultCode 0 is a successful score: it is stored and the five shields are shown. Any
            // other code makes the shield row INVISIBLE (4), which keeps its space. Either way the
            // item is marked answered and the score and comment text are shown.
            if(resultCode == 0) {
               // percent is ten times the parsed score, truncated by the int cast, so "8.56" gives
               // 85.
               exercise.currentItem.percent = (int)(Double.parseDouble(score) * 10.0D);
               exercise.currentItem.score = starCount;
               // Shield n is filled when starCount is at least n. Three stars fill shields 1 to 3
               // and leave 4 and 5 empty.
               if(starCount >= 1) {
                  exercise.shield1.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  exercise.shield1.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 2) {
                  exercise.shield2.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  exercise.shield2.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 3) {
                  exercise.shield3.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  exercise.shield3.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 4) {
                  exercise.shield4.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  exercise.shield4.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 5) {
                  exercise.shield5.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  exercise.shield5.setImageResource(R.drawable.ic_shield_full_u);
               }

               exercise.shieldLayout.setVisibility(0);
               // The result icon's level becomes 1 at three or more stars and 0 below that.
               if(starCount >= 3) {
                  exercise.resultIcon.setImageLevel(1);
               } else {
                  exercise.resultIcon.setImageLevel(0);
               }

               exercise.currentItem.answer = answer;
            } else {
               exercise.shieldLayout.setVisibility(4);
            }

            // answered and recordCount change for every result, successful or not, so a failed
            // score still uses up an attempt.
            exercise.currentItem.answered = true;
            exercise.recordCount++;
            exercise.commentText.setVisibility(0);
            exercise.scoreProgress.setVisibility(4);
            Locale locale = Locale.CHINESE;
            String scoreLabel = "得分：".concat(score);
            exercise.scoreText.setText(scoreLabel);
            exercise.commentText.setText(comment);
            // The record prompt is reset only while isRecording is true and a recordPath exists.
            // From the third result on, it says no recording chances are left; before that it
            // shows the countdown hint. The record icon returns to its idle image either way.
            if(exercise.isRecording && exercise.currentItem.recordPath != null) {
               if(exercise.recordCount >= 3) {
                  exercise.recordText.setText("您的录音机会已用完。");
               } else {
                  // String.format with Locale.CHINESE fills countdownSeconds into the prompt, for
                  // example 10 seconds.
                  String hint = String.format(locale, "点击录音，%d秒后自动结束", new Object[]{Integer.valueOf(exercise.countdownSeconds)});
                  exercise.recordText.setText(hint);
               }

               exercise.recordIcon.setImageResource(R.drawable.ic_record);
               HostFragment.applyLocalImageLevel(exercise.playRecordIcon);
            }
         }
         break;
      default:
         WordRead read = (WordRead)source;
         // As with kind 3, results that arrive after the activity starts finishing or after
         // stopped is set are ignored.
         if(!read.mainActivity.isFinishing() && !read.stopped) {
            if(resultCode == 0) {
               // The word keeps only its best score, and the scaled new score must be strictly
               // greater than readScore. With readScore 72 and score "7.2", newScore is 72.0,
               // which is not greater, so nothing is stored, sent or recomputed.
               double newScore = Double.parseDouble(score) * 10.0D;
               WordEntry word = read.currentWord;
               if(newScore > (double)word.readScore) {
                  // The stored value is truncated to int, so "7.25" becomes 72.
                  word.readScore = (int)(Double.parseDouble(score) * 10.0D);
                  read.currentWord.readStars = starCount;
                  BookInfo.UnitInfo unit = read.currentUnit;
                  // Only a unit with a non-negative _id sends the score to the server. A negative
                  // id still updates the local scores and totals.
                  if(unit._id >= 0) {
                     // The eight strings passed to submitWord are, in order: the literal 111, the
                     // unit's m_questionCount, the word's wordId, the step count plus 2,
                     // readScore, writeScore, useScoreA and useScoreB. With 4 steps the fourth
                     // argument is "6".
                     String questionCount = String.valueOf(unit.m_questionCount);
                     String attempts = String.valueOf(read.currentWord.wordId);
                     String historyCount = String.valueOf(read.currentWord.steps.size() + 2);
                     String bestScore = String.valueOf(read.currentWord.readScore);
                     String correct = String.valueOf(read.currentWord.writeScore);
                     String wrong = String.valueOf(read.currentWord.useScoreA);
                     String skipped = String.valueOf(read.currentWord.useScoreB);
                     HttpRequestTask request = new HttpRequestTask(read.mainActivity);
                     request.submitWord(String.valueOf(111), questionCount, attempts, historyCount, bestScore, correct, wrong, skipped);
                  }

                  // computeScores runs only after a new best, so totals are recomputed only when
                  // readScore changes.
                  read.computeScores();
               }

               // The best score is shown scaled back down with one decimal, so readScore 85 is
               // shown as "8.5". The label is refreshed on every successful result, even when the
               // score was not a new best.
               String bestText = new DecimalFormat("0.0").format(read.currentWord.readScore / 10.0F);
               Locale unusedLocale = Locale.CHINESE;
               String historyLabel = StringHelper.concat("本人最高得分：", bestText);
               read.historyScoreText.setText(historyLabel);
               read.historyScoreLayout.setVisibility(0);
               // The shields follow the same rule as in kind 3: shield n is filled when starCount
               // is at least n.
               if(starCount >= 1) {
                  read.scoreShield1.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  read.scoreShield1.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 2) {
                  read.scoreShield2.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  read.scoreShield2.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 3) {
                  read.scoreShield3.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  read.scoreShield3.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 4) {
                  read.scoreShield4.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  read.scoreShield4.setImageResource(R.drawable.ic_shield_full_u);
               }

               if(starCount >= 5) {
                  read.scoreShield5.setImageResource(R.drawable.ic_shield_full_d);
               } else {
                  read.scoreShield5.setImageResource(R.drawable.ic_shield_full_u);
               }

               read.shieldLayout.setVisibility(0);
            } else {
               read.shieldLayout.setVisibility(4);
            }

            read.scoreLayout.setVisibility(0);
            Locale locale = Locale.CHINESE;
            String scoreLabel = "得分：".concat(score);
            read.scoreText.setText(scoreLabel);
            read.commentText.setText(comment);
            // recordingStarted is set for every result. The prompt and icons reset only when
            // recordingStopped is already true.
            read.recordingStarted = true;
            if(read.recordingStopped) {
               String hint = String.format(locale, "点击录音，%d秒后自动结束", new Object[]{Integer.valueOf(read.recordSeconds)});
               read.recordText.setText(hint);
               read.recordIcon.setImageResource(R.drawable.ic_record);
               HostFragment.applyLocalImageLevel(read.playRecordIcon);
            }
         }
      }

   }

   /**
    * Handles the answer to the recording permission request for each screen that records speech.
    * Every branch returns at once unless requestCode is 9. Permission counts as granted only when
    * the array is non-empty and its first entry is 0 (PERMISSION_GRANTED); otherwise a short toast
    * says recording permission is missing. When permission is granted and a target sentence
    * exists, the branch builds a per-user file path, prepares an AudioRecorder with a completion
    * callback, and starts the recorder and a countdown.
    */
   @Override
   public void onSamples(int[] grantResults, int requestCode) {
      Object source = this.target;
      int resultCount;
      String fileName;
      String path;
      switch(this.kind) {
      case 4:
         // Only the recording permission request (code 9) is handled.
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         ExerType8RecordClickListener exerListener = (ExerType8RecordClickListener)source;
         exerType8 exercise = exerListener.owner;
         // An empty grantResults array fails the length check and counts as denied.
         if(resultCount > 0 && grantResults[0] == 0) {
            exercise.playRecordIcon.setImageLevel(0);
            exercise.recordIcon.setImageResource(R.drawable.ic_record_u);
            int number = exercise.currentItem.exerciseId;
            // The file name is the user id and the exercise id joined by an underscore, so user 42
            // and exercise 7 give "42_7". The path joins filesDirPath, "/book", the session
            // bookId, "/audio/" and that name.
            fileName = MainApp.settings.userId + "_" + number;
            path = StringHelper.appendIntAndTwoStrings((new StringBuilder()).append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/audio/", fileName);
            // An existing recorder is reused. Only a null one is taken from the shared
            // AudioRecorder.
            if(exercise.audioRecorder == null) {
               exercise.audioRecorder = AudioRecorder.instance;
            }

            // prepare is called with the path before anything starts. The countdown gets
            // countdownSeconds * 1000, so 10 seconds gives 10000, and it starts before the
            // recorder.
            exercise.audioRecorder.prepare(path, new PopupController(exerListener, path, fileName, 13));
            exercise.autoEndTimer = new AddWordClickListener(exercise, exercise.countdownSeconds * 1000);
            exercise.autoEndTimer.start();
            exercise.audioRecorder.start();
         } else {
            Toast.makeText(exercise.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
         break;
      case 13:
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         com.quaderel.gzyytbx.columns.pattern.PatternRecordListener patternListener = (com.quaderel.gzyytbx.columns.pattern.PatternRecordListener)source;
         patternFollow follow = patternListener.owner;
         if(resultCount > 0 && grantResults[0] == 0) {
            // With no tracks the method returns silently, without a toast.
            if(follow.trackCount <= 0) {
               return;
            }

            int trackIndex = follow.currentIndex;
            // An index outside 0 to trackCount - 1, or a null item, only shows the hint to pick a
            // sentence to read along with.
            if(trackIndex >= 0 && trackIndex < follow.trackCount) {
               com.quaderel.gzyytbx.columns.pattern.PatternItem patternItem = (com.quaderel.gzyytbx.columns.pattern.PatternItem)follow.trackItems.get(trackIndex);
               if(patternItem == null) {
                  Toast.makeText(follow.mainActivity, "请点击选择跟读的句子。", 0).show();
               } else {
                  // Everything that plays or counts down is halted first: trackState becomes 1,
                  // the video pauses, the play button is reset with tag 1, a playing MediaPlayer
                  // is stopped, and any countdown is cancelled and cleared so it cannot fire
                  // during the new recording.
                  follow.trackState = 1;
                  follow.videoView.pause();
                  follow.playButton.setImageResource(R.drawable.ic_bottom_play);
                  follow.playButton.setTag(Integer.valueOf(1));
                  if(follow.mediaPlayer != null && follow.mediaPlayer.isPlaying()) {
                     follow.mediaPlayer.stop();
                  }

                  if(follow.countDownTimer != null) {
                     follow.countDownTimer.cancel();
                     follow.countDownTimer = null;
                  }

                  // A previous recorder is stopped and the field cleared. An IllegalStateException
                  // from stop is only printed, so the new recording still goes ahead.
                  AudioRecorder previousRecorder = follow.scoreRecorder;
                  if(previousRecorder != null) {
                     try {
                        previousRecorder.stop();
                     } catch (IllegalStateException e) {
                        e.printStackTrace();
                     }

                     follow.scoreRecorder = null;
                  }

                  follow.recordText.setText("点击停止");
                  follow.recordIcon.setImageLevel(0);
                  follow.playRecordText.setText("正在录音");
                  follow.playRecordIcon.setImageLevel(0);
                  follow.resetShields();
                  follow.scoreText.setText("");
                  follow.updateTimeDisplay(follow.scoreWindow, 0);
                  // The file is named by user id and the item's order, and is placed in
                  // audioTempDir.
                  fileName = MainApp.settings.userId + "_" + patternItem.order;
                  path = StringHelper.appendTwo(new StringBuilder(), follow.audioTempDir, fileName);
                  // This branch always takes AudioRecorder.instance, since the field was just
                  // cleared. Kinds 4, 14 and the default reuse a non-null recorder instead.
                  follow.scoreRecorder = AudioRecorder.instance;
                  // currentText is replaced with the result of BitmapUtils.randomString(8) for
                  // each new recording.
                  follow.currentText = BitmapUtils.randomString(8);
                  // Here the recorder starts before the countdown, the reverse of kinds 4, 14 and
                  // the default. The countdown length is scoreWindow as it stands, without being
                  // multiplied by 1000.
                  follow.scoreRecorder.prepare(path, new ActionDispatcher(patternListener, path, patternItem, fileName, 4));
                  follow.scoreRecorder.start();
                  follow.countDownTimer = new AddWordClickListener(follow, follow.scoreWindow);
                  follow.countDownTimer.start();
               }
            } else {
               Toast.makeText(follow.mainActivity, "请点击选择跟读的句子。", 0).show();
            }
         } else {
            Toast.makeText(follow.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
         break;
      // Same flow as kind 4, for the pattern screen. The file is named by the current pattern's id
      // inside patternDir, and the countdown is recordSeconds * 1000.
      case 14:
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         com.quaderel.gzyytbx.columns.pattern.RecordPermissionListener permissionListener = (com.quaderel.gzyytbx.columns.pattern.RecordPermissionListener)source;
         patternMain pattern = permissionListener.main;
         if(resultCount > 0 && grantResults[0] == 0) {
            pattern.playRecordIcon.setImageLevel(0);
            pattern.recordIcon.setImageResource(R.drawable.ic_record_u);
            fileName = MainApp.settings.userId + "_" + pattern.currentPattern.id;
            path = StringHelper.appendTwo(new StringBuilder(), pattern.patternDir, fileName);
            if(pattern.recordTask == null) {
               pattern.recordTask = AudioRecorder.instance;
            }

            pattern.recordTask.prepare(path, new PopupController(permissionListener, path, fileName, 17));
            pattern.countDownTimer = new AddWordClickListener(pattern, pattern.recordSeconds * 1000);
            pattern.countDownTimer.start();
            pattern.recordTask.start();
         } else {
            Toast.makeText(pattern.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
         break;
      // Mirrors kind 13 for the song screen. The file name uses songId, the folder is
      // audioTempDir, and shieldDelayMs sets both the time display and the countdown.
      case 17:
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         com.quaderel.gzyytbx.columns.song.RecordClickListener songListener = (com.quaderel.gzyytbx.columns.song.RecordClickListener)source;
         songMain song = songListener.owner;
         if(resultCount > 0 && grantResults[0] == 0) {
            if(song.sentenceCount <= 0) {
               return;
            }

            int sentenceIndex = song.currentIndex;
            if(sentenceIndex >= 0 && sentenceIndex < song.sentenceCount) {
               com.quaderel.gzyytbx.columns.song.SongInfo sentence = (com.quaderel.gzyytbx.columns.song.SongInfo)song.sentences.get(sentenceIndex);
               if(sentence == null) {
                  Toast.makeText(song.mainActivity, "请点击选择跟读的句子。", 0).show();
               } else {
                  song.playState = 1;
                  song.videoView.pause();
                  song.playButton.setImageResource(R.drawable.ic_bottom_play);
                  song.playButton.setTag(Integer.valueOf(1));
                  if(song.mediaPlayer != null && song.mediaPlayer.isPlaying()) {
                     song.mediaPlayer.stop();
                  }

                  if(song.countdownTimer != null) {
                     song.countdownTimer.cancel();
                     song.countdownTimer = null;
                  }

                  AudioRecorder previousRecorder = song.recorder;
                  if(previousRecorder != null) {
                     try {
                        previousRecorder.stop();
                     } catch (IllegalStateException e) {
                        e.printStackTrace();
                     }

                     song.recorder = null;
                  }

                  song.recordText.setText("点击停止");
                  song.recordImage.setImageLevel(0);
                  song.playRecordText.setText("正在录音");
                  song.playRecordImage.setImageLevel(0);
                  song.resetShields();
                  song.scoreText.setText("");
                  song.updateTimeDisplay(song.shieldDelayMs, 0);
                  fileName = MainApp.settings.userId + "_" + sentence.songId;
                  path = StringHelper.appendTwo(new StringBuilder(), song.audioTempDir, fileName);
                  song.recorder = AudioRecorder.instance;
                  song.lastFileName = BitmapUtils.randomString(8);
                  song.recorder.prepare(path, new ActionDispatcher(songListener, path, sentence, fileName, 5));
                  song.recorder.start();
                  song.countdownTimer = new AddWordClickListener(song, song.shieldDelayMs);
                  song.countdownTimer.start();
               }
            } else {
               Toast.makeText(song.mainActivity, "请点击选择跟读的句子。", 0).show();
            }
         } else {
            Toast.makeText(song.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
         break;
      case 19:
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         com.quaderel.gzyytbx.columns.textbook.TextbookOwner textbookListener = (com.quaderel.gzyytbx.columns.textbook.TextbookOwner)source;
         TextbookMain textbook = textbookListener.owner;
         if(resultCount > 0 && grantResults[0] == 0) {
            // A negative currentSectionId means no sentence is chosen and shows the hint. A
            // scoreSeconds below 1 ends the branch silently, with no recording and no toast.
            if(textbook.currentSectionId < 0) {
               Toast.makeText(textbook.mainActivity, "请点击选择跟读的句子。", 0).show();
            } else if(textbook.scoreSeconds >= 1) {
               textbook.playIndex = 1;
               fileName = MainApp.settings.userId + "_" + textbook.currentSectionId;
               path = StringHelper.appendTwo(new StringBuilder(), textbook.audioDir, fileName);
               if(textbook.loadingDialog == null) {
                  textbook.loadingDialog = AudioRecorder.instance;
               }

               textbook.loadingDialog.prepare(path, new PopupController(textbookListener, path, fileName, 21));
               // stopPlayback runs after prepare but before the recorder starts. Then the icons,
               // time labels and seek bar are reset for the recording.
               textbook.stopPlayback();
               textbook.recordImage.setImageLevel(0);
               textbook.playRecordImage.setImageLevel(0);
               textbook.startTimeView.setText("0:00.000");
               textbook.progressTimeView.setText("0:00.000");
               textbook.audioSeekBar.setProgress(0);
               // The end label shows scoreSeconds as minutes, two-digit seconds and three zero
               // milliseconds, so 75 seconds becomes "1:15.000".
               int totalSeconds = textbook.scoreSeconds;
               int minutes = totalSeconds / 60;
               String endTime = String.format(Locale.CHINESE, "%d:%02d.%03d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(totalSeconds - minutes * 60), Integer.valueOf(0)});
               textbook.endTimeView.setText(endTime);
               // The seek bar maximum is in milliseconds, so 75 seconds gives 75000.
               textbook.audioSeekBar.setMax(textbook.scoreSeconds * 1000);
               textbook.audioSeekBar.setProgress(0);
               textbook.playButton.setImageResource(R.drawable.ic_pause);
               // Both existing timers are cancelled and cleared before a new pauseTimer of
               // scoreSeconds * 1000 starts. The recorder starts last.
               if(textbook.countDownTimer != null) {
                  textbook.countDownTimer.cancel();
                  textbook.countDownTimer = null;
               }

               if(textbook.pauseTimer != null) {
                  textbook.pauseTimer.cancel();
                  textbook.pauseTimer = null;
               }

               textbook.pauseTimer = new AddWordClickListener(textbook, textbook.scoreSeconds * 1000);
               textbook.pauseTimer.start();
               textbook.loadingDialog.start();
            }
         } else {
            Toast.makeText(textbook.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
         break;
      // Same as kind 13, for the video screen. The file is named by sortOrder in tempDir,
      // setupSeekBar replaces updateTimeDisplay, and shieldDelay times the countdown.
      case 25:
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         com.quaderel.gzyytbx.columns.video.RecordToggleClickListener videoListener = (com.quaderel.gzyytbx.columns.video.RecordToggleClickListener)source;
         videoMain video = videoListener.owner;
         if(resultCount > 0 && grantResults[0] == 0) {
            if(video.trackCount <= 0) {
               return;
            }

            int trackIndex = video.currentTrackIndex;
            if(trackIndex >= 0 && trackIndex < video.trackCount) {
               com.quaderel.gzyytbx.columns.video.RecordItem recordItem = (com.quaderel.gzyytbx.columns.video.RecordItem)video.trackList.get(trackIndex);
               if(recordItem == null) {
                  Toast.makeText(video.mainActivity, "请点击选择跟读的句子。", 0).show();
               } else {
                  video.playMode = 1;
                  video.videoView.pause();
                  video.playButton.setImageResource(R.drawable.ic_bottom_play);
                  video.playButton.setTag(Integer.valueOf(1));
                  if(video.mediaPlayer != null && video.mediaPlayer.isPlaying()) {
                     video.mediaPlayer.stop();
                  }

                  if(video.countDownTimer != null) {
                     video.countDownTimer.cancel();
                     video.countDownTimer = null;
                  }

                  AudioRecorder previousRecorder = video.recorder;
                  if(previousRecorder != null) {
                     try {
                        previousRecorder.stop();
                     } catch (IllegalStateException e) {
                        e.printStackTrace();
                     }

                     video.recorder = null;
                  }

                  video.recordText.setText("点击停止");
                  video.recordIcon.setImageLevel(0);
                  video.playRecordText.setText("正在录音");
                  video.playRecordIcon.setImageLevel(0);
                  video.resetShields();
                  video.scoreText.setText("");
                  video.setupSeekBar(video.shieldDelay, 0);
                  fileName = MainApp.settings.userId + "_" + recordItem.sortOrder;
                  path = StringHelper.appendTwo(new StringBuilder(), video.tempDir, fileName);
                  video.recorder = AudioRecorder.instance;
                  video.currentAudioPath = BitmapUtils.randomString(8);
                  video.recorder.prepare(path, new ActionDispatcher(videoListener, path, recordItem, fileName, 6));
                  video.recorder.start();
                  video.countDownTimer = new AddWordClickListener(video, video.shieldDelay);
                  video.countDownTimer.start();
               }
            } else {
               Toast.makeText(video.mainActivity, "请点击选择跟读的句子。", 0).show();
            }
         } else {
            Toast.makeText(video.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
         break;
      // Every other kind is the word reading screen, reached through a RecordAudioClickListener.
      default:
         if(requestCode != 9) {
            return;
         }

         resultCount = grantResults.length;
         RecordAudioClickListener wordListener = (RecordAudioClickListener)source;
         WordRead read = wordListener.wordRead;
         if(resultCount > 0 && grantResults[0] == 0) {
            read.playRecordIcon.setImageLevel(0);
            read.recordIcon.setImageResource(R.drawable.ic_record_u);
            // The file name uses the current word's id, so each word gets its own
            // recording file.
            fileName = MainApp.settings.userId + "_" + read.currentWord.wordId;
            // The path is built the same way as in kind 4: the files directory, "/book" plus the
            // book id, "/audio/", then the file name.
            path = StringHelper.appendIntAndTwoStrings((new StringBuilder()).append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/audio/", fileName);
            if(read.speechPlayer == null) {
               read.speechPlayer = AudioRecorder.instance;
            }

            read.speechPlayer.prepare(path, new PopupController(wordListener, path, fileName, 25));
            // As in kind 4, the auto-stop countdown of recordSeconds * 1000 starts before the
            // recorder.
            read.autoStopTimer = new AddWordClickListener(read, read.recordSeconds * 1000);
            read.autoStopTimer.start();
            read.speechPlayer.start();
         } else {
            Toast.makeText(read.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
      }

   }

   /**
    * Applies the follow-read settings dialog result to the pattern screen (kind 12), the song
    * screen (kind 16) or the video screen (any other kind). Each branch first restores the gray
    * settings icon. The parameters land in fields with other names: autoPlay goes to
    * originalSound, playInterval to the completion mode and loopPlay to readTextContinue.
    */
   @Override
   public void onPlaybackUpdate(int resultCode, int textMode, boolean autoPlay, boolean loopPlay, int playInterval) {
      switch(this.kind) {
      case 12:
         com.quaderel.gzyytbx.columns.pattern.PatternSettingsListener patternListener = (com.quaderel.gzyytbx.columns.pattern.PatternSettingsListener)this.target;
         patternFollow follow = patternListener.follow;
         Drawable patternIcon = follow.getResources().getDrawable(R.drawable.ic_settings_gray);
         patternListener.button.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, patternIcon, (Drawable)null, (Drawable)null);
         if(resultCode != 0) {
            // The sound, completion and continue-reading choices are always copied. Only a changed textMode is pushed to
            // the items and triggers a redraw.
            follow.originalSound = autoPlay;
            follow.completeMode = playInterval;
            follow.readTextContinue = loopPlay;
            if(textMode != follow.showTextMode) {
               follow.showTextMode = textMode;

               // The loop runs up to trackCount, so trackItems must hold at least that many items.
               // Each item's level takes the new mode.
               for(int index = 0; index < follow.trackCount; ++index) {
                  ((com.quaderel.gzyytbx.columns.pattern.PatternItem)follow.trackItems.get(index)).level = follow.showTextMode;
               }

               follow.trackAdapter.notifyDataSetChanged();
            }
         }
         break;
      case 16:
         com.quaderel.gzyytbx.columns.song.DownloadClickListener songListener = (com.quaderel.gzyytbx.columns.song.DownloadClickListener)this.target;
         songMain song = songListener.fragment;
         Drawable songIcon = song.getResources().getDrawable(R.drawable.ic_settings_gray);
         songListener.button.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, songIcon, (Drawable)null, (Drawable)null);
         if(resultCode != 0) {
            song.originalSound = autoPlay;
            song.onCompleteMode = playInterval;
            song.readTextContinue = loopPlay;
            if(textMode != song.textShowMode) {
               song.textShowMode = textMode;

               // Each SongInfo's userType takes the new mode, up to sentenceCount, followed by one
               // adapter refresh.
               for(int index = 0; index < song.sentenceCount; ++index) {
                  ((com.quaderel.gzyytbx.columns.song.SongInfo)song.sentences.get(index)).userType = song.textShowMode;
               }

               song.adapter.notifyDataSetChanged();
            }
         }
         break;
      default:
         com.quaderel.gzyytbx.columns.video.SettingsButtonClickListener videoListener = (com.quaderel.gzyytbx.columns.video.SettingsButtonClickListener)this.target;
         videoMain video = videoListener.video;
         Drawable videoIcon = video.getResources().getDrawable(R.drawable.ic_settings_gray);
         videoListener.button.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, videoIcon, (Drawable)null, (Drawable)null);
         if(resultCode != 0) {
            video.originalSound = autoPlay;
            video.onCompleteMode = playInterval;
            video.readTextContinue = loopPlay;
            if(textMode != video.textMode) {
               video.textMode = textMode;

               // Each RecordItem's type takes the new mode, up to trackCount, followed by one
               // adapter refresh.
               for(int index = 0; index < video.trackCount; ++index) {
                  ((com.quaderel.gzyytbx.columns.video.RecordItem)video.trackList.get(index)).type = video.textMode;
               }

               video.trackAdapter.notifyDataSetChanged();
            }
         }
      }

   }

   /**
    * Ignores kind; only requestCode 8 with result 1 does anything. It saves holder.product.count
    * as the current book through BookState, finishes every activity MainApp tracks, then starts
    * Advert from holder.book with the extra hasadv set to 0. The save comes first, so the choice
    * is stored before the screens close.
    */
   @Override
   public void onSizeChanged(int result, int requestCode) {
      if(requestCode == 8 && result == 1) {
         MainApp app = MainApp.instance;
         androidx.appcompat.app.BookItemClickListener holder = (androidx.appcompat.app.BookItemClickListener)this.target;
         BookState.saveCurrentBook(app, holder.product.count);
         MainApp.finishAllActivities();
         Intent intent = new Intent(MainApp.instance, Advert.class);
         intent.putExtra("hasadv", 0);
         holder.book.startActivity(intent);
      }

   }

   @Override
   public void onProgress(Integer... ids) {
      // No kind needs any work here.
   }

   /**
    * Each call counts one finished request for the loading screen chosen by kind, moves that
    * screen's progress bar to the new count, and acts once the count reaches the screen's total.
    * The result string is never read.
    */
   @Override
   public void onResult(String result) {
      switch(this.kind) {
      case 1:
         exerBook book = (exerBook)this.target;
         // With completedCount 4 and requestCount 5, this call makes it 5, sets progress 5 and
         // calls onLoadComplete. The >= test fires on any call at or past the total.
         int bookProgress = book.completedCount + 1;
         book.completedCount = bookProgress;
         book.loadingProgress.setProgress(bookProgress);
         if(book.completedCount >= book.requestCount) {
            book.onLoadComplete();
         }
         break;
      case 2:
         exerStart start = (exerStart)this.target;
         int startProgress = start.loadedCount + 1;
         start.loadedCount = startProgress;
         start.progressBar.setProgress(startProgress);
         // exerStart needs three conditions: every request counted, listLoaded and exerListReady.
         // A count that reaches the total before both flags are true does not enable the buttons.
         if(start.loadedCount >= start.pendingRequests && start.listLoaded && start.exerListReady) {
            start.enableButtons();
         }
         break;
      case 20:
         DtTextOnline textOnline = (DtTextOnline)this.target;
         int textOnlineProgress = textOnline.finishedCount + 1;
         textOnline.finishedCount = textOnlineProgress;
         textOnline.loadingBar.setProgress(textOnlineProgress);
         // Reaching pendingCount dismisses the loading popup and clears the field, so later calls
         // find null and only advance the bar.
         if(textOnline.finishedCount >= textOnline.pendingCount) {
            PopupWindow textOnlinePopup = textOnline.popupWindow;
            if(textOnlinePopup != null) {
               textOnlinePopup.dismiss();
               textOnline.popupWindow = null;
            }
         }
         break;
      case 21:
         DtTextPaper textPaper = (DtTextPaper)this.target;
         int textPaperProgress = textPaper.completedCount + 1;
         textPaper.completedCount = textPaperProgress;
         textPaper.progressBar.setProgress(textPaperProgress);
         if(textPaper.completedCount >= textPaper.downloadTotal) {
            PopupWindow textPaperPopup = textPaper.popupWindow;
            if(textPaperPopup != null) {
               textPaperPopup.dismiss();
               textPaper.popupWindow = null;
            }
         }
         break;
      case 22:
         DtWordOnline wordOnline = (DtWordOnline)this.target;
         // Here the counter is currentIndex, compared against pendingCount.
         int wordOnlineProgress = wordOnline.currentIndex + 1;
         wordOnline.currentIndex = wordOnlineProgress;
         wordOnline.progressBar.setProgress(wordOnlineProgress);
         if(wordOnline.currentIndex >= wordOnline.pendingCount) {
            PopupWindow wordOnlinePopup = wordOnline.popupWindow;
            if(wordOnlinePopup != null) {
               wordOnlinePopup.dismiss();
               wordOnline.popupWindow = null;
            }
         }
         break;
      case 23:
         DtWordPaper wordPaper = (DtWordPaper)this.target;
         int wordPaperProgress = wordPaper.finishedCount + 1;
         wordPaper.finishedCount = wordPaperProgress;
         wordPaper.loadingProgress.setProgress(wordPaperProgress);
         if(wordPaper.finishedCount >= wordPaper.pendingDownloads) {
            PopupWindow wordPaperPopup = wordPaper.popupWindow;
            if(wordPaperPopup != null) {
               wordPaperPopup.dismiss();
               wordPaper.popupWindow = null;
            }
         }
         break;
      // Unlike the other popup kinds, the word list also refreshes its adapter, and only in the
      // call that dismisses a popup that is still showing.
      default:
         WordList wordList = (WordList)this.target;
         int wordListProgress = wordList.loadedCount + 1;
         wordList.loadedCount = wordListProgress;
         wordList.loadingBar.setProgress(wordListProgress);
         if(wordList.loadedCount >= wordList.pendingLoads) {
            PopupWindow wordListPopup = wordList.popupWindow;
            if(wordListPopup != null) {
               wordListPopup.dismiss();
               wordList.popupWindow = null;
               wordList.adapter.notifyDataSetChanged();
            }
         }
      }

   }
}
