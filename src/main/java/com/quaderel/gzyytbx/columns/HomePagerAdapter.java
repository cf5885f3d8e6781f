/*
 * Serves a list of prepared views as ViewPager pages. One constructor takes the list directly and
 * sets mode 0. The other takes the home fragment and sets mode 1, and then each call reads the
 * fragment's bannerViews again, so it always sees the list that is current at that moment. Each
 * page view is also its own key object.
 */
package com.quaderel.gzyytbx.columns;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import app.pager.BasePagerAdapter;

public final class HomePagerAdapter extends BasePagerAdapter {
    public final int mode;
    public final Object source;

    public HomePagerAdapter(HomeFragment fragment) {
        super();
        mode = 1;
        source = fragment;
    }

    @Override
    public final Object instantiateItem(ViewPager viewPager, int position) {
        List list;
        // Mode 0 holds the list itself, while any other mode reads the fragment's live banner
        // list.
        switch (mode) {
            case 0:
                list = (ArrayList) source;
                break;
            default:
                list = ((HomeFragment) source).bannerViews;
        }
        // The position must be below the list size and each element must be a View, or this line
        // throws.
        viewPager.addView((View) list.get(position));
        // Returning the view itself as the key lets isViewFromObject match pages by identity.
        return list.get(position);
    }

    @Override
    public final void destroyItem(ViewPager viewPager, int position) {
        List list;
        switch (mode) {
            case 0:
                list = (ArrayList) source;
                break;
            default:
                list = ((HomeFragment) source).bannerViews;
                break;
        }
        viewPager.removeView((View) list.get(position));
    }

    @Override
    public final int getCount() {
        List list;
        switch (mode) {
            case 0:
                list = (ArrayList) source;
                break;
            default:
                list = ((HomeFragment) source).bannerViews;
                break;
        }
        return list.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        // This is a reference comparison, which works because instantiateItem returns the added
        // view as the key.
        return view == obj;
    }

    public HomePagerAdapter(ArrayList arrayList) {
        super();
        mode = 0;
        source = arrayList;
    }
}
