/*
 * Drag callback for one edge drawer of a DrawerLayout. It decides which drawer a touch may capture
 * and keeps the motion horizontal within the drawer's width. Each new position becomes an open
 * fraction, and on release the drawer settles open or closed based on velocity and that fraction.
 * When dragging goes idle, the drawer's open state, its accessibility, the account label shown by
 * each listener and the layout's combined drag state are updated. dragHelper must be assigned
 * before any drag starts, because onScrolled, onViewDragStateChanged and onViewReleased
 * dereference it.
 */
package drawer;

import android.text.TextUtils;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.application.MainApp;

import java.util.ArrayList;
import java.util.Locale;

import dragging.DragHelper;
import app.stats.MainActivityHolder;
import app.pay.util.DragHelperCallback;

public final class DragCallback extends DragHelperCallback {

    public final DrawerLayout drawerLayout;
    /**
     * Posted 160 ms after the drag goes idle.
     */
    public final com.quaderel.gzyytbx.columns.video.VideoTaskRunnable peekRunnable;
    /**
     * The absolute gravity of the drawer this callback drives, 3 or 5. clampViewPositionHorizontal
     * treats gravity 3 as a drawer that slides in from the left edge.
     */
    public final int gravity;
    public DragHelper dragHelper;

    public DragCallback(DrawerLayout drawerLayout, int gravity) {
        this.drawerLayout = drawerLayout;
        this.peekRunnable = new com.quaderel.gzyytbx.columns.video.VideoTaskRunnable(7, this);
        this.gravity = gravity;
    }

    @Override
    public void onDragIdle() {
        drawerLayout.postDelayed(peekRunnable, 160);
    }

    @Override
    public void onScrolled(int edgeFlags, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        View drawer;
        // Edge flag bit 1 selects the gravity-3 drawer, and any other edge selects the gravity-5
        // drawer. The drawer is captured only when its lock mode is 0.
        if((edgeFlags & 1) == 1) {
            drawer = drawerLayout.findDrawerWithGravity(3);
        } else {
            drawer = drawerLayout.findDrawerWithGravity(5);
        }
        if(drawer != null && drawerLayout.getDrawerLockMode(drawer) == 0) {
            this.dragHelper.captureChildView(drawer, pointerId);
        }
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        DrawerLayout drawerLayout = this.drawerLayout;
        // A view can be captured only if it is a drawer, matches this callback's gravity and has
        // lock mode 0.
        return DrawerLayout.isDrawerView(child) && drawerLayout.checkDrawerViewAbsoluteGravity(child, this.gravity) && drawerLayout.getDrawerLockMode(child) == 0;
    }

    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        ((LayoutParams) capturedChild.getLayoutParams()).isOpen = false;
        // Picks the opposite side (5 when this callback is gravity 3, otherwise 3) so the other
        // drawer closes while this one is dragged.
        int gravity = 3;
        if(this.gravity == 3) {
            gravity = 5;
        }
        DrawerLayout drawerLayout = this.drawerLayout;
        View drawerView = drawerLayout.findDrawerWithGravity(gravity);
        if(drawerView != null) {
            drawerLayout.closeDrawer(drawerView);
        }
    }

    @Override
    public void onViewDragStateChanged(int state) {
        View bottomDrawer = this.dragHelper.capturedView;
        DrawerLayout drawerLayout = this.drawerLayout;
        int leftDragState = drawerLayout.mLeftDragger.dragState;
        int rightDragState = drawerLayout.mRightDragger.dragState;
        int i;
        // Combines both edge draggers into one state. A value of 1 on either side wins, then 2 on
        // either side, otherwise 0.
        if(leftDragState == 1 || rightDragState == 1) {
            i = 1;
        } else if(leftDragState == 2 || rightDragState == 2) {
            i = 2;
        } else {
            i = 0;
        }
        // Open state is only updated when the drag is idle and a view is captured. An offset of
        // exactly 0 counts as closed, exactly 1 counts as open, and anything in between changes
        // nothing.
        if(bottomDrawer != null && state == 0) {
            final float onScreenOffset = ((LayoutParams)bottomDrawer.getLayoutParams()).onScreenOffset;
            if(onScreenOffset == 0.0f) {
                final LayoutParams bottom = (LayoutParams) bottomDrawer.getLayoutParams();
                // Bit 1 of openState marks the drawer as open. Checking it first makes each open
                // or close take effect only once.
                if ((bottom.openState & 0x1) == 0x1) {
                    bottom.openState = 0;
                    final ArrayList<DrawerListener> mListeners = drawerLayout.mListeners;
                    if (mListeners != null) {
                        for (int j = mListeners.size() - 1; j >= 0; --j) {
                            // Only a null check is left of these listener callbacks.
                            ((DrawerListener) drawerLayout.mListeners.get(j)).getClass();
                        }
                    }
                    drawerLayout.updateChildrenImportantForAccessibility(bottomDrawer, false);
                    drawerLayout.updateChildAccessibilityActions(bottomDrawer);
                    if (drawerLayout.hasWindowFocus()) {
                        final View rootView = drawerLayout.getRootView();
                        if (rootView != null) {
                            rootView.sendAccessibilityEvent(32);
                        }
                    }
                }
            }else if (onScreenOffset == 1.0f) {
                final LayoutParams top = (LayoutParams) bottomDrawer.getLayoutParams();
                if ((top.openState & 0x1) == 0x0) {
                    top.openState = 1;
                    final ArrayList<DrawerListener> mListeners2 = drawerLayout.mListeners;
                    if (mListeners2 != null) {
                        for (int size = mListeners2.size() - 1; size >= 0; --size) {
                            // Every registered listener must be a MainActivityHolder, because this
                            // cast fails for any other type.
                            MainActivityHolder holder = (MainActivityHolder) (DrawerListener) drawerLayout.mListeners.get(size);
                            boolean loggedIn = MainApp.adsDisabled;
                            MainActivity activity = holder.activity;
                            // Show the nickname when logged in, otherwise the account IDs.
                            if (loggedIn && !MainApp.session.purchased) {
                                String nick = activity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", 0)
                                        .getString("USER_NICK", "");
                                // An empty or missing USER_NICK shows the "not set" text instead
                                // of an empty label.
                                if (TextUtils.isEmpty(nick)) {
                                    activity.accountLabel.setText("您尚未设置昵称。");
                                } else {
                                    activity.accountLabel.setText("昵称：" + nick);
                                }
                            } else {
                                // For example, user id 12 and book id 34 give "ID：E12-B34".
                                String idText = String.format(Locale.CHINESE, "ID：E%d-B%d",
                                        Integer.valueOf(MainApp.settings.userId),
                                        Integer.valueOf(MainApp.session.bookId));
                                activity.accountLabel.setText(idText);
                            }
                        }
                    }
                    drawerLayout.updateChildrenImportantForAccessibility(bottomDrawer, true);
                    drawerLayout.updateChildAccessibilityActions(bottomDrawer);
                    if (drawerLayout.hasWindowFocus()) {
                        drawerLayout.sendAccessibilityEvent(32);
                    }
                }
            }
        }
        // The combined state is stored only when it changes.
        if(i != drawerLayout.mDrawerState) {
            drawerLayout.mDrawerState = i;
            final ArrayList<DrawerListener> mListeners3 = drawerLayout.mListeners;
            if (mListeners3 != null) {
                for (int index = mListeners3.size() - 1; index >= 0; --index) {
                    ((DrawerListener) drawerLayout.mListeners.get(index)).getClass();
                }
            }
        }
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top) {
        int childWidth = changedView.getWidth();
        DrawerLayout drawerLayout = this.drawerLayout;
        // Converts the drawer's left edge into the visible fraction of its width. Example with a
        // 300 px drawer: on the left side, left -100 gives (300-100)/300 ≈ 0.67. On the right side
        // of a 1080 px layout, left 880 gives (1080-880)/300 ≈ 0.67.
        float offset = (float)(drawerLayout.checkDrawerViewAbsoluteGravity(changedView, 3) ? childWidth + left : drawerLayout.getWidth() - left) / (float)childWidth;
        drawerLayout.setDrawerViewOffset(changedView, offset);
        // A fully hidden drawer (offset 0) is made invisible, and any visible part keeps it shown.
        changedView.setVisibility(offset == 0 ? View.INVISIBLE : View.VISIBLE);
        drawerLayout.invalidate();
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        DrawerLayout drawerLayout = this.drawerLayout;
        int[] attrs = DrawerLayout.LAYOUT_ATTRS;
        int left;
        final float onScreenOffset = ((LayoutParams)releasedChild.getLayoutParams()).onScreenOffset;
        int childWidth = releasedChild.getWidth();
        if(drawerLayout.checkDrawerViewAbsoluteGravity(releasedChild, 3)) {
            left = 0;
            // The left drawer opens (left 0) on a rightward fling, or with no fling when more than
            // half of it is visible. A leftward fling, or no fling at exactly 0.5 or less, closes
            // it at -childWidth.
            if (xvel <= 0 && (xvel != (float)0 || onScreenOffset <= 0.5f)) {
                left = -childWidth;
            }
        } else {
            int width = drawerLayout.getWidth();
            // The right drawer starts from the closed position, the layout width. It opens to
            // width - childWidth on a leftward fling, or with no fling when more than half of it
            // is visible.
            if(xvel < 0 || (xvel == 0 && onScreenOffset > 0.5f)) {
                width -= childWidth;
            }
            left = width;
        }
        this.dragHelper.settleCapturedViewAt(left, releasedChild.getTop());
        drawerLayout.invalidate();
    }

    @Override
    public int getViewDragRange(View child) {
        if (DrawerLayout.isDrawerView(child)) {
            // Drawers report their width as the drag range, and any other view reports 0.
            return child.getWidth();
        }
        return 0;
    }

    @Override
    public int clampViewPositionVertical(View child, int top) {
        // Returning the current top keeps every drag horizontal.
        return child.getTop();
    }

    @Override
    public int clampViewPositionHorizontal(View child, int left) {
        DrawerLayout drawerLayout = this.drawerLayout;
        if(drawerLayout.checkDrawerViewAbsoluteGravity(child, 3)) {
            // Keeps a left drawer between -width (closed) and 0 (open). Example: width 300 with
            // left 50 clamps to 0, and left -400 clamps to -300.
            return Math.max(-child.getWidth(), Math.min(left, 0));
        }
        int width = drawerLayout.getWidth();
        // Keeps a right drawer between layoutWidth - childWidth and layoutWidth. Example: layout
        // 1080, child 300, left 700 gives max(780, 700) = 780.
        return Math.max(width - child.getWidth(), Math.min(left, width));
    }
}
