package app.navigation;

import android.content.Context;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.CascadingMenuPopup;
import androidx.appcompat.view.menu.MenuBuilder;

import app.dispatch.ConfirmActionListener;

import app.logging.Logger;
import amsy0dzx66c8fhr5.StatisticsHolder;

public final class StashTask implements Runnable {

    public final int state;
    public final Object target; // Context, or the menu info
    public final Object holder; // StatisticsHolder, or the menu item
    public final Object extra;  // category, or the menu
    public final Object value;  // event, or the hover listener

    /** Stashes a statistic entry when run. */
    public StashTask(StatisticsHolder holder, Context ctx, String category, String event) {
        this.state = 0;
        this.target = ctx;
        this.holder = holder;
        this.extra = category;
        this.value = event;
    }

    /** Closes the given menu and opens the item's submenu when run. */
    public StashTask(ConfirmActionListener packageCache, CascadingMenuPopup.CascadingMenuInfo invoker, MenuItemImpl menuItem, MenuBuilder dispatcher) {
        this.state = 1;
        this.value = packageCache;
        this.target = invoker;
        this.holder = menuItem;
        this.extra = dispatcher;
    }

    @Override
    public final void run() {
        if (state == 0) {
            try {
                Context ctx = (Context)target;
                StatisticsHolder holder = (StatisticsHolder)this.holder;
                BaseSingleton.stash(ctx, holder.audioButton.resolve((String)extra), (String)value);
            } catch (Throwable t) {
                Logger.error(t);
            }
        } else {
            CascadingMenuPopup.CascadingMenuInfo invoker = (CascadingMenuPopup.CascadingMenuInfo)target;
            if (invoker != null) {
                ConfirmActionListener packageCache = (ConfirmActionListener)value;
                ((CascadingMenuPopup)packageCache.menuListener).mShouldCloseImmediately = true;
                invoker.menu.close(false);
                ((CascadingMenuPopup)packageCache.menuListener).mShouldCloseImmediately = false;
            }

            MenuItemImpl menuItem = (MenuItemImpl)holder;
            if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                MenuBuilder dispatcher = (MenuBuilder)extra;
                dispatcher.performItemAction(menuItem, null, 4);
            }
        }
    }
}
