/*
 * Pager adapter whose behaviour is chosen by the constructor. Mode 0 serves reading pages and
 * binds each page's image and text list on instantiation; mode 1 serves plain views inside a
 * dialog. The caller owns the view list: instantiateItem adds views to the ViewPager and
 * destroyItem removes them. In mode 1 every item is reported as changed, and destroying with an
 * empty list dismisses the dialog.
 */
package app.reading.ui;

import android.app.Dialog;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import app.model.GroupRecord;
import app.pager.BasePagerAdapter;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.BitmapImageCallback;
import com.quaderel.gzyytbx.columns.huiben.hbMain;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;

// 绘本翻页适配器：mode 0 绑定绘本页面（图片与文字列表），mode 1 用于对话框，页面删空时关闭对话框。
public final class HuibenPagerAdapter extends BasePagerAdapter {
    /**
     * Each mode-0 view carries its GroupRecord as its view tag.
     */
    public final ArrayList pageViews;
    /**
     * Holds the hbMain screen in mode 0 or the Dialog in mode 1, typed as an interface both
     * implement and cast back in each branch.
     */
    public final View.OnCreateContextMenuListener owner;
    public final int mode;

    public HuibenPagerAdapter(hbMain owner, ArrayList pageViews) {
        this.mode = 0;
        this.owner = owner;
        this.pageViews = pageViews;
    }

    public HuibenPagerAdapter(ArrayList pageViews, Dialog dialog) {
        this.mode = 1;
        this.pageViews = pageViews;
        this.owner = dialog;
    }

    @Override
    public final int getCount() {
        switch(this.mode) {
            case 0:
                return this.pageViews.size();
            default:
                return this.pageViews.size();
        }
    }

    @Override
    public final Object instantiateItem(ViewPager viewPager, int position) {
        switch(this.mode) {
            case 0:
                ArrayList viewList = this.pageViews;
                viewPager.addView((View) viewList.get(position));
                View pageView = (View) viewList.get(position);
                GroupRecord item = (GroupRecord) pageView.getTag();
                hbMain page = (hbMain) this.owner;
                page.getClass();
                ImageView imageView = (ImageView) pageView.findViewById(R.id.ivhbPage);
                RelativeLayout wordListView = (RelativeLayout) pageView.findViewById(R.id.rlWordlist);
                // Only the last page shows the word list panel and wires its button; the other
                // pages hide it (0 is View.VISIBLE, 8 is View.GONE).
                if (position == page.pageViews.size() - 1) {
                    wordListView.setVisibility(0);
                    Button enterWordList = (Button) pageView.findViewById(R.id.btWordlist);
                    enterWordList.setOnClickListener(new MainWordListClickListener(page));
                } else {
                    wordListView.setVisibility(8);
                }
                // The image is decoded from the cache file when that file exists and is non-empty.
                // Otherwise it is fetched on the shared cached executor from item.imageUrl, with
                // the cache path passed as the second argument.
                String cachePath = page.imagePath + item.imageName;
                File cacheFile = new File(cachePath);
                if (cacheFile.exists() && cacheFile.isFile() && cacheFile.length() > 0) {
                    imageView.setImageBitmap(BitmapFactory.decodeFile(cachePath));
                } else {
                    ImageDownloadTask downloader = new ImageDownloadTask(new BitmapImageCallback(imageView, 4));
                    downloader.executeOnExecutor(HttpRequestTask.cachedExecutor, item.imageUrl, cachePath);
                }
                ListView textList = (ListView) pageView.findViewById(R.id.lvTextlist);
                // Each instantiation builds a fresh SoundListAdapter and stores it on the record,
                // replacing any earlier one for that page.
                item.adapter = new SoundListAdapter(page, page.mainActivity, item.items, item);
                textList.setAdapter(item.adapter);
                return pageView;
            default:
                ArrayList list = this.pageViews;
                viewPager.addView((View) list.get(position));
                return list.get(position);
        }
    }

    @Override
    public final void destroyItem(ViewPager viewPager, int position) {
        switch(this.mode) {
            case 0:
                viewPager.removeView((View) this.pageViews.get(position));
                break;
            default:
                ArrayList views = this.pageViews;
                // Position 0 with an empty list dismisses the dialog instead of removing a view.
                // When the list has shrunk so that position equals its size, index position - 1 is
                // removed so that get stays in range; for example, with 2 views left and position
                // 2, index 1 is removed.
                if (position == 0 && views.size() == 0) {
                    ((Dialog) this.owner).dismiss();
                } else if (position == views.size()) {
                    viewPager.removeView((View) views.get(position - 1));
                } else {
                    viewPager.removeView((View) views.get(position));
                }
                break;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        switch(this.mode) {
            case 0:
                return view == obj;
            default:
                return view == obj;
        }
    }

    @Override
    public int getItemPosition() {
        switch(this.mode) {
            case 1:
                // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the pager
                // recreates dialog pages instead of keeping stale ones.
                return -2;
            default:
                return super.getItemPosition();
        }
    }
}
