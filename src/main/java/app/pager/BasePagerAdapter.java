package app.pager;

import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Pager adapter whose subclasses add and remove their pages on the ViewPager itself. A page keeps
 * its position after notifyDataSetChanged unless getItemPosition() says otherwise.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public abstract Object instantiateItem(ViewPager viewPager, int position);

    public abstract void destroyItem(ViewPager viewPager, int position);

    public int getItemPosition() {
        return POSITION_UNCHANGED;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((ViewPager) container, position);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((ViewPager) container, position);
    }

    @Override
    public final int getItemPosition(Object object) {
        return getItemPosition();
    }
}
