/*
 * Accessibility delegate for a DrawerLayout that reports the DrawerLayout class name. When
 * DrawerLayout.CAN_HIDE_DESCENDANTS is false, it builds the node from a copy and adds only
 * children that pass includeChildForAccessibility. Events from excluded children are dropped. For
 * event type 32 it supplies the visible drawer's title itself instead of passing the event to the
 * original delegate.
 */
package drawer;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.drawerlayout.widget.DrawerLayout;

import accessibility.AccessibilityNodeInfoWrapper;

import java.util.WeakHashMap;

import compat.AccessibilityDelegateWrapper;
import compat.LayoutDirectionHelper;
import compat.ViewParents;

public final class DrawerAccessibilityDelegate extends AccessibilityDelegateWrapper {

    /**
     * A scratch rectangle reused each time node bounds are copied.
     */
    public final Rect tempRect = new Rect();
    public final DrawerLayout drawerLayout;

    public DrawerAccessibilityDelegate(DrawerLayout drawerLayout) {
        super();
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(host, event);
        event.setClassName("androidx.drawerlayout.widget.DrawerLayout");
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoWrapper info) {
        final View.AccessibilityDelegate originalDelegate = this.originalDelegate;
        final AccessibilityNodeInfo node = info.nodeInfo;
        // When descendants can be hidden, the original delegate fills the node directly and no
        // child filtering is needed.
        if (DrawerLayout.CAN_HIDE_DESCENDANTS) {
            originalDelegate.onInitializeAccessibilityNodeInfo(host, node);
        } else {
            // Copy the node without its children, then add only the children that are exposed.
            final AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain(node);
            originalDelegate.onInitializeAccessibilityNodeInfo(host, obtain);
            info.parentVirtualDescendantId = -1;
            // setSource points the node at the host view itself.
            node.setSource(host);
            final ViewParent parent = ViewParents.getParentForAccessibility(host);
            if (parent instanceof View) {
                node.setParent((View)parent);
            }
            final Rect tempRect = this.tempRect;
            obtain.getBoundsInScreen(tempRect);
            node.setBoundsInScreen(tempRect);
            node.setVisibleToUser(obtain.isVisibleToUser());
            node.setPackageName(obtain.getPackageName());
            info.setClassName(obtain.getClassName());
            node.setContentDescription(obtain.getContentDescription());
            node.setEnabled(obtain.isEnabled());
            node.setFocused(obtain.isFocused());
            node.setAccessibilityFocused(obtain.isAccessibilityFocused());
            node.setSelected(obtain.isSelected());
            info.addActions(obtain.getActions());
            final ViewGroup viewGroup = (ViewGroup)host;
            // Only children accepted by includeChildForAccessibility are listed, so excluded views
            // do not appear as children of the node.
            for (int childCount = viewGroup.getChildCount(), i = 0; i < childCount; ++i) {
                final View child = viewGroup.getChildAt(i);
                if (DrawerLayout.includeChildForAccessibility(child)) {
                    node.addChild(child);
                }
            }
        }
        info.setClassName("androidx.drawerlayout.widget.DrawerLayout");
        // Whichever branch ran, the layout is marked not focusable and its focus and clear-focus
        // actions are removed.
        node.setFocusable(false);
        node.setFocused(false);
        node.removeAction((AccessibilityNodeInfo.AccessibilityAction)accessibility.AccessibilityActionWrapper.ACTION_FOCUS.action);
        node.removeAction((AccessibilityNodeInfo.AccessibilityAction)accessibility.AccessibilityActionWrapper.ACTION_CLEAR_FOCUS.action);
    }

    @Override
    public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
        // Returning false stops an event from a child excluded for accessibility, unless
        // descendants can be hidden.
        if (DrawerLayout.CAN_HIDE_DESCENDANTS || DrawerLayout.includeChildForAccessibility(child)) {
            return originalDelegate.onRequestSendAccessibilityEvent(host, child, event);
        }
        return false;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
        // For event type 32 the method returns true without calling the original delegate. The
        // text is either the visible drawer's title, or nothing when no drawer is visible or it
        // has no title.
        if(event.getEventType() == 32) {
            event.getText();
            View visibleDrawer = this.drawerLayout.findVisibleDrawer();
            if(visibleDrawer != null) {
                int gravity = this.drawerLayout.getDrawerViewAbsoluteGravity(visibleDrawer);
                this.drawerLayout.getClass();
                int layoutDirection = LayoutDirectionHelper.getLayoutDirection(drawerLayout);
                // The drawer's gravity is resolved against the current layout direction before its
                // title is looked up.
                CharSequence title = this.drawerLayout.getDrawerTitle(Gravity.getAbsoluteGravity(gravity, layoutDirection));
                if (title != null) {
                    event.getText().add(title);
                }
            }
            return true;
        }
        return originalDelegate.dispatchPopulateAccessibilityEvent(host, event);
    }
}
