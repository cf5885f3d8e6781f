package app.phonetic.listeners;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.InfoCallback;

import app.adapter.UnitListAdapter;
import app.model.ExerciseRecord;
import callback.ResultCallback;

/**
 * Acts as a score callback, a window-insets listener and an info callback; type picks the insets
 * branch, and the no-argument constructor leaves target null with type 4.
 */
public final class InsetsScoreListener implements ResultCallback, OnApplyWindowInsetsListener, InfoCallback {

    public Object target;
    public final int type;

    public InsetsScoreListener() {
        this.type = 4;
    }

    public InsetsScoreListener(int type, Object host) {
        this.type = type;
        this.target = host;
    }


    @Override
    public void onSelected(int requestCode, String recognized, int score, String extra, String owner) {
        // Only valid when target is a MultiModeHolder whose payload is a UnitListAdapter sourced
        // from a PhoneticFollow.
        MultiModeHolder holder = (MultiModeHolder) target;
        PhoneticFollow followHost = (PhoneticFollow) ((UnitListAdapter) holder.payload).source;
        // Once the follow screen is stopped, late results are dropped and the record is left
        // unchanged.
        if (followHost.stopped) return;
        // Null or empty text becomes "0.0" so parsing yields 0; the score is taken from this text
        // and floored, so "87.6" stores 87.
        String value = TextUtils.isEmpty(recognized) ? "0.0" : recognized;
        ((ExerciseRecord) holder.holder).score = (int) Math.floor(Float.parseFloat(value));
        ((UnitListAdapter) holder.payload).notifyDataSetChanged();
    }


    // type 2 handles a ScrimInsetsFrameLayout host, any other type a CoordinatorLayout host.
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (type) {
            case 2:
                WindowInsetsCompat compat = insets;
                ScrimInsetsFrameLayout host = (ScrimInsetsFrameLayout) this.target;
                // The Rect is created on first use and then reused for later insets.
                if (host.insets == null) {
                    host.insets = new Rect();
                }
                host.insets.set(compat.getSystemWindowInsetLeft(), compat.getSystemWindowInsetTop(), compat.getSystemWindowInsetRight(), compat.getSystemWindowInsetBottom());
                host.onInsetsChanged(compat);
                WindowInsetsCompat.Impl insetsImpl = compat.mImpl;
                // Drawing is skipped when there are no system insets or no foreground to draw into
                // them.
                host.setWillNotDraw(insetsImpl.getSystemWindowInsets().equals(Insets.NONE) || host.insetForeground == null);
                ViewCompat.Api16Impl.postInvalidateOnAnimation(host);
                // Returns consumed insets, so views below this host do not apply them again.
                return insetsImpl.consumeSystemWindowInsets();
            default:
                CoordinatorLayout layout = (CoordinatorLayout) this.target;
                WindowInsetsCompat lastInsets = insets;
                // Identical insets are ignored, which avoids a relayout on repeated dispatches.
                if (!ObjectsCompat.equals(layout.mLastInsets, lastInsets)) {
                    layout.mLastInsets = lastInsets;
                    boolean drawStatusBar = lastInsets.getSystemWindowInsetTop() > 0;
                    layout.mDrawStatusBarBackground = drawStatusBar;
                    // The layout draws only when it has a status bar area or its own background.
                    layout.setWillNotDraw(!drawStatusBar && layout.getBackground() == null);
                    WindowInsetsCompat.Impl impl = lastInsets.mImpl;
                    if (!impl.isConsumed()) {
                        for (int idx = 0; idx < layout.getChildCount(); idx++) {
                            View child = layout.getChildAt(idx);
                            if (ViewCompat.Api16Impl.getFitsSystemWindows(child) && ((CoordinatorLayout.LayoutParams) child.getLayoutParams()).mBehavior != null && impl.isConsumed()) {
                                break;
                            }
                        }
                    }
                    layout.requestLayout();
                }
                // Unlike type 2, the insets are passed on unconsumed.
                return insets;
        }
    }

}
