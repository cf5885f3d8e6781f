/*
 * Holds two untyped references and an int that each constructor fills with a different set of
 * objects, so every caller must read the fields back with the same types it stored.
 * hasStatefulColor treats the pair as a shader and a color list. onSamples treats them as an image
 * view and a list adapter, with the int as the tapped row. When request 9 is granted, onSamples
 * toggles recording for that row on the adapter's PhoneticFollow, sharing its recorder, countdown
 * and player.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Xml;
import android.widget.ImageView;
import android.widget.Toast;

import app.adapter.UnitListAdapter;
import audio.AudioRecorder;
import app.model.ExerciseRecord;
import app.countdown.TaskCountdown;
import app.countdown.ClickListeners;
import app.text.StringHelper;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.SampleListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

public final class GradientColorHolder implements SampleListener {
   /**
    * Holds whatever the chosen constructor stored: a String, a ColorStateList, a ClickListeners or
    * a UnitListAdapter; readers cast it back.
    */
   public final Object secondary;
   /**
    * Holds a PackageInfo, Shader, UnitInfo or ImageView, depending on the constructor used.
    */
   public final Object primary;
   /**
    * Holds a color, a plain value or the adapter row position, depending on the constructor.
    */
   public int defaultColor;

   public GradientColorHolder(PackageInfo packageInfo, int value, String expectedKey) {
      this.primary = packageInfo;
      this.defaultColor = value;
      this.secondary = expectedKey;
   }

   /**
    * A present shader always wins, so the result is false; otherwise it is true only when a
    * non-null color list reports itself stateful.
    */
   public boolean hasStatefulColor() {
      Shader shader = (Shader)this.primary;
      boolean stateful = false;
      if (shader != null) {
         return false;
      } else {
         ColorStateList colorStateList = (ColorStateList)this.secondary;
         if (colorStateList != null && colorStateList.isStateful()) {
            stateful = true;
         }

         return stateful;
      }
   }

   // Request 9 starts or stops recording for the tapped item once the first result is granted.
   @Override
   public void onSamples(int[] results, int requestCode) {
      if (requestCode == 9) {
         int length = results.length;
         UnitListAdapter adapter = (UnitListAdapter)this.secondary;
         PhoneticFollow follow = (PhoneticFollow)adapter.source;
         // The first result must equal 0, the granted code, before any recording work is done.
         if (length > 0 && results[0] == 0) {
            // The tapped row is stored as the current position before the bounds check, so it is
            // kept even when it is out of range.
            follow.currentPosition = this.defaultColor;
            if (follow.currentPosition < follow.recordItems.size()) {
               MediaPlayer player = follow.player;
               if (player != null && player.isPlaying()) {
                  follow.player.pause();
               }

               ExerciseRecord record = (ExerciseRecord)follow.recordItems.get(follow.currentPosition);
               if (!record.recording) {
                  record.recording = true;
                  adapter.notifyDataSetChanged();
                  String timestamp = String.valueOf((new Date()).getTime());
                  String path = StringHelper.appendTwo(new StringBuilder(), follow.recordDir, timestamp);
                  // Recording time grows with the text length: 20 characters give 20 / 8 + 2 = 4
                  // seconds, and an empty text still gets 2.
                  int seconds = record.text.length() / 8 + 2;
                  // A recorder cleared by an earlier stop is replaced with the shared
                  // AudioRecorder instance.
                  if (follow.recorder == null) {
                     follow.recorder = AudioRecorder.instance;
                  }

                  // The recorder is prepared with the new file path and a callback that gets the
                  // adapter, record and image view. Only after that are the countdown and the
                  // recording started.
                  follow.recorder.prepare(path, new MultiModeHolder(adapter, path, record, timestamp, (ImageView)this.primary));
                  // The countdown length is the computed seconds in milliseconds, for example 4000
                  // for 4 seconds.
                  follow.countdown = new TaskCountdown((Object) follow, (long)(seconds * 1000), 29);
                  follow.countdown.start();
                  follow.recorder.start();
               } else {
                  // A second tap on a row that is already recording cancels the countdown first,
                  // so it cannot fire after the stop.
                  CountDownTimer countdown = follow.countdown;
                  if (countdown != null) {
                     countdown.cancel();
                     follow.countdown = null;
                  }

                  AudioRecorder recorder = follow.recorder;
                  if (recorder != null) {
                     try {
                        recorder.stop();
                     } catch (IllegalStateException e) {
                        // A failed stop is only logged, and the recorder reference is cleared
                        // either way.
                        e.printStackTrace();
                     }

                     follow.recorder = null;
                  }
               }
            }
         } else {
            // Without the permission, a short toast says recording is not possible.
            Toast.makeText(follow.mainActivity, "没有录音权限，无法录音。", 0).show();
         }
      }

   }

   /**
    * Used for the color case: a shader, a color list and a fallback color.
    */
   public GradientColorHolder(Shader shader, ColorStateList colorStateList, int color) {
      this.primary = shader;
      this.secondary = colorStateList;
      this.defaultColor = color;
   }

   public GradientColorHolder(ClickListeners callback, BookInfo.UnitInfo unitInfo, int value) {
      this.secondary = callback;
      this.primary = unitInfo;
      this.defaultColor = value;
   }

   /**
    * Used for the recording case that onSamples reads: the adapter, the tapped row and that row's
    * image view.
    */
   public GradientColorHolder(UnitListAdapter adapter, int position, ImageView imageView) {
      this.secondary = adapter;
      this.defaultColor = position;
      this.primary = imageView;
   }
}
