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
import compat.ColorStateListInflater;
import compat.StyledAttributes;
import gradient.ColorStops;
import app.model.ExerciseRecord;
import amsy0dzx66c8fhr5.StatisticsHolder;
import payutil.EventLogger;
import payutil.SignatureUtils;
import app.resources.ResourceAttrIds;
import app.countdown.TaskCountdown;
import timers.UnitCallback;
import app.text.StringHelper;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.RecorderManager;
import com.quaderel.gzyytbx.utilitis.SampleListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParserException;

/**
 * The fields have no fixed type. Each constructor decides what primary, secondary and defaultColor
 * hold, and each method casts them back, so a method only works on a holder built by the matching
 * constructor.
 */
public final class GradientColorHolder implements SampleListener {
   public final Object secondary;
   public final Object primary;
   public int defaultColor;

   public GradientColorHolder(PackageInfo packageInfo, int value, String expectedKey) {
      this.primary = packageInfo;
      this.defaultColor = value;
      this.secondary = expectedKey;
   }

   /** Parses a {@code <gradient>} or {@code <selector>} color resource. */
   public static GradientColorHolder inflate(Resources resources, int id, Resources.Theme theme) throws IOException, XmlPullParserException {
      XmlResourceParser parser = resources.getXml(id);
      AttributeSet attrs = Xml.asAttributeSet(parser);

      int type;
      do {
         // 2 is START_TAG and 1 is END_DOCUMENT, so anything before the root element is skipped.
         type = parser.next();
      } while(type != 2 && type != 1);

      if (type != 2) {
         throw new XmlPullParserException("No start tag found");
      }

      String name = parser.getName();
      if (!name.equals("gradient")) {
         if (!name.equals("selector")) {
            throw new XmlPullParserException(parser.getPositionDescription() + ": unsupported complex color tag " + name);
         }

         // A selector yields a null primary, the list as secondary, and its default color as
         // defaultColor; hasStatefulColor relies on that null primary.
         ColorStateList colorStateList = ColorStateListInflater.inflate(resources, parser, attrs, theme);
         int defaultColor = colorStateList.getDefaultColor();
         return new GradientColorHolder(null, colorStateList, defaultColor);
      }

      String gradientName = parser.getName();
      if (!gradientName.equals("gradient")) {
         throw new XmlPullParserException(parser.getPositionDescription() + ": invalid gradient color tag " + gradientName);
      }

      // Each value is read from the typed array only when the raw android: attribute is present,
      // otherwise it stays 0, so a missing startColor or endColor becomes 0, fully transparent.
      TypedArray array = StyledAttributes.obtain(resources, theme, attrs, ResourceAttrIds.colorAttrIds);
      float startX;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startX") == null) {
         startX = 0.0F;
      } else {
         startX = array.getFloat(8, 0.0F);
      }

      float startY;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startY") == null) {
         startY = 0.0F;
      } else {
         startY = array.getFloat(9, 0.0F);
      }

      float endX;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endX") == null) {
         endX = 0.0F;
      } else {
         endX = array.getFloat(10, 0.0F);
      }

      float endY;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endY") == null) {
         endY = 0.0F;
      } else {
         endY = array.getFloat(11, 0.0F);
      }

      float centerX;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerX") == null) {
         centerX = 0.0F;
      } else {
         centerX = array.getFloat(3, 0.0F);
      }

      float centerY;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerY") == null) {
         centerY = 0.0F;
      } else {
         centerY = array.getFloat(4, 0.0F);
      }

      int gradientType;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "type") == null) {
         gradientType = 0;
      } else {
         gradientType = array.getInt(2, 0);
      }

      int startColor;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "startColor") != null) {
         startColor = array.getColor(0, 0);
      } else {
         startColor = 0;
      }

      // This decides between a three-color and a two-color gradient below, so an explicit center
      // color of 0 still counts.
      boolean hasCenterColor;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") != null) {
         hasCenterColor = true;
      } else {
         hasCenterColor = false;
      }

      int centerColor;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "centerColor") == null) {
         centerColor = 0;
      } else {
         centerColor = array.getColor(7, 0);
      }

      int endColor;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "endColor") != null) {
         endColor = array.getColor(1, 0);
      } else {
         endColor = 0;
      }

      int tileMode;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "tileMode") == null) {
         tileMode = 0;
      } else {
         tileMode = array.getInt(6, 0);
      }

      float gradientRadius;
      if (parser.getAttributeValue("http://schemas.android.com/apk/res/android", "gradientRadius") == null) {
         gradientRadius = 0.0F;
      } else {
         gradientRadius = array.getFloat(5, 0.0F);
      }

      array.recycle();
      // Child item tags sit one level below the gradient tag. The loop ends at END_DOCUMENT or at
      // the end tag closing the gradient, and items nested deeper are skipped.
      int innerDepth = parser.getDepth() + 1;
      ArrayList<Float> offsets = new ArrayList<>(20);
      ArrayList<Integer> colors = new ArrayList<>(20);

      while(true) {
         int event = parser.next();
         if (event == 1) {
            break;
         }

         int depth = parser.getDepth();
         if (depth < innerDepth && event == 3) {
            break;
         }

         if (event == 2 && depth <= innerDepth && parser.getName().equals("item")) {
            // attrs follows the parser, so this reads the attributes of the current item tag.
            TypedArray itemArray = StyledAttributes.obtain(resources, theme, attrs, ResourceAttrIds.miscAttrIds);
            boolean hasColor = itemArray.hasValue(0);
            boolean hasOffset = itemArray.hasValue(1);
            // An item missing either attribute aborts the whole inflation.
            if (!hasColor || !hasOffset) {
               throw new XmlPullParserException(parser.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
            }

            int color = itemArray.getColor(0, 0);
            float offset = itemArray.getFloat(1, 0.0F);
            itemArray.recycle();
            colors.add(Integer.valueOf(color));
            offsets.add(Float.valueOf(offset));
         }
      }

      ColorStops stops;
      if (colors.size() > 0) {
         stops = new ColorStops(colors, offsets);
      } else {
         stops = null;
      }

      // Without <item> children the start/center/end colors are used.
      if (stops == null) {
         if (hasCenterColor) {
            stops = new ColorStops(startColor, centerColor, endColor);
         } else {
            stops = new ColorStops(startColor, endColor);
         }
      }

      Shader shader;
      // Type 1 is radial, 2 is sweep and anything else is linear. Tile mode 1 is REPEAT, 2 is
      // MIRROR and anything else is CLAMP; the sweep gradient takes no tile mode.
      if (gradientType != 1) {
         if (gradientType != 2) {
            Shader.TileMode mode = tileMode != 1 ? (tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR) : Shader.TileMode.REPEAT;
            int[] stopColors = (int[]) stops.colors;
            float[] stopOffsets = (float[]) stops.offsets;
            shader = new LinearGradient(startX, startY, endX, endY, stopColors, stopOffsets, mode);
         } else {
            int[] stopColors = (int[]) stops.colors;
            float[] stopOffsets = (float[]) stops.offsets;
            shader = new SweepGradient(centerX, centerY, stopColors, stopOffsets);
         }
      } else {
         // A radial gradient needs a positive radius, which also rejects an absent gradientRadius
         // that defaulted to 0.
         if (gradientRadius <= 0.0F) {
            throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
         }

         Shader.TileMode mode = tileMode != 1 ? (tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR) : Shader.TileMode.REPEAT;
         int[] stopColors = (int[]) stops.colors;
         float[] stopOffsets = (float[]) stops.offsets;
         shader = new RadialGradient(centerX, centerY, gradientRadius, stopColors, stopOffsets, mode);
      }

      // A gradient yields the shader as primary, a null secondary and defaultColor 0.
      return new GradientColorHolder(shader, null, 0);
   }

   /**
    * Only a selector can be stateful; a gradient always reports false.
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
      // Other request codes are ignored.
      if (requestCode == 9) {
         int length = results.length;
         // This needs the adapter constructor: secondary is the adapter, defaultColor the tapped
         // position, primary the item's image view.
         UnitListAdapter adapter = (UnitListAdapter)this.secondary;
         PhoneticFollow follow = (PhoneticFollow)adapter.source;
         // An empty result array is treated like a denial and shows the toast.
         if (length > 0 && results[0] == 0) {
            follow.currentPosition = this.defaultColor;
            // A position past the end of the list is ignored without feedback.
            if (follow.currentPosition < follow.recordItems.size()) {
               MediaPlayer player = follow.player;
               if (player != null && player.isPlaying()) {
                  follow.player.pause();
               }

               ExerciseRecord record = (ExerciseRecord)follow.recordItems.get(follow.currentPosition);
               // The same tap toggles: an idle item starts recording, a recording one stops the
               // timer and the recorder.
               if (!record.recording) {
                  record.recording = true;
                  adapter.notifyDataSetChanged();
                  String timestamp = String.valueOf((new Date()).getTime());
                  String path = StringHelper.append(new StringBuilder(), follow.recordDir, timestamp);
                  // Recording time grows with the text length by integer division: 20 characters
                  // give 20 / 8 + 2 = 4 seconds, and fewer than 8 give 2.
                  int seconds = record.text.length() / 8 + 2;
                  // A recorder cleared by an earlier stop is replaced with the shared
                  // RecorderManager instance.
                  if (follow.recorder == null) {
                     follow.recorder = RecorderManager.recorder;
                  }

                  // The recorder is prepared with the output path before the countdown and the
                  // recording start.
                  follow.recorder.prepare(path, new MultiModeHolder(adapter, path, record, timestamp, (ImageView)this.primary));
                  follow.countdown = new TaskCountdown((Object) follow, (long)(seconds * 1000), 29);
                  follow.countdown.start();
                  follow.recorder.start();
               } else {
                  CountDownTimer countdown = follow.countdown;
                  if (countdown != null) {
                     countdown.cancel();
                     follow.countdown = null;
                  }

                  AudioRecorder recorder = follow.recorder;
                  if (recorder != null) {
                     // A failed stop is only printed, so the recorder reference is still cleared.
                     try {
                        recorder.stop();
                     } catch (IllegalStateException e) {
                        e.printStackTrace();
                     }

                     follow.recorder = null;
                  }
               }
            }
         } else {
            Toast.makeText(follow.context, "没有录音权限，无法录音。", 0).show();
         }
      }

   }

   /** Returns true when a signing key differs from the expected one. */
   public boolean verifySignature(StatisticsHolder holder) {
      // This needs the package-info constructor: primary is the package info and secondary the
      // expected key.
      Signature[] signatures = ((PackageInfo)this.primary).signatures;
      // Having no signatures at all counts as a match.
      if (signatures != null && signatures.length != 0) {
         for (Signature signature : signatures) {
            String publicKey = SignatureUtils.getPublicKey(holder, signature.toByteArray());
            // Signatures whose key cannot be read are skipped; the first differing key is logged
            // and ends the check.
            if (publicKey != null) {
               String expected = (String)this.secondary;
               if (!TextUtils.equals(publicKey, expected)) {
                  EventLogger.logEvent(holder, "biz", "PublicKeyUnmatch", "Got " + publicKey + ", expected " + expected);
                  return true;
               }
            }
         }
      }

      return false;
   }

   public GradientColorHolder(Shader shader, ColorStateList colorStateList, int color) {
      this.primary = shader;
      this.secondary = colorStateList;
      this.defaultColor = color;
   }

   public GradientColorHolder(UnitCallback callback, BookInfo.UnitInfo unitInfo, int value) {
      this.secondary = callback;
      this.primary = unitInfo;
      this.defaultColor = value;
   }

   public GradientColorHolder(UnitListAdapter adapter, int position, ImageView imageView) {
      this.secondary = adapter;
      this.defaultColor = position;
      this.primary = imageView;
   }
}
