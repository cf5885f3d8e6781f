package app.navigation;

import android.content.Context;

import androidx.appcompat.view.menu.f1z_2;
import androidx.appcompat.view.menu.knmpc7i_2;
import androidx.appcompat.view.menu.llu4e28Lu4e28_2;
import androidx.appcompat.view.menu.u3007808u3007o0_2;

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
    public StashTask(ConfirmActionListener packageCache, u3007808u3007o0_2 invoker, f1z_2 menuItem, llu4e28Lu4e28_2 dispatcher) {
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
            u3007808u3007o0_2 invoker = (u3007808u3007o0_2)target;
            if (invoker != null) {
                ConfirmActionListener packageCache = (ConfirmActionListener)value;
                ((knmpc7i_2)packageCache.menuListener).p3bj62vndp = true;
                invoker.〇8〇O0〇.l丨I1(false);
                ((knmpc7i_2)packageCache.menuListener).p3bj62vndp = false;
            }

            f1z_2 menuItem = (f1z_2)holder;
            if (menuItem.isEnabled() && menuItem.hasSubMenu()) {
                llu4e28Lu4e28_2 dispatcher = (llu4e28Lu4e28_2)extra;
                dispatcher.z2z(menuItem, null, 4);
            }
        }
    }
}
