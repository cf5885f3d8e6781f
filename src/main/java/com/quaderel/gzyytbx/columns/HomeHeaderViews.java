/*
 * Holds the home header's widgets, three buttons, a pager with its indicator, and title and
 * subtitle views; it has no logic and every field stays null until assigned.
 */
package com.quaderel.gzyytbx.columns;

import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaderel.gzyytbx.utilitis.PagerIndicator;

public final class HomeHeaderViews {
    public Button firstButton;
    public ViewPager pagerView;
    public PagerIndicator pagerIndicator;
    public TextView titleView;
    public Button secondButton;
    public TextView subtitleView;
    public Button thirdButton;
}
