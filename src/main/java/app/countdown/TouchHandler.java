/*
 * Routes touch events from many screens through one listener: kind decides which type target is
 * cast to and which private handler reads and writes that target's fields. Kinds 2, 6, 7, 8 and 10
 * only test one state field, returning true to swallow the event while that field is set. The
 * text-choice and image-choice handlers restyle options on release and mark the right and wrong
 * answers. The two video handlers turn swipes into brightness, volume or seek changes, and the two
 * pairing games and the crossword drag keep per-card state in view tags. All of them depend on
 * Android sending DOWN, then MOVE, then UP or CANCEL for each gesture.
 */
package app.countdown;

import androidx.core.content.ContextCompat;
import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.exercise.exerType1;
import com.quaderel.gzyytbx.columns.exercise.exerType2;
import com.quaderel.gzyytbx.columns.exercise.exerType4;
import com.quaderel.gzyytbx.columns.games.gameCross;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.columns.video.FilmPlayOnActivity;
import com.quaderel.gzyytbx.columns.video.videoMain;
import com.quaderel.gzyytbx.columns.word.WordExercise1;
import com.quaderel.gzyytbx.columns.word.WordExercise2;
import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.CustomVideoView;

import app.reading.ui.CallbackHolder;
import app.reading.ui.WordRowHolder;
import app.translate.ui.TranslatePermissionCallback;

import java.io.File;
import app.data.BrightnessUtil;
import app.data.GameState;
import countdown.AddWordClickListener;

/**
 * Touch listener shared by several screens; {@code kind} selects the behaviour applied to {@code target}.
 */
public final class TouchHandler implements View.OnTouchListener {
    /**
     * Picks the branch in onTouch(View, MotionEvent); any value outside 0 to 15 falls to the
     * default branch, which casts target to TranslateFragment.
     */
    public final int kind;
    /**
     * Screen object the chosen handler works on; it must match kind, or the cast in onTouch throws
     * ClassCastException on the first touch.
     */
    public final Object target;

    /**
     * Nothing checks that target fits kind here, so a mismatch only shows up when the first event
     * arrives.
     */
    public TouchHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The boolean returned is the listener's answer to Android: true consumes the event, false
        // lets it go on to the view's own touch handling.
        switch (kind) {
            case 0: return onTouch(v, event, (gameCross) target);
            case 1: return onTouch(v, event, (gameLink) target);
            // While rhymeMain.playState is nonzero, every touch on the view is swallowed; when it
            // is 0 the view handles touches itself.
            case 2: return ((rhymeMain) target).playState != 0;
            case 3: return onTouch(v, event, (exerType1) target);
            case 4: return onTouch(v, event, (exerType2) target);
            case 5: return onTouch(v, event, (exerType4) target);
            // Same pattern as kind 2, keyed on patternFollow.trackState.
            case 6: return ((patternFollow) target).trackState != 0;
            case 7: return ((songMain) target).playState != 0;
            // Unlike the other state checks, this one swallows only when playIndex is exactly 1;
            // every other value lets the view handle the touch.
            case 8: return ((TextbookMain) target).playIndex == 1;
            case 9: return onTouch(v, event, (FilmPlayOnActivity) target);
            case 10: return ((videoMain) target).playMode != 0;
            case 11: return onWordChoiceTouch(v, event);
            case 12: return onImageChoiceTouch(v, event);
            case 13: return onTouch(v, event, (FilmPlayPortrait) target);
            case 14: return onTouch(v, event, (CustomVideoView) target);
            case 15: return onTouch(v, event, (hbGameLink) target);
            // Every kind from 16 up, and every negative kind, ends here.
            default: return onTouch(v, event, (TranslateFragment) target);
        }
    }

    /**
     * Press asks for the microphone permission, and release or cancel stops any running speech
     * task; false is always returned so the view still sees every event.
     */
    private final boolean onTouch(View view, MotionEvent event, TranslateFragment owner) {
        // Masked action 0 is ACTION_DOWN; 1 and 3 below are ACTION_UP and ACTION_CANCEL.
        if (event.getActionMasked() == 0) {
            // Request code 9 and a TranslatePermissionCallback are handed to the activity; the
            // recording itself is started elsewhere, once the permission result comes back.
            owner.mainActivity.requestPermissions(9, new TranslatePermissionCallback(owner),
                    Manifest.permission.RECORD_AUDIO);
        } else if (event.getActionMasked() == 1 || event.getActionMasked() == 3) {
            // With no task running, a release does nothing at all, and no ad check is made.
            if (owner.speechTask != null) {
                try {
                    owner.speechTask.stop();
                } catch (IllegalStateException ex) {
                    // The exception is logged and swallowed so the field below is still cleared.
                    Log.e("TranslateFragment", "IllegalStateException", ex);
                }
                // Cleared after stopping, so a second UP or CANCEL for the same gesture skips the
                // block.
                owner.speechTask = null;
                MainApp.instance.showAdIfDue(owner.mainActivity, 5);
            }
        }
        return false;
    }

    /**
     * Text multiple-choice for exerType4: DOWN darkens the option, CANCEL restores it, and UP
     * records the pick, shows the right-answer key on the correct option and marks the picked one
     * right or wrong. answerIndex keeps the tag of the last picked option, and
     * currentQuestion.answer holds the correct position as a string, such as "2".
     */
    private boolean onTouch(View view, MotionEvent event, exerType4 owner) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.gradual_blue_d);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled touch picks nothing; the option gets back its own look.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // The option that was picked before keeps its picked background; every other
                // option goes back to plain blue.
                view.setBackgroundResource((Integer) view.getTag() == owner.answerIndex ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                return true;
            }
            // choiceIndex counts every completed pick, right or wrong; clickCount below counts
            // only the wrong ones.
            owner.choiceIndex++;
            TextView tv = (TextView) view;
            // Each option's tag must be an Integer equal to its position in optionsLayout, because
            // the loop below compares it against the child index.
            owner.answerIndex = (Integer) view.getTag();
            String answer = owner.currentQuestion.answer;
            // Every option except the picked one is reset. For example, with answer "2" and option
            // 0 picked, child 2 gets the key icon and child 1 gets shape_none, which clears any
            // mark from an earlier pick.
            for (int i = 0; i < owner.optionsLayout.getChildCount(); i++) {
                if (i != owner.answerIndex) {
                    TextView option = (TextView) owner.optionsLayout.getChildAt(i);
                    option.setTextColor(owner.getResources().getColor(R.color.colorWhite));
                    option.setBackgroundResource(R.drawable.gradual_blue);
                    Drawable drawable;
                    // A null or empty answer puts the key icon on no option, and the pick below is
                    // then always judged wrong.
                    if (!TextUtils.isEmpty(answer) && answer.equals(String.valueOf(i))) {
                        drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_key_answer);    //正确标记图标
                    } else {
                        drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.shape_none); //默认无背景，避免残影
                    }
                    if (drawable != null) {
                        // setCompoundDrawables draws with whatever bounds the drawable already
                        // has, so the 24dp square has to be set first.
                        drawable.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                    }
                    option.setCompoundDrawables(drawable, null, null, null);
                    option.setCompoundDrawablePadding(0);
                }
            }
            Drawable drawable;
            // The pick is right only when the answer string equals the tag written as a decimal
            // number; ivStatus level 1 shows right and level 0 shows wrong.
            if (!TextUtils.isEmpty(answer) && answer.equals(String.valueOf(owner.answerIndex))) {
                owner.ivStatus.setImageLevel(1);
                owner.mainActivity.playRightSound();
                drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_right);  //正确图标
            } else {
                owner.ivStatus.setImageLevel(0);
                owner.mainActivity.playWrongSound();
                drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_wrong);  //错误图标
                // Counts wrong picks only.
                owner.clickCount++;
            }
            if (drawable != null) {
                //设置图片的范围
                drawable.setBounds(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp16) + owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
            }
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
            tv.setTextColor(owner.getResources().getColor(R.color.colorBlack));
            // The picked option keeps this light look until the next pick, and CANCEL uses
            // answerIndex to restore it.
            tv.setBackgroundResource(R.drawable.gradual_lblue);

            String tip = owner.currentQuestion.hint;
            // An empty hint leaves any tip text from before on screen.
            if (!TextUtils.isEmpty(tip)) {
                owner.tvTips.setText(tip);
            }
        }
        // Every action is consumed, including MOVE and ACTION_OUTSIDE, so the view's own click
        // handling never runs.
        return true;
    }

    /**
     * Image multiple-choice for exerType2. On UP the picked image is reloaded from imageDir with a
     * right or wrong badge drawn onto it, the correct image gets the key badge, and every other
     * image is reloaded plain so marks from earlier picks go away.
     */
    private boolean onTouch(View view, MotionEvent event, exerType2 owner) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.gradual_bluefull_d);
            // Returning here means the later UP and CANCEL checks are never reached on a press.
            return true;
        }
        if ((event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)) {
            // A cancelled touch picks nothing; the image gets back its own look.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundResource(R.drawable.gradual_bluefull);
                return true;
            }
            // tapCount counts picks; attemptCount, further down, counts only the wrong ones.
            owner.tapCount++;
            owner.selectedIndex = (Integer) view.getTag();
            view.setBackgroundResource(R.drawable.gradual_bluefull);
            ImageView iv = (ImageView) view;
            //从本地读取被点击的图片
            int index = (Integer) iv.getTag();
            Bitmap myBitmap = null;
            // An out-of-range tag or a file that won't decode ends the handler below: the counter
            // has gone up and the background is reset, but nothing is judged and no sound plays.
            if (index >= 0 && index < owner.imageNames.length) {
                myBitmap = BitmapFactory.decodeFile(owner.imageDir + owner.imageNames[index]);
            }
            if (myBitmap == null) {
                return true;
            }
            int width = myBitmap.getWidth();//图片原尺寸
            int height = myBitmap.getHeight();
            int cw = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp120);
            int ch = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
            double scalesize = (double) cw / 6.0D;//缩放比例
            // The badge width works out to the image's width over 6, and its height to the image's
            // height times cw/6 over ch. For cw 360, ch 264 and a 600×480 image, scalesize is 60,
            // so the width is 100 and the height is 109.
            width = (int) (width * 1.0 / cw * scalesize);
            height = (int) (height * 1.0 / ch * scalesize);
            Bitmap bm;
            // The hint's text before the first "^" is the correct position, so "3^..." gives "3".
            // A hint with no "^" makes substring(0, -1) throw, and a prefix that isn't a number
            // makes parseInt throw; a null hint turns into "-1", so no image can be correct.
            String answer = owner.currentExercise.hint;
            if (answer == null) {
                answer = "-1";
            } else {
                answer = answer.substring(0, answer.indexOf("^"));
            }
            if (Integer.parseInt(answer) == owner.selectedIndex) {
                owner.statusImage.setImageLevel(1);
                owner.mainActivity.playRightSound();
                bm = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_right, width, height, false);//创建对号或错号的位图
            } else {
                owner.statusImage.setImageLevel(0);
                owner.mainActivity.playWrongSound();
                bm = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_wrong, width, height, false);//创建对号或错号的位图
                // Counts wrong picks only.
                owner.attemptCount++;
            }
            if (bm != null) {
                // A Canvas needs a mutable bitmap, so a decoded immutable one is first copied as
                // ARGB_8888.
                if (!myBitmap.isMutable()) {
                    myBitmap = myBitmap.copy(Bitmap.Config.ARGB_8888, true);
                }
                Canvas canvas1 = new Canvas(myBitmap);
                canvas1.save();
                // The right or wrong badge goes 4px in from the top-left corner of the picked
                // image.
                canvas1.drawBitmap(bm, 4.0F, 4.0F, new Paint());
            }
            iv.setImageBitmap(myBitmap);
            // Images sit in rows of two, so the flat position is i * 2 + j; for example, row 1,
            // column 0 is position 2, which must match that image's tag.
            int childCount = owner.questionLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout ll = (LinearLayout) owner.questionLayout.getChildAt(i);
                for (int j = 0; j < ll.getChildCount(); j++) {
                    int index1 = i * 2 + j;
                    if (index1 != owner.selectedIndex) {
                        iv = (ImageView) ll.getChildAt(j);
                        Bitmap bmp;
                        // The correct image, when it isn't the one picked, gets the key badge at a
                        // larger scale (width / 4) drawn at its corner.
                        if (index1 == Integer.parseInt(answer)) {
                            index = (Integer) iv.getTag();
                            bmp = null;
                            // If this decode fails, the image keeps whatever bitmap it showed
                            // before.
                            if (index >= 0 && index < owner.imageNames.length) {
                                bmp = BitmapFactory.decodeFile(owner.imageDir + owner.imageNames[index]);
                            }
                            if (bmp != null) {
                                width = bmp.getWidth();//图片原尺寸
                                height = bmp.getHeight();
                                cw = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp120);
                                ch = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
                                scalesize = (double) cw / 4.0D;//缩放比例
                                width = (int) (width * 1.0 / cw * scalesize);
                                height = (int) (height * 1.0 / ch * scalesize);
                                bm = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_key_answer, width, height, false);
                                if (bm != null) {
                                    if (!bmp.isMutable()) {
                                        bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                                    }
                                    Canvas canvas1 = new Canvas(bmp);
                                    canvas1.save();
                                    canvas1.drawBitmap(bm, 0.0F, 0.0F, new Paint());
                                }
                                iv.setImageBitmap(bmp);
                            }
                        } else {
                            // Here position index1 indexes imageNames directly, so the layout must
                            // not hold more than imageNames.length images.
                            File imgFile = new File(owner.imageDir + owner.imageNames[index1]);
                            if (imgFile.exists()) {
                                iv.setImageURI(Uri.fromFile(imgFile));
                            } else {
                                // A missing file shows a 120×88dp failure placeholder instead.
                                bmp = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.img_load_failure, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp120), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp88), false);
                                iv.setImageBitmap(bmp);
                            }
                        }
                    }
                }
            }
        }
        // Every action is consumed.
        return true;
    }

    /**
     * Text multiple-choice for exerType1, with the same steps as the exerType4 handler but no hint
     * text. Here correctIndex keeps the tag of the last picked option, choiceCount counts every
     * pick, and attemptCount counts only wrong picks.
     */
    private boolean onTouch(View view, MotionEvent event, exerType1 owner) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.gradual_blue_d);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // On cancel, the option that was picked before keeps its light background; every
                // other option goes back to plain blue.
                view.setBackgroundResource((Integer) view.getTag() == owner.correctIndex ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                return true;
            }
            owner.choiceCount++;
            TextView tv = (TextView) view;
            // Tags must be Integer positions in optionsLayout, matching the child index used in
            // the loop.
            owner.correctIndex = (Integer) view.getTag();
            String answer = owner.exerciseItem.answer;
            for (int i = 0; i < owner.optionsLayout.getChildCount(); i++) {
                if (i != owner.correctIndex) {
                    TextView option = (TextView) owner.optionsLayout.getChildAt(i);
                    option.setTextColor(owner.getResources().getColor(R.color.colorWhite));
                    option.setBackgroundResource(R.drawable.gradual_blue);
                    Drawable drawable;
                    // A null or empty answer marks no option as the key and makes every pick
                    // wrong.
                    if (!TextUtils.isEmpty(answer) && answer.equals(String.valueOf(i))) {
                        drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_key_answer);    //正确标记图标
                    } else {
                        drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.shape_none); //默认无背景，避免残影
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                    }
                    option.setCompoundDrawables(drawable, null, null, null);
                    option.setCompoundDrawablePadding(0);
                }
            }
            Drawable drawable;
            // resultIcon level 1 means right and level 0 means wrong.
            if (!TextUtils.isEmpty(answer) && answer.equals(String.valueOf(owner.correctIndex))) {
                owner.resultIcon.setImageLevel(1);
                owner.mainActivity.playRightSound();
                drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_right);  //正确图标
            } else {
                owner.resultIcon.setImageLevel(0);
                owner.mainActivity.playWrongSound();
                drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_wrong);  //错误图标
                owner.attemptCount++;
            }
            if (drawable != null) {
                //设置图片的范围
                drawable.setBounds(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp16) + owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
            }
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
            tv.setTextColor(owner.getResources().getColor(R.color.colorBlack));
            tv.setBackgroundResource(R.drawable.gradual_lblue);
        }
        // Every action is consumed.
        return true;
    }

    /**
     * Swipe handling on the portrait player. DOWN records the start point; each MOVE past the
     * threshold changes brightness (left half), volume (right half) or position (horizontal swipe)
     * by the distance moved since the previous applied MOVE; UP toggles the controls only when the
     * finger ended near where it went down.
     */
    private boolean onTouch(View view, MotionEvent event, FilmPlayPortrait owner) {
        final float x = event.getX();
        final float y = event.getY();
        float deltaX, deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 2.1 按下时初始化参数
                owner.touchStartY = x;
                owner.touchStartX = y;
                // pendingFlag and pendingSeek keep the down point, cut to int, for the whole
                // gesture, while the two fields above move along with each MOVE that is applied.
                owner.pendingFlag = (int) owner.touchStartY;
                owner.pendingSeek = (int) owner.touchStartX;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - owner.touchStartY; // 正数表示右滑
                deltaY = y - owner.touchStartX; // 正数表示下滑
                final float deltaXAbs = Math.abs(deltaX);
                float deltaYAbs = Math.abs(deltaY);
                // The dead zone on each axis, in pixels.
                float paddingThreshold = owner.textPaddingPx;
                // 2.3.1 判断是水平还是垂直移动，动符合阈值
                boolean vertical;
                // When both axes pass the threshold the larger one wins; for example, with a
                // threshold of 20, dx 30 and dy 50 count as vertical.
                if (deltaXAbs > paddingThreshold && deltaYAbs > paddingThreshold) {
                    vertical = deltaXAbs < deltaYAbs;
                } else if (deltaXAbs < paddingThreshold && deltaYAbs > paddingThreshold) {
                    vertical = true;
                } else if (deltaXAbs > paddingThreshold && deltaYAbs < paddingThreshold) {
                    // Exactly equal to the threshold on an axis counts as neither above nor below,
                    // so those moves land in the branch below.
                    vertical = false;
                } else {
                    // movement below the threshold: keep the previous reference point
                    return true;
                }
                // The left half is measured against screenShortSide; up swipes raise the value and
                // down swipes lower it.
                if (vertical) {
                    // 垂直移动
                    if (x < owner.screenShortSide / 2.0F) {
                        // 点击左侧区域 - 调节亮度
                        if (deltaY > 0) { // 亮度减小
                            // 滑动距离/屏幕高度 * 最大值(255) * 3
                            int ii = (int) (deltaYAbs / owner.screenLongSide * 255.0F * 3.0F);
                            BrightnessUtil.setBrightness(owner, Settings.System.getInt(owner.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) - ii);
                        } else if (deltaY < 0) { // 亮度增大
                            int ii = (int) (deltaYAbs / owner.screenLongSide * 255.0F * 3.0F);
                            BrightnessUtil.setBrightness(owner, Settings.System.getInt(owner.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) + ii);
                        }
                    } else {
                        // 点击右侧区域 - 调节音量
                        if (deltaY > 0) { // 音量减小
                            // The step scales with the stream maximum. With max 15, dy 128 and a
                            // long side of 1920, the step is 3, so volume 10 becomes 7, and the
                            // shown level is 7 × 100 / 15 = 46.
                            final int maxVol = owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            final int curVol = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            int newVol = curVol - (int) (deltaYAbs / owner.screenLongSide * maxVol * 3.0F);
                            // Clamped at 0 here, and at maxVol in the raise branch.
                            if (newVol < 0) newVol = 0;
                            owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
                            int vol = newVol * 100 / maxVol;
                            owner.popupController.showVolume(vol);
                        } else if (deltaY < 0) { // 音量增大
                            final int maxVol = owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            final int curVol = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            int newVol = curVol + (int) (deltaYAbs / owner.screenLongSide * maxVol * 3.0F);
                            if (newVol > maxVol) newVol = maxVol;
                            owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
                            int vol = newVol * 100 / maxVol;
                            owner.popupController.showVolume(vol);
                        }
                    }
                } else { // 水平移动
                    // 判断左右滑动
                    if (deltaX > 0) { // 快进
                        // The seek step is the swipe's share of the short side times the duration.
                        // For example, dx 54 over 1080 on a 600000 ms video moves 30000 ms
                        // forward, and the bar goes to 30000 × 100 / 600000 = 5.
                        int newPosition = owner.videoView.getCurrentPosition() + (int) (deltaXAbs / owner.screenShortSide * owner.videoView.getDuration());
                        owner.videoView.seekTo(newPosition);
                        owner.seekBar.setProgress(newPosition * 100 / owner.videoView.getDuration());
                        owner.playTimeView.setText(FilmPlayPortrait.formatTime(newPosition));
                    } else if (deltaX < 0) { // 快退
                        int newPosition = owner.videoView.getCurrentPosition() - (int) (deltaXAbs / owner.screenShortSide * owner.videoView.getDuration());
                        // Rewinding stops at the start of the video.
                        if (newPosition < 0) newPosition = 0;
                        owner.videoView.seekTo(newPosition);
                        owner.seekBar.setProgress(newPosition * 100 / owner.videoView.getDuration());
                        owner.playTimeView.setText(FilmPlayPortrait.formatTime(newPosition));
                    }
                }
                // The reference moves only after a change is applied, so the next MOVE adds just
                // the new distance instead of repeating the whole swipe.
                owner.touchStartY = x;
                owner.touchStartX = y;
                break;
            case MotionEvent.ACTION_UP:
                // A finger that ended more than the threshold from the down point on either axis
                // was a swipe, so the controls are not toggled.
                if (Math.abs(x - owner.pendingFlag) > owner.textPaddingPx || Math.abs(y - owner.pendingSeek) > owner.textPaddingPx) {
                    owner.autoHideEnabled = false;
                }
                // pendingSeek is not reset here; the next DOWN overwrites it before it is read
                // again.
                owner.touchStartY = 0;
                owner.touchStartX = 0;
                owner.pendingFlag = 0;
                if (owner.autoHideEnabled) {
                    FilmPlayPortrait.toggleControls(owner);
                }
                // Set back to true after every UP, so each new gesture starts out able to toggle
                // the controls.
                owner.autoHideEnabled = true;
                break;
        }
        // Every action is consumed; CANCEL changes nothing here.
        return true;
    }

    /**
     * Landscape player with the same gesture steps as the portrait one. Here touchDownY holds x
     * and touchDownX holds y, gestureType and gestureStartValue hold the down point, dp is the
     * dead zone, and shortSide and longSide scale the changes.
     */
    private boolean onTouch(View view, MotionEvent event, FilmPlayOnActivity owner) {
        final float x = event.getX();
        final float y = event.getY();
        float deltaX, deltaY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 2.1 按下时初始化参数
                owner.touchDownY = x;
                owner.touchDownX = y;
                // These stay fixed for the gesture; UP compares the final point with them to tell
                // a tap from a swipe.
                owner.gestureType = (int) owner.touchDownY;
                owner.gestureStartValue = (int) owner.touchDownX;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = x - owner.touchDownY; // 正数表示右滑
                deltaY = y - owner.touchDownX; // 正数表示下滑
                final float deltaXAbs = Math.abs(deltaX);
                float deltaYAbs = Math.abs(deltaY);
                // Dead zone in pixels on each axis; a move inside it on both axes leaves the
                // reference point untouched.
                float paddingThreshold = owner.dp;
                // 2.3.1 判断是水平还是垂直移动，动符合阈值
                boolean vertical;
                if (deltaXAbs > paddingThreshold && deltaYAbs > paddingThreshold) {
                    vertical = deltaXAbs < deltaYAbs;
                } else if (deltaXAbs < paddingThreshold && deltaYAbs > paddingThreshold) {
                    vertical = true;
                } else if (deltaXAbs > paddingThreshold && deltaYAbs < paddingThreshold) {
                    vertical = false;
                } else {
                    // movement below the threshold: keep the previous reference point
                    return true;
                }
                if (vertical) {
                    // 垂直移动
                    if (x < owner.shortSide / 2.0F) {
                        // 点击左侧区域 - 调节亮度
                        if (deltaY > 0) { // 亮度减小
                            // 滑动距离/屏幕高度 * 最大值(255) * 3
                            int ii = (int) (deltaYAbs / owner.longSide * 255.0F * 3.0F);
                            BrightnessUtil.setBrightness(owner, Settings.System.getInt(owner.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) - ii);
                        } else if (deltaY < 0) { // 亮度增大
                            int ii = (int) (deltaYAbs / owner.longSide * 255.0F * 3.0F);
                            BrightnessUtil.setBrightness(owner, Settings.System.getInt(owner.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1) + ii);
                        }
                    } else {
                        // 点击右侧区域 - 调节音量
                        if (deltaY > 0) { // 音量减小
                            final int maxVol = owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            final int curVol = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            // Clamped at 0; the raise branch below clamps at maxVol, and the shown
                            // percentage is a truncated integer.
                            int newVol = curVol - (int) (deltaYAbs / owner.longSide * maxVol * 3.0F);
                            if (newVol < 0) newVol = 0;
                            owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
                            int vol = newVol * 100 / maxVol;
                            owner.playerHelper.showVolume(vol);
                        } else if (deltaY < 0) { // 音量增大
                            final int maxVol = owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                            final int curVol = owner.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                            int newVol = curVol + (int) (deltaYAbs / owner.longSide * maxVol * 3.0F);
                            if (newVol > maxVol) newVol = maxVol;
                            owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVol, 0);
                            int vol = newVol * 100 / maxVol;
                            owner.playerHelper.showVolume(vol);
                        }
                    }
                } else { // 水平移动
                    // 判断左右滑动
                    if (deltaX > 0) { // 快进
                        // Forward seek grows with the swipe's share of shortSide; rewind below
                        // stops at 0.
                        int newPosition = owner.videoView.getCurrentPosition() + (int) (deltaXAbs / owner.shortSide * owner.videoView.getDuration());
                        owner.videoView.seekTo(newPosition);
                        owner.seekBar.setProgress(newPosition * 100 / owner.videoView.getDuration());
                        owner.playTimeView.setText(FilmPlayOnActivity.formatTime(newPosition));
                    } else if (deltaX < 0) { // 快退
                        int newPosition = owner.videoView.getCurrentPosition() - (int) (deltaXAbs / owner.shortSide * owner.videoView.getDuration());
                        if (newPosition < 0) newPosition = 0;
                        owner.videoView.seekTo(newPosition);
                        owner.seekBar.setProgress(newPosition * 100 / owner.videoView.getDuration());
                        owner.playTimeView.setText(FilmPlayOnActivity.formatTime(newPosition));
                    }
                }
                // Moves the reference to this point so that each MOVE applies only its own
                // distance.
                owner.touchDownY = x;
                owner.touchDownX = y;
                break;
            case MotionEvent.ACTION_UP:
                // A release farther than dp from the down point means the gesture was a swipe, so
                // the controls are not toggled.
                if (Math.abs(x - owner.gestureType) > owner.dp || Math.abs(y - owner.gestureStartValue) > owner.dp) {
                    owner.autoHideEnabled = false;
                }
                owner.touchDownY = 0;
                owner.touchDownX = 0;
                owner.gestureType = 0;
                if (owner.autoHideEnabled) {
                    FilmPlayOnActivity.toggleControls(owner);
                }
                // Set back to true for the next gesture.
                owner.autoHideEnabled = true;
                break;
        }
        return true;
    }

    /**
     * Toggles between playing and paused on every event that reaches it, whatever its action;
     * returning false leaves the event to the view's own handling.
     */
    private boolean onTouch(View view, MotionEvent event, CustomVideoView owner) {
        if (owner.isPlaying()) {
            owner.pause();
        } else {
            owner.start();
        }
        return false;
    }

    /**
     * Pairing game for hbGameLink. Each card's tag is a WordRowHolder whose index field is its
     * state: 0 idle, 1 pressed, 2 selected, 3 matched, 4 mismatched. DOWN presses an idle or
     * selected card. UP then selects it, deselects it, or compares it with the card already
     * selected.
     */
    private boolean onTouch(View iv, MotionEvent event, hbGameLink owner) {
        WordRowHolder holder = (WordRowHolder) iv.getTag();
        LinearLayout cardLayout = (LinearLayout) iv;
        TextView card = (TextView) cardLayout.getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Cards in states 3 and 4 are not pressed, so their UP fails the index check below and
            // is passed on.
            if (holder.index == 0 || holder.index == 2) { // 翻牌
                // The first press of a game starts the timer; it stays in place until every pair
                // has been matched.
                if (owner.timer == null) {
                    owner.timer = new TaskCountdown(this, 25);
                    owner.timer.start();
                }
                holder.checked = false;
                holder.index = 1;
                card.setBackgroundResource(R.drawable.shape_gameitem_press);
            }
            return true;
        }
        // Only UP or CANCEL on a card that is still pressed goes on; MOVE and every other case
        // return false.
        if ((event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) || holder.index != 1) {
            return false;
        }
        // A cancelled touch puts the card back to selected or idle, as it was before the press.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled press brings back state 2 if this card was the selected one, otherwise
            // state 0.
            holder.index = owner.selectedCard == holder ? 2 : 0;
            owner.updateCardView(iv);
            return true;
        }
        if (owner.selectedCard == null) {
            holder.index = 2;
            owner.selectedCard = holder;
            owner.updateCardView(iv);
        } else if (owner.selectedCard == holder) { // 自己的卡点击的
            holder.index = 0;
            owner.selectedCard = null;
            owner.updateCardView(iv);
        } else if (owner.selectedCard.text.equals(holder.text) && owner.selectedCard.word.equals(holder.word)) { // 成功
            // attemptCount counts every comparison between two cards; correctCount counts only
            // matches.
            owner.attemptCount++;
            owner.correctCount++;
            owner.selectedCard.index = 3;
            owner.updateCardView(owner.selectedCard.layout);
            // Matched cards lose their listener, so they take no more touches.
            owner.selectedCard.layout.setOnTouchListener(null);

            holder.index = 3;
            owner.updateCardView(iv);
            iv.setOnTouchListener(null);
            owner.selectedCard = null;

            owner.updateStats();
            // The game ends once correctCount reaches pairsShown: the timer is stopped and
            // cleared, and a dialog shows the current time and rate texts.
            if (owner.correctCount >= owner.pairsShown) {//配完对
                owner.mainActivity.playSuccessSound();
                if (null != owner.timer) {
                    owner.timer.cancel();
                    owner.timer = null;
                }
                String tm = owner.timeText.getText().toString();
                String rate = owner.rateText.getText().toString();
                CallbackHolder dialogHolder = new CallbackHolder(owner.mainActivity, tm, rate, new ActionDispatcher(5, owner));
                // The holder's data field is the Dialog and its extra field is the content view,
                // as these casts require.
                Dialog dialog = (Dialog) dialogHolder.data;
                if (dialog != null && null != dialog.getWindow()) {
                    dialog.getWindow().setContentView((View) dialogHolder.extra);
                    // 设置宽度
                    dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The dialog cannot be closed with back or an outside tap, so only its own
                    // buttons lead on.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } else {
                owner.mainActivity.playRightSound();
            }
        } else { // 失败
            // A failed comparison puts both cards in state 4 and clears the selection; as far as
            // this handler goes, neither card can be pressed again.
            owner.attemptCount++;
            owner.selectedCard.index = 4;
            owner.updateCardView(owner.selectedCard.layout);

            holder.index = 4;
            owner.updateCardView(iv);
            owner.selectedCard = null;

            owner.updateStats();
            owner.mainActivity.playWrongSound();
        }
        return true;
    }

    /**
     * Pairing game for gameLink, with the same card states as the hbGameLink handler, using
     * ItemState tags, label and text for matching, and refreshCell for display. When
     * GameState.categoryId is -100, the timer gets a computed interval and the shared GameState
     * counters are updated as well.
     */
    private boolean onTouch(View iv, MotionEvent event, gameLink owner) {
        ItemState holder = (ItemState) iv.getTag();
        LinearLayout cardLayout = (LinearLayout) iv;
        TextView card = (TextView) cardLayout.getChildAt(0);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (holder.index == 0 || holder.index == 2) { // 翻牌
                if (owner.timer == null) {
                    if (GameState.categoryId == -100) {
                        double base = MainApp.session.linkSeconds * 1000;
                        // The interval is linkSeconds in milliseconds times linkPercent / 100
                        // raised to levelIndex. For example, 60 seconds at 90% on level 2 gives
                        // 0.81 × 60000 = 48600 ms.
                        int interval = (int) (Math.pow(MainApp.session.linkPercent / 100.0, GameState.levelIndex) * base);
                        owner.timer = new AddWordClickListener(this, interval, interval, 1);
                    } else {
                        owner.timer = new TaskCountdown(this, 1);
                    }
                    owner.timer.start();
                }
                holder.checked = false;
                holder.index = 1;
                card.setBackgroundResource(R.drawable.shape_gameitem_press);
            }
            return true;
        }
        // Only UP or CANCEL on a card that is still pressed goes on; anything else returns false.
        if ((event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL) || holder.index != 1) {
            return false;
        }
        // A cancelled touch puts the card back to selected or idle, as it was before the press.
        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancelled press brings back state 2 if this cell was the selected one, otherwise
            // state 0.
            holder.index = owner.selectedCell == holder ? 2 : 0;
            owner.refreshCell(iv);
            return true;
        }
        if (owner.selectedCell == null) {
            holder.index = 2;
            owner.selectedCell = holder;
            owner.refreshCell(iv);
        } else if (owner.selectedCell == holder) { // 自己的卡点击的
            holder.index = 0;
            owner.selectedCell = null;
            owner.refreshCell(iv);
        } else if (owner.selectedCell.label.equals(holder.label) && owner.selectedCell.text.equals(holder.text)) { // 成功
            owner.totalAttempts++;
            owner.correctCount++;
            // The shared GameState totals are changed only in the -100 mode, alongside this game's
            // own counters.
            if (GameState.categoryId == -100) {
                GameState.totalAnswers++;
                GameState.correctAnswers++;
            }
            owner.selectedCell.index = 3;
            owner.refreshCell(owner.selectedCell.container);
            // Matched cells lose their listener, so they take no more touches.
            owner.selectedCell.container.setOnTouchListener(null);

            holder.index = 3;
            owner.refreshCell(iv);
            iv.setOnTouchListener(null);
            owner.selectedCell = null;
            // 刷新状态
            owner.refreshStatus();
            // Reaching pairCount matches ends the game through finishGame; before that, each match
            // only plays the right sound.
            if (owner.correctCount >= owner.pairCount) {//配完对
                gameLink.finishGame(owner, false);
            } else {
                owner.mainActivity.playRightSound();
            }
        } else { // 失败
            owner.totalAttempts++;
            // In the -100 mode a miss adds to the shared total but not to the shared correct
            // count.
            if (GameState.categoryId == -100) {
                GameState.totalAnswers++;
            }
            // Both cards go to state 4 and the selection is cleared.
            owner.selectedCell.index = 4;
            owner.refreshCell(owner.selectedCell.container);

            holder.index = 4;
            owner.refreshCell(iv);
            owner.selectedCell = null;
            // 刷新状态
            owner.refreshStatus();
            owner.mainActivity.playWrongSound();
        }
        return true;
    }

    /**
     * Drag-and-drop for the crossword. DOWN either picks a word option or lifts a placed word out
     * of a cell, then shows that word's floating drag view at the same spot and stores it in
     * titleView. MOVE drags titleView, and UP drops it on the cell under the finger or sends it
     * back. CellTag.pairView links each option to its drag view, each drag view back to its
     * option, and each filled cell to the drag view placed in it.
     */
    private boolean onTouch(View v, MotionEvent event, gameCross owner) {
        final int action = event.getActionMasked();
        int[] locOnScreen;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Raw screen coordinates are used because the options and cells sit in different
                // parents; getLocationOnScreen gives matching bounds to test against.
                float x0 = event.getRawX();
                float y0 = event.getRawY();
                locOnScreen = new int[2];
                TextView picked = null;
                int optionCount = owner.tipViews.size();
                for (int i = 0; i < optionCount; i++) {
                    TextView tv = (TextView) owner.tipViews.get(i);
                    tv.getLocationOnScreen(locOnScreen);
                    float x1 = locOnScreen[0];
                    float y1 = locOnScreen[1];
                    float x2 = x1 + tv.getWidth();
                    float y2 = y1 + tv.getHeight();
                    // Strict comparisons, so a touch exactly on a view's edge misses it.
                    if (x0 > x1 && x0 < x2 && y0 > y1 && y0 < y2) {
                        picked = tv;
                        break;
                    }
                }
                if (picked != null) {
                    // Only a visible option with a CellTag can be dragged; an option already
                    // hidden by an earlier drag is skipped.
                    if (picked.getVisibility() != View.INVISIBLE && picked.getTag() instanceof CellTag) { // 可拖拽的
                        // The first drag of a round starts the timer, with a level-scaled interval
                        // in the -100 mode, just as in the gameLink handler.
                        if (owner.timer == null) {
                            if (GameState.categoryId == -100) {
                                double base = MainApp.session.crossSeconds * 1000;
                                int interval = (int) (Math.pow(MainApp.session.crossPercent / 100.0, GameState.levelIndex) * base);
                                owner.timer = new AddWordClickListener(this, interval, interval, 0);
                            } else {
                                owner.timer = new TaskCountdown(this, 0);
                            }
                            owner.timer.start();
                        }
                        TextView dragView = ((CellTag) picked.getTag()).pairView;
                        // The option is hidden while its word is dragged; it comes back if the
                        // drop misses every cell.
                        picked.setVisibility(View.INVISIBLE);

                        ViewGroup vg1 = (ViewGroup) picked.getParent();
                        ViewGroup vg2 = (ViewGroup) vg1.getParent();
                        // The drag view is placed by adding getX of crossItemLayout and the
                        // option's two parents, so an option must sit exactly two ViewGroups below
                        // crossItemLayout.
                        float ox = owner.crossItemLayout.getX() + vg2.getX() + vg1.getX() + picked.getX();
                        dragView.setX(ox);
                        float oy = owner.crossItemLayout.getY() + vg2.getY() + vg1.getY() + picked.getY();
                        dragView.setY(oy);
                        dragView.setVisibility(View.VISIBLE);
                        owner.titleView = dragView;
                        // scaleFactor and touchOffset hold the last raw pointer position, which
                        // MOVE uses for its deltas.
                        owner.scaleFactor = event.getRawX();
                        owner.touchOffset = event.getRawY();
                    }
                } else {
                    int cellCount = owner.cellViews.size();
                    for (int i = 0; i < cellCount; i++) {
                        TextView tv = (TextView) owner.cellViews.get(i);
                        if (tv.getTag() instanceof CellTag) {
                            CellTag obj = (CellTag) tv.getTag();
                            // Only cells with a state above 0 accept words; from the code, 1 is
                            // empty, 2 filled, 3 right and 4 wrong.
                            if (obj != null && obj.state > 0) {
                                tv.getLocationOnScreen(locOnScreen);
                                float x1 = locOnScreen[0];
                                float y1 = locOnScreen[1];
                                float x2 = x1 + tv.getWidth();
                                float y2 = y1 + tv.getHeight();
                                if (x0 > x1 && x0 < x2 && y0 > y1 && y0 < y2) {
                                    picked = tv;
                                    break;
                                }
                            }
                        }
                    }
                    if (picked != null && picked.getVisibility() != View.INVISIBLE) {
                        CellTag obj = (CellTag) picked.getTag();
                        if (obj != null) {
                            TextView dragView = obj.pairView;
                            // Only a cell that holds a word can be lifted; touching an empty cell
                            // starts no drag.
                            if (dragView != null) {   // 已占用
                                CellTag dragTag = (CellTag) dragView.getTag();
                                if (dragTag != null) {
                                    View source = dragTag.pairView;
                                    if (source != null) {
                                        // lift the placed word back out of the cell
                                        obj.state = 1;
                                        obj.pairView = null;
                                        picked.setText("");
                                        picked.setBackgroundResource(R.drawable.shape_gameitem_select);
                                        ViewGroup vg1 = (ViewGroup) picked.getParent();
                                        ViewGroup vg2 = (ViewGroup) vg1.getParent();
                                        // This uses crossItemLayout, so a cell must also sit
                                        // exactly two ViewGroups below that layout.
                                        float ox = owner.crossItemLayout.getX() + vg2.getX() + vg1.getX() + picked.getX();
                                        dragView.setX(ox);
                                        float oy = owner.crossItemLayout.getY() + vg2.getY() + vg1.getY() + picked.getY();
                                        dragView.setY(oy);
                                        dragView.setVisibility(View.VISIBLE);
                                        // The word's option stays hidden while it is lifted; a
                                        // drop that misses every cell shows it again.
                                        source.setVisibility(View.INVISIBLE);
                                        owner.titleView = dragView;
                                        owner.scaleFactor = event.getRawX();
                                        owner.touchOffset = event.getRawY();
                                    }
                                }
                            }
                        }
                    }
                }
                // DOWN is always consumed, so the MOVE and UP events of the same gesture keep
                // arriving here.
                return true;
            }
            case MotionEvent.ACTION_UP: {
                // An UP with no active drag falls through to return false.
                if (owner.titleView == null) break;
                float x0 = event.getRawX();
                float y0 = event.getRawY();
                locOnScreen = new int[2];
                TextView cell = null;
                int cellCount = owner.cellViews.size();
                for (int i = 0; i < cellCount; i++) {
                    TextView tv = (TextView) owner.cellViews.get(i);
                    if (tv.getTag() instanceof CellTag) {
                        CellTag obj = (CellTag) tv.getTag();
                        if (obj != null && obj.state > 0) {
                            tv.getLocationOnScreen(locOnScreen);
                            float x1 = locOnScreen[0];
                            float y1 = locOnScreen[1];
                            float x2 = x1 + tv.getWidth();
                            float y2 = y1 + tv.getHeight();
                            if (x0 > x1 && x0 < x2 && y0 > y1 && y0 < y2) { // 这是第一步选择到的控件
                                cell = tv;
                                break;
                            }
                        }
                    }
                }
                if (cell != null) {
                    CellTag obj = (CellTag) cell.getTag();
                    if (obj == null) return true;
                    View previous = obj.pairView;
                    // Dropping onto a cell that already holds a word sends that word home: its
                    // option reappears and its drag view is hidden.
                    if (previous != null) {   // 已占用
                        // 将对应题目复位
                        ((CellTag) previous.getTag()).pairView.setVisibility(View.VISIBLE);
                        previous.setVisibility(View.INVISIBLE);
                    }
                    // The cell now points at the dropped drag view and becomes filled before it is
                    // graded.
                    TextView ntv = obj.pairView = owner.titleView;
                    obj.state = 2;
                    cell.setText(ntv.getText());
                    cell.setBackgroundResource(R.drawable.shape_gameitem_select);
                    ((CellTag) owner.titleView.getTag()).pairView.setVisibility(View.INVISIBLE);
                    owner.titleView.setVisibility(View.INVISIBLE);
                    owner.titleView = null;
                    // 刷新状态
                    obj = (CellTag) cell.getTag();
                    if (obj == null) return true;
                    // totalCount goes up on every drop onto a cell, including redrops onto a cell
                    // that already held a word.
                    owner.totalCount++;
                    if (GameState.categoryId == -100) {
                        GameState.totalAnswers++;
                    }
                    // The word is right when the cell's new text equals the cell's label; right
                    // sets state 3 and wrong sets state 4.
                    if (cell.getText().toString().equals(obj.label)) {
                        owner.mainActivity.playRightSound();
                        obj.state = 3;
                        cell.setBackgroundResource(R.drawable.shape_gameitem_right);
                    } else {
                        owner.mainActivity.playWrongSound();
                        obj.state = 4;
                        cell.setBackgroundResource(R.drawable.shape_gameitem_wrong);
                    }
                    // Recounted over every cell: len counts filled cells (state 2 or more) and
                    // correctCount counts right ones. For example, 5 cells with three filled and
                    // two right give len 3 and correctCount 2.
                    owner.correctCount = 0;
                    int len = 0;
                    int total = owner.cellViews.size();
                    for (int i = 0; i < total; i++) {
                        CellTag j2 = (CellTag) ((TextView) owner.cellViews.get(i)).getTag();
                        if (j2 == null) continue;
                        if (j2.state < 2) continue;
                        len++;
                        if (j2.state == 3) {
                            owner.correctCount++;
                        }
                    }
                    if (GameState.categoryId == -100) {
                        // In the -100 mode the shared correct total is initialScore plus this
                        // round's correct cells, rather than an increment.
                        GameState.correctAnswers = owner.initialScore + owner.correctCount;
                    }
                    owner.updateScoreText();
                    int placed = owner.placedCount;
                    // The round ends once the filled cells reach placedCount; the argument is true
                    // when any are wrong. For example, placedCount 4 with 3 right gives
                    // finishRound(true).
                    if (len >= placed) {
                        owner.finishRound(owner.correctCount < placed);
                    }
                    return true;
                }
                // 题目复位
                CellTag pobj = (CellTag) owner.titleView.getTag();
                pobj.pairView.setVisibility(View.VISIBLE);
                owner.titleView.setVisibility(View.INVISIBLE);
                owner.titleView = null;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag returns the word to its option, just as a missed drop does.
                if (owner.titleView != null) {
                    // 题目复位
                    CellTag obj = (CellTag) owner.titleView.getTag();
                    obj.pairView.setVisibility(View.VISIBLE);
                    owner.titleView.setVisibility(View.INVISIBLE);
                    owner.titleView = null;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (owner.titleView != null) {
                    float xDelta, yDelta;
                    // Deltas are last position minus current, so they are subtracted to move the
                    // view. For example, raw x going from 100 to 130 gives xDelta -30, which moves
                    // the view 30px right.
                    xDelta = owner.scaleFactor - event.getRawX();
                    yDelta = owner.touchOffset - event.getRawY();
                    float newY = owner.titleView.getY() - yDelta;
                    float newX = owner.titleView.getX() - xDelta;
                    // The view is kept inside 0 to roundIndex minus its height vertically and 0 to
                    // selectedIndex minus its width horizontally, with those two fields used as
                    // the limits.
                    if (newY < 0) {
                        newY = 0;
                    } else if (newY > owner.roundIndex - owner.titleView.getHeight()) {
                        newY = owner.roundIndex - owner.titleView.getHeight();
                    }
                    if (newX < 0) {
                        newX = 0;
                    } else if (newX > owner.selectedIndex - owner.titleView.getWidth()) {
                        newX = owner.selectedIndex - owner.titleView.getWidth();
                    }
                    owner.titleView.setX(newX);
                    owner.titleView.setY(newY);
                    // The stored position is updated every time so that the next MOVE uses only
                    // its own delta.
                    owner.scaleFactor = event.getRawX();
                    owner.touchOffset = event.getRawY();
                    return true;
                }
                break;
        }
        // Returns false for a MOVE with no drag, an UP with no drag, a CANCEL with no drag, and
        // any other action.
        return false;
    }

    /**
     * Image choice for WordExercise2, with the same marking as the exerType2 handler plus scoring.
     * tryCount counts every pick and rightCount counts wrong picks. The score feeds a star count
     * that is stored only when it beats the star count already saved for this step.
     */
    private final boolean onImageChoiceTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(R.drawable.gradual_bluefull_d);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                view.setBackgroundResource(R.drawable.gradual_bluefull);
                return true;
            }
            WordExercise2 owner = (WordExercise2) target;
            Bitmap bmp;
            owner.tryCount++;
            owner.selectedAnswer = (Integer) view.getTag();
            view.setBackgroundResource(R.drawable.gradual_bluefull);
            ImageView iv = (ImageView) view;
            //从本地读取被点击的图片
            bmp = BitmapFactory.decodeFile(owner.imageDir + owner.imageNames[owner.selectedAnswer]);
            // A failed decode stops here, after the counter and selectedAnswer have changed but
            // before any sound or scoring.
            if (bmp == null) return true;
            int width = bmp.getWidth();//图片原尺寸
            int height = bmp.getHeight();
            int cw = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp120);
            int ch = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
            double scalesize = (double) cw / 6.0D;//缩放比例
            width = (int) (width * 1.0 / cw * scalesize);
            height = (int) (height * 1.0 / ch * scalesize);
            Bitmap bm;
            int bonus;
            String answer = owner.currentStep.answer;
            // A null answer becomes "-1", so every pick is wrong; the answer is the text before
            // the first "^", which must be present.
            if (answer == null) answer = "-1";
            else answer = answer.substring(0, answer.indexOf("^"));
            if (Integer.parseInt(answer) == owner.selectedAnswer) {
                owner.mainActivity.playRightSound();
                bm = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_right, width, height, false);//创建对号或错号的位图
                bonus = 60;
            } else {
                owner.mainActivity.playWrongSound();
                bm = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_wrong, width, height, false);//创建对号或错号的位图
                owner.rightCount++;
                bonus = 0;
            }
            // For example, 3 tries with 2 wrong, ending on a right pick, give (3 − 2) × 40 / 3 +
            // 60 = 73.33, which is stored as 733. A first-try right pick scores 100.
            double score = (owner.tryCount - owner.rightCount) * 40.0 / owner.tryCount + bonus;
            int stars = BitmapUtils.getScoreStars(score);
            // Step 0 saves to the A fields and step 1 to the B fields, only when the star
            // count improves. The score field is score × 10 rounded, so 92 becomes 920. Other steps
            // save nothing.
            if (owner.exerciseItem.stepIndex == 0) {
                if (stars > owner.exerciseItem.useStarsA) {
                    owner.exerciseItem.useStarsA = stars;
                    owner.exerciseItem.useScoreA = (int) Math.round(score * 10.0);
                    owner.submitStats();
                    owner.computeScores();
                }
            } else if (owner.exerciseItem.stepIndex == 1 && stars > owner.exerciseItem.useStarsB) {
                owner.exerciseItem.useStarsB = stars;
                owner.exerciseItem.useScoreB = (int) Math.round(score * 10.0);
                owner.submitStats();
                owner.computeScores();
            }
            if (bm != null) {
                if (!bmp.isMutable()) {
                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                }
                // The badge is drawn 4px in on a mutable copy, since a Canvas cannot draw onto an
                // immutable bitmap.
                new Canvas(bmp).drawBitmap(bm, 4.0F, 4.0F, new Paint());
            }
            iv.setImageBitmap(bmp);
            int childCount = owner.questionsLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                LinearLayout ll = (LinearLayout) owner.questionsLayout.getChildAt(i);
                for (int j = 0; j < ll.getChildCount(); j++) {
                    // Images sit in rows of two, so position i * 2 + j must equal the tag and the
                    // index into imageNames.
                    int index = i * 2 + j;
                    if (index != owner.selectedAnswer) {
                        iv = (ImageView) ll.getChildAt(j);
                        if (index == Integer.parseInt(answer)) {
                            bmp = BitmapFactory.decodeFile(owner.imageDir + owner.imageNames[index]);
                            // A failed decode for the correct image leaves it unchanged and moves
                            // on to the next one.
                            if (bmp == null) continue;
                            width = bmp.getWidth();//图片原尺寸
                            height = bmp.getHeight();
                            cw = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp120);
                            ch = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp88);
                            scalesize = (double) cw / 4.0D;//缩放比例
                            width = (int) (width * 1.0 / cw * scalesize);
                            height = (int) (height * 1.0 / ch * scalesize);
                            bm = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_key_answer, width, height, false);
                            if (bm != null) {
                                if (!bmp.isMutable()) {
                                    bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);
                                }
                                new Canvas(bmp).drawBitmap(bm, 0.0F, 0.0F, new Paint());
                            }
                            iv.setImageBitmap(bmp);
                        } else {
                            // Every other image is reloaded from its file so earlier badges go
                            // away; a missing file shows the failure placeholder.
                            File imgFile = new File(owner.imageDir + owner.imageNames[index]);
                            if (imgFile.exists()) {
                                iv.setImageURI(Uri.fromFile(imgFile));
                            } else {
                                bmp = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.img_load_failure, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp120), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp88), false);
                                iv.setImageBitmap(bmp);
                            }
                        }
                    }
                }
            }
        }
        // Every action is consumed.
        return true;
    }

    /**
     * Text choice for WordExercise1, which marks options like the exerType handlers and scores
     * like the image-choice handler. attemptCount keeps the tag of the last picked option,
     * starCount1 counts every pick, and tipCount counts wrong picks.
     */
    private boolean onWordChoiceTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.gradual_blue_d);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            WordExercise1 owner = (WordExercise1) target;
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                // On cancel, the option picked before keeps its light background and the rest go
                // back to plain blue.
                v.setBackgroundResource((Integer) v.getTag() == owner.attemptCount ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                return true;
            }
            owner.starCount1++;
            TextView tv = (TextView) v;
            owner.attemptCount = (Integer) v.getTag();
            String answer = owner.currentQuestion.answer;
            // A null answer becomes empty, so no option gets the key icon and every pick is judged
            // wrong.
            if (answer == null) answer = "";
            for (int i = 0; i < owner.itemsLayout.getChildCount(); i++) {
                if (i != owner.attemptCount) {
                    TextView option = (TextView) owner.itemsLayout.getChildAt(i);
                    option.setTextColor(owner.getResources().getColor(R.color.colorWhite));
                    option.setBackgroundResource(R.drawable.gradual_blue);
                    Drawable drawable;
                    // The correct option is the one whose child position, written as a decimal
                    // number, equals the answer string.
                    if (answer.equals(String.valueOf(i))) {
                        drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_key_answer);    //正确标记图标
                    } else {
                        drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.shape_none); //默认无背景，避免残影
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                    }
                    option.setCompoundDrawablePadding(0);
                    option.setCompoundDrawables(drawable, null, null, null);
                }
            }
            int bonus;
            Drawable drawable;
            if (answer.equals(String.valueOf(owner.attemptCount))) {
                owner.mainActivity.playRightSound();
                drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_right);  //正确图标
                bonus = 60;
            } else {
                owner.mainActivity.playWrongSound();
                drawable = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_wrong);  //错误图标
                owner.tipCount++;
                bonus = 0;
            }
            if (drawable != null) {
                //设置图片的范围
                drawable.setBounds(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp16) + owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp4), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
            }
            // The picked option gets an 8dp gap next to its 16dp mark, while the others above have
            // no gap.
            tv.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
            tv.setCompoundDrawables(drawable, null, null, null);
            tv.setTextColor(owner.getResources().getColor(R.color.colorBlack));
            tv.setBackgroundResource(R.drawable.gradual_lblue);
            // For example, a wrong pick followed by a right one gives 2 tries and 1 wrong: 1 × 40
            // / 2 + 60 = 80, stored as 800. A first-try right pick gives 100.
            double score = (owner.starCount1 - owner.tipCount) * 40.0 / owner.starCount1 + bonus;
            int stars = BitmapUtils.getScoreStars(score);
            // Step 0 writes the A fields and step 1 the B fields, only when the star count rises,
            // and then reports and refreshes; other steps store nothing.
            if (owner.currentWord.stepIndex == 0) {
                if (stars > owner.currentWord.useStarsA) {
                    owner.currentWord.useStarsA = stars;
                    owner.currentWord.useScoreA = (int) Math.round(score * 10.0);
                    owner.reportProgress();
                    owner.updateScores();
                }
            } else if (owner.currentWord.stepIndex == 1 && stars > owner.currentWord.useStarsB) {
                owner.currentWord.useStarsB = stars;
                owner.currentWord.useScoreB = (int) Math.round(score * 10.0);
                owner.reportProgress();
                owner.updateScores();
            }
        }
        // Every action is consumed.
        return true;
    }
}
