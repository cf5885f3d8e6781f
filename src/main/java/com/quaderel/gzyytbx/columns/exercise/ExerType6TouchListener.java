/*
 * Runs the drag-and-drop answer exercise of exerType6. Mode 0 is the check button: on release it
 * plays the click sound, calls exerType6.checkAnswers and posts an AddWordClickListener with code
 * 17 to dragLayout. Other modes drag words from answerLayout into the slots in answerViews or back
 * out, using the same tag links as a floating copy. Drag state sits on the owner: titleView is the
 * copy in flight, minTextSize and pivotY hold the last raw X and Y, and score and answered bound
 * the copy's Y and X.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.pay.AddWordClickListener;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

public final class ExerType6TouchListener implements View.OnTouchListener {

    public final exerType6 owner;
    /**
     * A value of 0 selects the check-button handler, and any other value selects dragging.
     */
    public final int mode;

    //-- Constructor --/////////////////////////////////////////////////

    public ExerType6TouchListener(exerType6 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    //-- implements onTouchListener --/////////////////////////////////////////////////

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                return onTouch0(v, event);
            default:
                return onTouch1(v, event);
        }
    }

    //-- Private methods --/////////////////////////////////////////////////

    private boolean onTouch0(View v, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            v.setBackgroundResource(R.drawable.gradual_primary_d);
        } else if (event.getAction() == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            v.setBackgroundResource(R.drawable.gradual_primary);
            // A cancel restores the background without checking answers.
            if (action == MotionEvent.ACTION_CANCEL) {
                return false;
            }

            exerType6 fragment = owner;
            fragment.mainActivity.playClickSound();
            exerType6.checkAnswers(fragment);
            // Posted, so it runs after checkAnswers and after this touch event has returned.
            fragment.dragLayout.post(new AddWordClickListener(17, this));
        }

        return false;
    }

    /**
     * MOVE, CANCEL and UP fall through to default and report false when no drag is active.
     */
    private boolean onTouch1(View v, MotionEvent event) {
        boolean used = true;

        exerType6 fragment = owner;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                float x = event.getRawX(), y = event.getRawY();
                int xy[] = new int[2];

                TextView view = null;
                ViewGroup layout = fragment.answerLayout;
                int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView textView = (TextView) layout.getChildAt(i);
                    textView.getLocationOnScreen(xy);

                    float px = xy[0], py = xy[1], pw = textView.getWidth(),
                            ph = textView.getHeight();
                    // Strict comparisons mean touches exactly on a view's edge do not hit it.
                    if (x > px && x < px + pw && y > py && y < py + ph) {
                        view = textView;
                        break;
                    }
                }

                if (view != null) {
                    TextView wrapView = (TextView) view.getTag();
                    // Hidden pool items are already placed in a slot and cannot be lifted twice.
                    if (view.getVisibility() != View.INVISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                        wrapView.setX(view.getX() + layout.getX());
                        wrapView.setY(view.getY() + layout.getY());

                        wrapView.setVisibility(View.VISIBLE);
                        fragment.titleView = wrapView;
                        // minTextSize holds the last raw X, and pivotY the last raw Y, for
                        // movement deltas.
                        fragment.minTextSize = event.getRawX();
                        fragment.pivotY = event.getRawY();
                    }
                } else {
                    count = fragment.answerViews.size();
                    for (int i = 0; i < count; i++) {
                        TextView textView = (TextView) fragment.answerViews.get(i);
                        textView.getLocationOnScreen(xy);

                        float px = xy[0], py = xy[1], pw = textView.getWidth(),
                                ph = textView.getHeight();
                        if (x > px && x < px + pw && y > py && y < py + ph) {
                            view = textView;
                            break;
                        }
                    }

                    // Only slots holding a copy (TextView tag) can be dragged from.
                    if (view != null && view.getTag() instanceof TextView) {
                        if (view.getVisibility() != View.INVISIBLE) {
                            TextView wrapView = (TextView) view.getTag();
                            TextView answerView = (TextView) wrapView.getTag();

                            view.setText("_____");
                            // The slot's text size is refitted after its text is reset to the
                            // blank line.
                            fragment.fitTextSize((TextView) view);
                            view.setTag(null);

                            ViewGroup answerLayout = (ViewGroup) view.getParent();
                            ViewGroup answerParent = (ViewGroup) answerLayout.getParent();

                            // Positions are parent-relative, so both the slot's parent and
                            // grandparent offsets are added, with no extra shift.
                            wrapView.setX(view.getX() + answerParent.getX() + answerLayout.getX());
                            wrapView.setY(view.getY() + answerParent.getY() + answerLayout.getY());

                            wrapView.setVisibility(View.VISIBLE);
                            // The pool item is kept hidden while dragging and reappears only on a
                            // cancel or a missed drop.
                            answerView.setVisibility(View.INVISIBLE);

                            fragment.titleView = wrapView;
                            fragment.minTextSize = event.getRawX();
                            fragment.pivotY = event.getRawY();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (fragment.titleView != null) {
                    // The copy moves by the delta since the last event. For example, a previous
                    // pivotY of 500 and a current Y of 480 give an offsetY of 20, so y drops by
                    // 20.
                    float offsetX = fragment.minTextSize - event.getRawX();
                    float offsetY = fragment.pivotY - event.getRawY();
                    float y = fragment.titleView.getY() - offsetY;
                    float x = fragment.titleView.getX() - offsetX;

                    // The copy is clamped so it stays inside 0 to score minus its height
                    // vertically, and 0 to answered minus its width horizontally.
                    if (y < 0) {
                        y = 0;
                    } else if (y > fragment.score - fragment.titleView.getHeight()) {
                        y = fragment.score - fragment.titleView.getHeight();
                    }

                    if (x < 0) {
                        x = 0;
                    } else if (x > fragment.answered - fragment.titleView.getWidth()) {
                        x = fragment.answered - fragment.titleView.getWidth();
                    }
                    fragment.titleView.setX(x);
                    fragment.titleView.setY(y);

                    // Saved after clamping, so motion beyond an edge is discarded.
                    fragment.minTextSize = event.getRawX();
                    fragment.pivotY = event.getRawY();
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                // Cancelling sends the word back to the pool; a slot it came from stays empty.
                if (fragment.titleView != null) {
                    ((TextView) fragment.titleView.getTag()).setVisibility(View.VISIBLE);
                    fragment.titleView.setVisibility(View.INVISIBLE);
                    fragment.titleView = null;
                    break;
                }
            case MotionEvent.ACTION_UP:
                if (fragment.titleView != null) {
                    TextView titleView = fragment.titleView;
                    Rect rcA = new Rect();
                    titleView.getGlobalVisibleRect(rcA);
                    int aHeight = rcA.height(), aWidth = rcA.width();
                    double aMax = aWidth * aHeight;

                    double overlapMax = 0;
                    double bMax = 0;
                    int count = fragment.answerViews.size(), index = 0;
                    // The slot with the largest visible overlap wins; ties keep the first one.
                    for (int i = 0; i < count; i++) {
                        TextView view1 = (TextView) fragment.answerViews.get(i);
                        Rect rcB = new Rect();
                        view1.getGlobalVisibleRect(rcB);
                        int bHeight = rcB.height(), bWidth = rcB.width();
                        double overlap = BitmapUtils.rectOverlapArea(rcA, rcB);
                        if (overlap > overlapMax) {
                            overlapMax = overlap;
                            bMax = bWidth * bHeight;
                            index = i;
                        }
                    }

                    TextView view = null;
                    // Needs an overlap above 1 and above half of either the copy's area or that
                    // slot's area. For example, a 120x50 copy (6000) overlapping a 300x50 slot by
                    // 3100 is accepted, since 3100 > 3000.
                    if (overlapMax > 1 && (overlapMax > aMax * 0.5 || overlapMax > bMax * 0.5)) {
                        view = (TextView) fragment.answerViews.get(index);
                    }

                    if (view != null) {
                        // elapsedTime is incremented once per accepted drop.
                        fragment.elapsedTime++;

                        // A slot that already holds a word gives it back: that word's pool item is
                        // shown and its copy hidden.
                        if (view.getTag() != null) {
                            TextView oldTitle = (TextView) view.getTag();
                            TextView oldWrap = (TextView) oldTitle.getTag();
                            oldWrap.setVisibility(View.VISIBLE);
                            oldTitle.setVisibility(View.INVISIBLE);
                        }

                        view.setTag(fragment.titleView);
                        view.setText(fragment.titleView.getText().toString());
                        // The slot's text is refitted to the new word.
                        fragment.fitTextSize((TextView) view);

                        TextView oldWrap = (TextView) fragment.titleView.getTag();
                        oldWrap.setVisibility(View.INVISIBLE);
                        fragment.titleView.setVisibility(View.INVISIBLE);

                        fragment.titleView = null;
                        // Unlike exerType5, nothing is posted and no row is shrunk after a drop.
                        fragment.questionLayout.postInvalidate();
                    } else {
                        ((TextView) fragment.titleView.getTag()).setVisibility(View.VISIBLE);
                        fragment.titleView.setVisibility(View.INVISIBLE);
                        fragment.titleView = null;
                    }
                    break;
                }
            default:
                used = false;
                break;
        }

        return used;
    }

}
