/*
 * Drives the drag-and-drop fill-in exercise of exerType5. Mode 0 is the submit button: on release
 * it plays the click sound, calls exerType5.submitAnswers and posts an AddWordClickListener with
 * code 15 to dragArea. Any other mode handles dragging: a press lifts a word from layoutAnswer or
 * from a filled blank in blankViews, a move drags its floating copy, and a release drops the copy
 * into the blank it overlaps most or sends the word back. Drag state lives on the owner: titleView
 * is the copy in flight, while dragStartX and score hold the last raw X and Y.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.pay.AddWordClickListener;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

public final class ExerType5TouchListener implements View.OnTouchListener {

    public final exerType5 owner;
    /**
     * A value of 0 selects the submit-button handler, and any other value selects the drag
     * handler.
     */
    public final int mode;

    //-- Constructor --/////////////////////////////////////////////////

    public ExerType5TouchListener(exerType5 owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    //-- implements OnTouchListener --/////////////////////////////////////////////////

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
            if (action == MotionEvent.ACTION_CANCEL) {
                return false;
            }

            exerType5 fragment = owner;
            fragment.mainActivity.playClickSound();
            exerType5.submitAnswers(fragment);
            // Posted rather than run directly, so it runs on a later pass of the main thread,
            // after submitAnswers and after this event returns.
            fragment.dragArea.post(new AddWordClickListener(15, this));
        }

        return false;
    }

    /**
     * Tags link the views: a pool TextView's tag is its floating copy, the copy's tag is that pool
     * view, and a filled blank's tag is the copy placed in it. MOVE, CANCEL and UP with no drag in
     * progress fall through to default and return false.
     */
    private boolean onTouch1(View v, MotionEvent event) {
        boolean used = true;

        exerType5 fragment = owner;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // Raw coordinates and getLocationOnScreen are both screen-based, so the hit test
                // needs no conversion. Bounds are strict: a 100 px wide view at x=50 accepts x
                // only strictly between 50 and 150.
                float x = event.getRawX(), y = event.getRawY();
                int xy[] = new int[2];

                TextView view = null;
                ViewGroup layout = fragment.layoutAnswer;
                int count = layout.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView textView = (TextView) layout.getChildAt(i);
                    textView.getLocationOnScreen(xy);

                    float px = xy[0], py = xy[1], pw = textView.getWidth(),
                            ph = textView.getHeight();
                    if (x > px && x < px + pw && y > py && y < py + ph) {
                        view = textView;
                        break;
                    }
                }

                if (view != null) {
                    TextView wrapView = (TextView) view.getTag();
                    // An invisible pool item already sits in a blank and cannot be lifted from the
                    // pool.
                    if (view.getVisibility() != View.INVISIBLE) {
                        view.setVisibility(View.INVISIBLE);
                        // getX/getY are parent-relative, so layoutAnswer's own position is added.
                        wrapView.setX(view.getX() + layout.getX());
                        wrapView.setY(view.getY() + layout.getY());

                        wrapView.setVisibility(View.VISIBLE);
                        fragment.titleView = wrapView;
                        fragment.dragStartX = event.getRawX();
                        // score serves as the last raw Y; ACTION_MOVE measures movement against
                        // it.
                        fragment.score = event.getRawY();
                    }
                } else {
                    count = fragment.blankViews.size();
                    for (int i = 0; i < count; i++) {
                        TextView textView = fragment.blankViews.get(i);
                        textView.getLocationOnScreen(xy);

                        float px = xy[0], py = xy[1], pw = textView.getWidth(),
                                ph = textView.getHeight();
                        if (x > px && x < px + pw && y > py && y < py + ph) {
                            view = textView;
                            break;
                        }
                    }

                    // An empty blank has a null tag and starts no drag.
                    if (view != null && view.getTag() instanceof TextView) {
                        if (view.getVisibility() != View.INVISIBLE) {
                            TextView wrapView = (TextView) view.getTag();
                            TextView answerView = (TextView) wrapView.getTag();

                            // The blank is emptied and unlinked before its copy is lifted out.
                            view.setText("_____");
                            view.setTag(null);

                            // The grandparent's offset is added, plus fixed App_size_dp4 and
                            // App_size_dp6 shifts.
                            ViewGroup answerParent = (ViewGroup) view.getParent().getParent();

                            wrapView.setX(view.getX() + answerParent.getX() + fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp4));
                            wrapView.setY(view.getY() + answerParent.getY() + fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp6));

                            wrapView.setVisibility(View.VISIBLE);
                            // The pool item stays hidden while dragging; a cancel or a missed drop
                            // shows it again, returning the word to the pool.
                            answerView.setVisibility(View.INVISIBLE);

                            fragment.titleView = wrapView;
                            fragment.dragStartX = event.getRawX();
                            fragment.score = event.getRawY();
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (fragment.titleView != null) {
                    // The copy moves by the finger's change since the last event, which keeps the
                    // grab point inside the copy. For example, a last raw X of 300 and a current X
                    // of 320 give an offsetX of -20, so x grows by 20.
                    float offsetX = fragment.dragStartX - event.getRawX();
                    float offsetY = fragment.score - event.getRawY();
                    float y = fragment.titleView.getY() - offsetY;
                    float x = fragment.titleView.getX() - offsetX;

                    // The copy is clamped so it stays inside 0 to exerIndex minus its height
                    // vertically, and 0 to pageOffset minus its width horizontally.
                    if (y < 0) {
                        y = 0;
                    } else if (y > fragment.exerIndex - fragment.titleView.getHeight()) {
                        y = fragment.exerIndex - fragment.titleView.getHeight();
                    }

                    if (x < 0) {
                        x = 0;
                    } else if (x > fragment.pageOffset - fragment.titleView.getWidth()) {
                        x = fragment.pageOffset - fragment.titleView.getWidth();
                    }
                    fragment.titleView.setX(x);
                    fragment.titleView.setY(y);

                    // Stored after clamping, so finger travel past an edge is not accumulated.
                    fragment.dragStartX = event.getRawX();
                    fragment.score = event.getRawY();
                    break;
                }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag lifted from a blank returns the word to the pool and leaves the
                // blank empty.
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
                    int count = fragment.blankViews.size(), index = 0;
                    // Picks the blank with the largest overlap of visible rectangles. On a tie the
                    // earlier blank wins.
                    for (int i = 0; i < count; i++) {
                        TextView view1 = fragment.blankViews.get(i);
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
                    // A drop counts only if the overlap exceeds 1 and covers more than half of the
                    // copy or of that blank. For example, a 100x40 copy (4000) over a 200x40 blank
                    // with an overlap of 2100 passes, because 2100 > 2000.
                    if (overlapMax > 1 && (overlapMax > aMax * 0.5 || overlapMax > bMax * 0.5)) {
                        view = fragment.blankViews.get(index);
                    }

                    if (view != null) {
                        // attemptCount grows on each accepted drop, including moves between
                        // blanks.
                        fragment.attemptCount++;

                        // A word already in the blank is displaced: its pool item is shown again
                        // and its copy hidden.
                        if (view.getTag() != null) {
                            TextView oldTitle = (TextView) view.getTag();
                            TextView oldWrap = (TextView) oldTitle.getTag();
                            oldWrap.setVisibility(View.VISIBLE);
                            oldTitle.setVisibility(View.INVISIBLE);
                        }

                        // The blank keeps the copy as its tag so a later press can lift it back
                        // out.
                        view.setTag(fragment.titleView);
                        view.setText(fragment.titleView.getText().toString());

                        TextView oldWrap = (TextView) fragment.titleView.getTag();
                        oldWrap.setVisibility(View.INVISIBLE);
                        fragment.titleView.setVisibility(View.INVISIBLE);

                        fragment.titleView = null;
                        fragment.questionsLayout.postInvalidate();

                        // Runs after the drop is applied; the blank's row then gets shrinkToFit
                        // because its text changed.
                        fragment.dragArea.post(new AddWordClickListener(16, this));
                        LinearLayout layout = (LinearLayout) view.getParent();
                        exerType5.shrinkToFit(layout);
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
