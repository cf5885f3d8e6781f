/*
 * Handles touches for several controls of an ExerciseDialog, with mode choosing the behaviour.
 * Modes 0 and 1 swap a pressed and normal yellow background, and on release they play a click
 * sound and mark the answers; mode 0 also posts a runnable to dragLayer. Mode 2 drags answer views
 * between the answer pool and the blanks. Mode 3 grades a picture option by drawing badges onto
 * the bitmaps, and any other mode grades a text option with compound-drawable icons. Shared state
 * lives on the dialog: titleView holds the view being dragged, scaleX and contentScale hold the
 * last raw touch point, and pageCount holds the chosen option index.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import androidx.core.content.ContextCompat;
import app.text.StringHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import app.model.ExerciseRecord;
import app.pay.AddWordClickListener;

public final class AudioClickListener4 implements View.OnTouchListener {
    /**
     * Selects the branch of onTouch: 0, 1, 2 and 3 have their own cases, and any other value takes
     * the text-option branch.
     */
    public final int mode;
    /**
     * Dialog whose views, exercise record and drag state every branch reads and changes.
     */
    public final ExerciseDialog quiz;

    public AudioClickListener4(ExerciseDialog exerciseDialog, int i) {
        this.mode = i;
        this.quiz = exerciseDialog;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Modes 0 and 1 always return false, so the view's own touch handling still runs. The
        // other modes mostly return true and consume the event.
        switch (this.mode) {
            case 0:
                // Action 0 is ACTION_DOWN, 1 is ACTION_UP and 3 is ACTION_CANCEL.
                if (motionEvent.getAction() == 0) {
                    view.setBackgroundResource(R.drawable.gradual_yellow_d);
                    return false;
                }
                // Cancel (3) only restores the background; up (1) also marks the answers.
                if (motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
                    return false;
                }
                view.setBackgroundResource(R.drawable.gradual_yellow);
                if (motionEvent.getAction() == 3) {
                    return false;
                }
                final ExerciseDialog exerciseDialog = this.quiz;
                exerciseDialog.activity.playClickSound();
                ExerciseDialog.markAnswers(exerciseDialog);
                // The runnable is queued on dragLayer, so it runs after markAnswers and after this
                // touch event has been handled.
                exerciseDialog.dragLayer.post(new AddWordClickListener(20, this));
                return false;
            case 1:
                if (motionEvent.getAction() == 0) {
                    view.setBackgroundResource(R.drawable.gradual_yellow_d);
                    return false;
                }
                // Same press, release and cancel handling as mode 0, but without the posted
                // runnable.
                if (motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
                    return false;
                }
                view.setBackgroundResource(R.drawable.gradual_yellow);
                if (motionEvent.getAction() == 3) {
                    return false;
                }
                ExerciseDialog exerciseDialog2 = this.quiz;
                exerciseDialog2.activity.playClickSound();
                ExerciseDialog.markAnswers(exerciseDialog2);
                return false;
            case 2:
                // The masked action drops the pointer index. In this branch any action other than
                // down, or a move or up with no drag in progress, returns false.
                int actionMasked = motionEvent.getActionMasked();
                ExerciseDialog exerciseDialog3 = this.quiz;
                if (actionMasked == 0) {
                    float rawX = motionEvent.getRawX();
                    float rawY = motionEvent.getRawY();
                    // Reused as the output array of getLocationOnScreen for every hit test below.
                    int[] iArr = new int[2];
                    int childCount = exerciseDialog3.answerWrap.getChildCount();
                    TextView textView;
                    int i = 0;
                    // Takes the first pool answer whose screen bounds strictly contain the touch
                    // point, so the edges don't count. For example, a child at screen x 100 with
                    // width 50 is hit for rawX 120, but not for 100 or 150.
                    while (true) {
                        if (i >= childCount) {
                            textView = null;
                            break;
                        }
                        textView = (TextView) exerciseDialog3.answerWrap.getChildAt(i);
                        textView.getLocationOnScreen(iArr);
                        float f = iArr[0];
                        float f2 = iArr[1];
                        float width = textView.getWidth() + f;
                        float height = textView.getHeight() + f2;
                        if (rawX > f && rawX < width && rawY > f2 && rawY < height) {
                            break;
                        }
                        i++;
                    }
                    if (textView != null) {
                        // A pool answer's tag is its drag copy. INVISIBLE (4) means the answer is
                        // already in use, so it can't be picked up again. The copy is placed over
                        // it by adding answerWrap's offset to the child's position.
                        if ((textView.getTag() instanceof TextView) && textView.getVisibility() != 4) {
                            TextView textView2 = (TextView) textView.getTag();
                            textView.setVisibility(4);
                            textView2.setX(exerciseDialog3.answerWrap.getX() + textView.getX());
                            textView2.setY(exerciseDialog3.answerWrap.getY() + textView.getY());
                            textView2.setVisibility(0);
                            // titleView is the view being dragged; scaleX/contentScale keep the last raw
                            // touch point for the move deltas.
                            exerciseDialog3.titleView = textView2;
                            exerciseDialog3.scaleX = motionEvent.getRawX();
                            exerciseDialog3.contentScale = motionEvent.getRawY();
                        }
                    } else {
                        // Touch missed the answer pool: pick up an answer already placed in a blank
                        int i2 = exerciseDialog3.exercise.type == 3 ? exerciseDialog3.questionWrap.getChildCount() : exerciseDialog3.blankViews.size();
                        int i3 = 0;
                        while (true) {
                            if (i3 >= i2) {
                                textView = null;
                                break;
                            }
                            if (exerciseDialog3.exercise.type == 3) {
                                textView = (TextView) exerciseDialog3.questionWrap.getChildAt(i3);
                            } else {
                                textView = (TextView) exerciseDialog3.blankViews.get(i3);
                            }
                            textView.getLocationOnScreen(iArr);
                            float f3 = iArr[0];
                            float f4 = iArr[1];
                            float width2 = textView.getWidth() + f3;
                            float height2 = textView.getHeight() + f4;
                            if (rawX > f3 && rawX < width2 && rawY > f4 && rawY < height2) {
                                break;
                            }
                            i3++;
                        }
                        // A filled blank's tag is the drag copy, and the copy's tag is the pool
                        // answer (textView4), so the chain runs from blank to copy to pool view.
                        if (textView != null && (textView.getTag() instanceof TextView) && textView.getVisibility() != 4) {
                            TextView textView3 = (TextView) textView.getTag();
                            TextView textView4 = (TextView) textView3.getTag();
                            // The blank gets its placeholder back. For type 3, trailing
                            // punctuation in the current text is kept, so "apple." becomes
                            // "_____.".
                            String str = "_____";
                            if (exerciseDialog3.exercise.type == 3) {
                                String charSequence = textView.getText().toString();
                                String substring = charSequence.substring(charSequence.length() - 1);
                                if (substring.equals(".") || substring.equals("?") || substring.equals("!") || substring.equals(",") || substring.equals("。") || substring.equals("？") || substring.equals("！") || substring.equals("，")) {
                                    str = "_____" + substring;
                                }
                                // The copy is placed over the blank by adding the offsets of the
                                // blank's containers. Type 3 blanks sit in questionWrap, type 5
                                // blanks in one parent, and other types two levels deep.
                                textView3.setX(exerciseDialog3.questionWrap.getX() + textView.getX());
                                textView3.setY(exerciseDialog3.questionWrap.getY() + textView.getY());
                            } else if (exerciseDialog3.exercise.type == 5) {
                                ViewGroup viewGroup = (ViewGroup) textView.getParent();
                                textView3.setX(viewGroup.getX() + textView.getX());
                                textView3.setY(viewGroup.getY() + textView.getY());
                            } else {
                                ViewGroup parentGroup = (ViewGroup) textView.getParent();
                                ViewGroup outerGroup = (ViewGroup) parentGroup.getParent();
                                textView3.setX(textView.getX() + (parentGroup.getX() + outerGroup.getX()));
                                textView3.setY(textView.getY() + (parentGroup.getY() + outerGroup.getY()));
                            }
                            textView.setText(str);
                            if (exerciseDialog3.exercise.type == 6) {
                                exerciseDialog3.fitTextSize(textView);
                            }
                            // A null tag marks the blank as empty, so a later drop onto it doesn't
                            // try to send a previous answer back to the pool.
                            textView.setTag(null);
                            textView3.setVisibility(0);
                            // The pool answer stays hidden while its copy is being dragged.
                            textView4.setVisibility(4);
                            exerciseDialog3.titleView = textView3;
                            exerciseDialog3.scaleX = motionEvent.getRawX();
                            exerciseDialog3.contentScale = motionEvent.getRawY();
                        }
                    }
                } else if (actionMasked != 1) {
                    if (actionMasked != 2) {
                        // On cancel the answer goes back to the pool: the pool view is shown
                        // again, the copy is hidden and the drag ends.
                        if (actionMasked != 3 || exerciseDialog3.titleView == null) {
                            return false;
                        }
                        ((TextView) exerciseDialog3.titleView.getTag()).setVisibility(0);
                        exerciseDialog3.titleView.setVisibility(4);
                        exerciseDialog3.titleView = null;
                        return true;
                    }
                    if (exerciseDialog3.titleView == null) {
                        return false;
                    }
                    // Delta is the last point minus the current point, and subtracting it moves
                    // the view with the finger. For example, a last rawX of 200 and a current rawX
                    // of 230 give -30, so x grows by 30.
                    float rawX2 = exerciseDialog3.scaleX - motionEvent.getRawX();
                    float rawY2 = exerciseDialog3.contentScale - motionEvent.getRawY();
                    float y = exerciseDialog3.titleView.getY() - rawY2;
                    float x = exerciseDialog3.titleView.getX() - rawX2;
                    // The view is clamped to y in [0, spacing - height] and x in [0, lastIndex -
                    // width], so spacing and lastIndex act as the drag area's height and width
                    // limits.
                    if (y < 0.0f) {
                        y = 0.0f;
                    } else if (y > exerciseDialog3.spacing - exerciseDialog3.titleView.getHeight()) {
                        y = exerciseDialog3.spacing - exerciseDialog3.titleView.getHeight();
                    }
                    if (x < 0.0f) {
                        x = 0.0f;
                    } else if (x > exerciseDialog3.lastIndex - exerciseDialog3.titleView.getWidth()) {
                        x = exerciseDialog3.lastIndex - exerciseDialog3.titleView.getWidth();
                    }
                    exerciseDialog3.titleView.setX(x);
                    exerciseDialog3.titleView.setY(y);
                    // Storing the current point keeps the next move's delta incremental.
                    exerciseDialog3.scaleX = motionEvent.getRawX();
                    exerciseDialog3.contentScale = motionEvent.getRawY();
                } else {
                    if (exerciseDialog3.titleView == null) {
                        return false;
                    }
                    // On drop, the dragged copy's visible screen rectangle is compared with every
                    // blank's rectangle.
                    Rect rect = new Rect();
                    exerciseDialog3.titleView.getGlobalVisibleRect(rect);
                    double width3 = rect.width() * rect.height();
                    double d = 0.0d;
                    double d2 = 0.0d;
                    int i4 = exerciseDialog3.exercise.type == 3 ? exerciseDialog3.questionWrap.getChildCount() : exerciseDialog3.blankViews.size();
                    // Find the blank that overlaps the dropped answer the most
                    int bestIndex = 0;
                    for (int i5 = 0; i5 < i4; i5++) {
                        TextView candidate;
                        if (exerciseDialog3.exercise.type == 3) {
                            candidate = (TextView) exerciseDialog3.questionWrap.getChildAt(i5);
                        } else {
                            candidate = (TextView) exerciseDialog3.blankViews.get(i5);
                        }
                        Rect rect2 = new Rect();
                        candidate.getGlobalVisibleRect(rect2);
                        double rectOverlapArea = BitmapUtils.rectOverlapArea(rect, rect2);
                        // A strict comparison lets ties keep the earlier blank. d2 keeps the area
                        // of the best blank so the threshold below can use it.
                        if (rectOverlapArea > d) {
                            d2 = rect2.width() * rect2.height();
                            bestIndex = i5;
                            d = rectOverlapArea;
                        }
                    }
                    TextView textView5;
                    // The drop is accepted only when the overlap is over 1 pixel and covers more
                    // than half of either the dragged view or the blank. For example, with a
                    // dragged view of 100x40 (4000) and a blank of 120x40 (4800), an overlap of
                    // 2100 exceeds 2000 and is accepted.
                    if (d > 1.0d && (d > width3 * 0.5d || d > d2 * 0.5d)) {
                        if (exerciseDialog3.exercise.type == 3) {
                            textView5 = (TextView) exerciseDialog3.questionWrap.getChildAt(bestIndex);
                        } else {
                            textView5 = (TextView) exerciseDialog3.blankViews.get(bestIndex);
                        }
                    } else {
                        textView5 = null;
                    }
                    if (textView5 != null) {
                        // If the blank is already filled, its previous answer goes back to the
                        // pool: the pool view is shown and its copy is hidden.
                        if (textView5.getTag() != null) {
                            TextView textView6 = (TextView) textView5.getTag();
                            ((TextView) textView6.getTag()).setVisibility(0);
                            textView6.setVisibility(4);
                        }
                        // This tag link is what a later pickup follows to drag the answer out of
                        // the blank again.
                        textView5.setTag(exerciseDialog3.titleView);
                        String charSequence2 = exerciseDialog3.titleView.getText().toString();
                        // For type 3 the placeholder's trailing punctuation is passed to
                        // StringHelper.concat together with the answer text.
                        if (exerciseDialog3.exercise.type == 3) {
                            String charSequence3 = textView5.getText().toString();
                            String substring2 = charSequence3.substring(charSequence3.length() - 1);
                            if (substring2.equals(".") || substring2.equals("?") || substring2.equals("!") || substring2.equals(",") || substring2.equals("。") || substring2.equals("？") || substring2.equals("！") || substring2.equals("，")) {
                                charSequence2 = StringHelper.concat(charSequence2, substring2);
                            }
                        }
                        textView5.setText(charSequence2);
                        if (exerciseDialog3.exercise.type == 6) {
                            exerciseDialog3.fitTextSize(textView5);
                        }
                        // Both the pool view and the copy are hidden, so the answer now shows only
                        // as the blank's text.
                        TextView textView7 = (TextView) exerciseDialog3.titleView.getTag();
                        textView7.setVisibility(4);
                        exerciseDialog3.titleView.setVisibility(4);
                        exerciseDialog3.titleView = null;
                        // questionsLayout is redrawn after the blank's text changes.
                        exerciseDialog3.questionsLayout.postInvalidate();
                    } else {
                        ((TextView) exerciseDialog3.titleView.getTag()).setVisibility(0);
                        exerciseDialog3.titleView.setVisibility(4);
                        exerciseDialog3.titleView = null;
                    }
                }
                return true;
            case 3:
                if (motionEvent.getAction() == 0) {
                    view.setBackgroundResource(R.drawable.gradual_bluefull_d);
                    return true;
                }
                if (motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
                    return true;
                }
                if (motionEvent.getAction() == 3) {
                    view.setBackgroundResource(R.drawable.gradual_bluefull);
                    return true;
                }
                // The tag holds the option index, and it is stored as the chosen option in
                // pageCount.
                int intValue = ((Integer) view.getTag()).intValue();
                ExerciseDialog exerciseDialog4 = this.quiz;
                exerciseDialog4.pageCount = intValue;
                view.setBackgroundResource(R.drawable.gradual_bluefull);
                ImageView imageView = (ImageView) view;
                int intValue2 = ((Integer) imageView.getTag()).intValue();
                // If the index is outside imageNames or the decode fails, nothing is redrawn and
                // the event is still consumed.
                Bitmap decodeFile = (intValue2 < 0 || intValue2 >= exerciseDialog4.imageNames.length) ? null : BitmapFactory.decodeFile(exerciseDialog4.lessonDir + exerciseDialog4.imageNames[intValue2]);
                if (decodeFile != null) {
                    int width4 = decodeFile.getWidth();
                    int height3 = decodeFile.getHeight();
                    int dimensionPixelSize = exerciseDialog4.resources.getDimensionPixelSize(R.dimen.App_size_dp120);
                    int dimensionPixelSize2 = exerciseDialog4.resources.getDimensionPixelSize(R.dimen.App_size_dp88);
                    // The badge width works out to the image width / 6, and its height to height *
                    // dp120 / (6 * dp88). For example, with dp120 = 120px, dp88 = 88px and a
                    // 600x440 image, both come to 100.
                    double d3 = dimensionPixelSize;
                    double d4 = d3 / 6.0d;
                    int i6 = (int) (((width4 * 1.0d) / d3) * d4);
                    int i7 = (int) (((height3 * 1.0d) / dimensionPixelSize2) * d4);
                    // The answer's option index is the text before "^". A null answer becomes
                    // "-1", which equals no non-negative pageCount.
                    String str2 = exerciseDialog4.exercise.answer;
                    if (str2 != null) {
                        str2 = str2.substring(0, str2.indexOf("^"));
                    } else {
                        str2 = "-1";
                    }
                    Bitmap createRoundedDrawableBitmap;
                    if (Integer.parseInt(str2) == exerciseDialog4.pageCount) {
                        exerciseDialog4.activity.playRightSound();
                        createRoundedDrawableBitmap = BitmapUtils.createRoundedDrawableBitmap(exerciseDialog4.context, R.drawable.ic_right, i6, i7, false);
                    } else {
                        exerciseDialog4.activity.playWrongSound();
                        createRoundedDrawableBitmap = BitmapUtils.createRoundedDrawableBitmap(exerciseDialog4.context, R.drawable.ic_wrong, i6, i7, false);
                    }
                    if (createRoundedDrawableBitmap != null) {
                        // Canvas needs a mutable bitmap, so an immutable decode is first copied as
                        // ARGB_8888.
                        if (!decodeFile.isMutable()) {
                            decodeFile = decodeFile.copy(Bitmap.Config.ARGB_8888, true);
                        }
                        Canvas canvas = new Canvas(decodeFile);
                        canvas.save();
                        // The right or wrong badge is drawn at an offset of 4px from the top-left
                        // corner.
                        canvas.drawBitmap(createRoundedDrawableBitmap, 4.0f, 4.0f, new Paint());
                    }
                    imageView.setImageBitmap(decodeFile);
                    // Each row of itemsLayout holds two options, so the index is row * 2 + column;
                    // for example, row 1, column 0 gives index 2. Every option except the chosen
                    // one is redrawn.
                    int childCount2 = exerciseDialog4.itemsLayout.getChildCount();
                    for (int i8 = 0; i8 < childCount2; i8++) {
                        LinearLayout linearLayout = (LinearLayout) exerciseDialog4.itemsLayout.getChildAt(i8);
                        for (int i9 = 0; i9 < linearLayout.getChildCount(); i9++) {
                            int i10 = (i8 * 2) + i9;
                            if (i10 != exerciseDialog4.pageCount) {
                                ImageView imageView2 = (ImageView) linearLayout.getChildAt(i9);
                                // The correct option gets a key badge. Every other unchosen option
                                // reloads its plain image, which clears any badge left by an
                                // earlier choice.
                                if (i10 == Integer.parseInt(str2)) {
                                    int intValue3 = ((Integer) imageView2.getTag()).intValue();
                                    Bitmap decodeFile2 = (intValue3 < 0 || intValue3 >= exerciseDialog4.imageNames.length) ? null : BitmapFactory.decodeFile(exerciseDialog4.lessonDir + exerciseDialog4.imageNames[intValue3]);
                                    if (decodeFile2 != null) {
                                        int width5 = decodeFile2.getWidth();
                                        int height4 = decodeFile2.getHeight();
                                        int dimensionPixelSize3 = exerciseDialog4.resources.getDimensionPixelSize(R.dimen.App_size_dp120);
                                        int dimensionPixelSize4 = exerciseDialog4.resources.getDimensionPixelSize(R.dimen.App_size_dp88);
                                        double d5 = dimensionPixelSize3;
                                        // The key badge is larger than the grading badge: its
                                        // width works out to the image width / 4.
                                        double d6 = d5 / 4.0d;
                                        int i11 = (int) (((width5 * 1.0d) / d5) * d6);
                                        int i12 = (int) (((height4 * 1.0d) / dimensionPixelSize4) * d6);
                                        Bitmap createRoundedDrawableBitmap2 = BitmapUtils.createRoundedDrawableBitmap(exerciseDialog4.context, R.drawable.ic_key_answer, i11, i12, false);
                                        if (createRoundedDrawableBitmap2 != null) {
                                            if (!decodeFile2.isMutable()) {
                                                decodeFile2 = decodeFile2.copy(Bitmap.Config.ARGB_8888, true);
                                            }
                                            Canvas canvas2 = new Canvas(decodeFile2);
                                            canvas2.save();
                                            canvas2.drawBitmap(createRoundedDrawableBitmap2, 0.0f, 0.0f, new Paint());
                                        }
                                        imageView2.setImageBitmap(decodeFile2);
                                    }
                                } else {
                                    File file = new File(exerciseDialog4.lessonDir + exerciseDialog4.imageNames[i10]);
                                    if (file.exists()) {
                                        imageView2.setImageURI(Uri.fromFile(file));
                                    } else {
                                        // If the image file is missing, a load-failure placeholder
                                        // of thumbnail size is shown instead.
                                        imageView2.setImageBitmap(BitmapUtils.createRoundedDrawableBitmap(exerciseDialog4.context, R.drawable.img_load_failure, exerciseDialog4.resources.getDimensionPixelSize(R.dimen.App_size_dp120), exerciseDialog4.resources.getDimensionPixelSize(R.dimen.App_size_dp88), false));
                                    }
                                }
                            }
                        }
                    }
                }
                return true;
            default:
                if (motionEvent.getAction() == 0) {
                    view.setBackgroundResource(R.drawable.gradual_blue_d);
                    return true;
                }
                if (motionEvent.getAction() != 1 && motionEvent.getAction() != 3) {
                    return true;
                }
                if (motionEvent.getAction() == 3) {
                    // Only the chosen option has a non-zero icon padding (set below), so it gets
                    // its light blue back and the others their blue.
                    view.setBackgroundResource(((TextView) view).getCompoundDrawablePadding() > 0 ? R.drawable.gradual_lblue : R.drawable.gradual_blue);
                    return true;
                }
                TextView textView8 = (TextView) view;
                // The tag holds the option index, and it becomes the chosen option in pageCount.
                int intValue4 = ((Integer) view.getTag()).intValue();
                ExerciseDialog exerciseDialog5 = this.quiz;
                exerciseDialog5.pageCount = intValue4;
                String str3 = exerciseDialog5.exercise.answer;
                // Every other option is reset to blue with a zero icon padding. The correct one
                // gets the key icon and the rest get an empty shape, both 24dp square.
                for (int i13 = 0; i13 < exerciseDialog5.itemsLayout.getChildCount(); i13++) {
                    if (i13 != exerciseDialog5.pageCount) {
                        TextView textView9 = (TextView) exerciseDialog5.itemsLayout.getChildAt(i13);
                        textView9.setBackgroundResource(R.drawable.gradual_blue);
                        Drawable drawable2 = (!TextUtils.isEmpty(str3) && str3.equals(String.valueOf(i13))) ? ContextCompat.getDrawable(exerciseDialog5.context, R.drawable.ic_key_answer) : ContextCompat.getDrawable(exerciseDialog5.context, R.drawable.shape_none);
                        if (drawable2 != null) {
                            drawable2.setBounds(0, 0, exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp24), exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp24));
                        }
                        textView9.setCompoundDrawables(drawable2, null, null, null);
                        textView9.setCompoundDrawablePadding(0);
                    }
                }
                Drawable drawable3;
                // The chosen option is correct only when the answer string equals its index as
                // text; an empty or null answer always grades as wrong.
                if (!TextUtils.isEmpty(str3) && str3.equals(String.valueOf(exerciseDialog5.pageCount))) {
                    exerciseDialog5.activity.playRightSound();
                    drawable3 = ContextCompat.getDrawable(exerciseDialog5.context, R.drawable.ic_right);
                } else {
                    exerciseDialog5.activity.playWrongSound();
                    drawable3 = ContextCompat.getDrawable(exerciseDialog5.context, R.drawable.ic_wrong);
                }
                if (drawable3 != null) {
                    // The icon is inset 4dp from the left and sized 16dp square.
                    drawable3.setBounds(exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp4), 0, exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp4) + exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp16), exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp16));
                }
                textView8.setCompoundDrawables(drawable3, null, null, null);
                // A non-zero padding is what marks this option as the chosen one for the cancel
                // branch above.
                textView8.setCompoundDrawablePadding(exerciseDialog5.resources.getDimensionPixelSize(R.dimen.App_size_dp8));
                textView8.setBackgroundResource(R.drawable.gradual_lblue);
                ExerciseRecord exerciseRecord = exerciseDialog5.exercise;
                // Only type 4 exercises show a hint, and only when it is non-empty.
                if (exerciseRecord.type != 4) {
                    return true;
                }
                String str4 = exerciseRecord.hint;
                if (TextUtils.isEmpty(str4)) {
                    return true;
                }
                exerciseDialog5.tipsText.setText(str4);
                return true;
        }
    }
}
