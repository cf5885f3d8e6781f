package app.stats;

import com.quaderel.gzyytbx.MainActivity;

import drawer.DrawerListener;

/**
 * Holds the activity for drawer callbacks and adds no state of its own.
 */
public final class MainActivityHolder implements DrawerListener {
    
    public final MainActivity activity;
    
    public MainActivityHolder(final MainActivity activity){this.activity = activity;}
}
