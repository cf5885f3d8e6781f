/*
 * Supplies row views for three list screens, chosen by the mode given at construction: 0 shows
 * gameUnit score records, 1 shows HomeFragment function items, and any other value shows
 * selectBook products. getCount and getView cast the host to the fragment for the mode, so the
 * host passed in must match that mode. Rows are recycled through a holder stored as the view tag.
 * Book rows start background cover downloads and keep each task on the icon view, so a reused row
 * can cancel it.
 */
package app.countdown;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.HomeFragment;
import com.quaderel.gzyytbx.columns.ItemViewHolder;
import com.quaderel.gzyytbx.columns.ProductInfo;
import com.quaderel.gzyytbx.columns.games.gameUnit;
import com.quaderel.gzyytbx.columns.ItemViewHolder2;
import com.quaderel.gzyytbx.columns.selectBook;
import com.quaderel.gzyytbx.columns.BitmapImageCallback;
import com.quaderel.gzyytbx.columns.PayItem;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.model.ScoreRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public final class ItemAdapter extends BaseAdapter {
    public final HostFragment host;
    /**
     * Picks the host type and row layout, and values other than 0 and 1 all fall to the book list.
     */
    public final int mode;

    public ItemAdapter(HostFragment host, int i) {
        this.mode = i;
        this.host = host;
    }

    /**
     * Reads the size live from the host's list for the current mode.
     */
    @Override
    public final int getCount() {
        switch (this.mode) {
            case 0:
                return ((gameUnit) this.host).gameItems.size();
            case 1:
                return ((HomeFragment) this.host).functionItems.size();
            default:
                return ((selectBook) this.host).bookList.size();
        }
    }

    /**
     * Every mode returns null, so getItem gives no row data.
     */
    @Override
    public final Object getItem(int i) {
        switch (this.mode) {
            case 0:
                return null;
            case 1:
                return null;
            default:
                return null;
        }
    }

    /**
     * The id is the row position in every mode.
     */
    @Override
    public final long getItemId(int i) {
        switch (this.mode) {
            case 0:
                return (long) i;
            case 1:
                return (long) i;
            default:
                return (long) i;
        }
    }

    /**
     * Each branch reuses the passed view when it is not null and reads its holder from the tag;
     * otherwise it inflates the layout, fills a new holder and attaches it as the tag.
     */
    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        HostFragment hostFragment = this.host;
        switch (this.mode) {
            case 0:
                gameUnit gameunit = (gameUnit) hostFragment;
                View unitView;
                DialogViews dialogViews;
                if (view == null) {
                    unitView = gameunit.inflater.inflate(R.layout.item_gameunit, viewGroup, false);
                    dialogViews = new DialogViews();
                    dialogViews.buttonView = (TextView) unitView.findViewById(R.id.tvTitle);
                    dialogViews.titleView = (TextView) unitView.findViewById(R.id.tvRate);
                    dialogViews.messageView = (TextView) unitView.findViewById(R.id.tvTime);
                    dialogViews.contentLayout = (FrameLayout) unitView.findViewById(R.id.flGameUnit);
                    unitView.setTag(dialogViews);
                } else {
                    unitView = view;
                    dialogViews = (DialogViews) view.getTag();
                }
                ScoreRecord scoreRecord = (ScoreRecord) gameunit.gameItems.get(i);
                // When the split returns one part, that part is the name with no suffix; two or
                // three parts give the first as name and the second as suffix; any other count
                // keeps the full record name.
                ArrayList parts = BitmapUtils.splitTrailingNumber(scoreRecord.name);
                String name;
                String suffix;
                if (parts.size() == 1) {
                    name = (String) parts.get(0);
                    suffix = "";
                } else if (parts.size() == 2 || parts.size() == 3) {
                    name = (String) parts.get(0);
                    suffix = (String) parts.get(1);
                } else {
                    name = scoreRecord.name;
                    suffix = "";
                }
                // Hyphens are stripped from the suffix, so a suffix of "-2" shows as "2".
                suffix = suffix.replace("-", "");
                String title;
                if ("".equals(suffix)) {
                    // Without a suffix, show at most the first two words of the name
                    String[] split = name.split(" ");
                    // For example, "Unit One Review" becomes "Unit One". A one-word or empty name
                    // gives a single element and is shown as it is.
                    if (split.length > 1) {
                        title = split[0] + " " + split[1];
                    } else {
                        title = split[0];
                    }
                } else {
                    // With a suffix the whole name is kept, so "Lesson" and "3" give "Lesson 3".
                    title = name + " " + suffix;
                }
                dialogViews.buttonView.setText(title);
                dialogViews.titleView.setText(scoreRecord.rateText);
                dialogViews.messageView.setText(scoreRecord.timeText);
                // A type of zero or below draws the lock icon over the row. Other types clear the
                // foreground, so a recycled row that was locked does not keep the icon.
                if (scoreRecord.type <= 0) {
                    dialogViews.contentLayout.setForeground(gameunit.getResources().getDrawable(R.drawable.ic_locked));
                    return unitView;
                }
                dialogViews.contentLayout.setForeground(null);
                return unitView;
            case 1:
                HomeFragment homefragment = (HomeFragment) hostFragment;
                ItemViewHolder2 itemViewHolder2;
                View functionView;
                if (view == null) {
                    functionView = homefragment.inflater.inflate(R.layout.item_function, viewGroup, false);
                    itemViewHolder2 = new ItemViewHolder2();
                    itemViewHolder2.rowLayout = (LinearLayout) functionView.findViewById(R.id.llFuncItem);
                    itemViewHolder2.subtitleView = (TextView) functionView.findViewById(R.id.tvTitle);
                    itemViewHolder2.titleView = (TextView) functionView.findViewById(R.id.tvSubtitle);
                    itemViewHolder2.iconView = (ImageView) functionView.findViewById(R.id.ivTitle);
                    functionView.setTag(itemViewHolder2);
                } else {
                    functionView = view;
                    itemViewHolder2 = (ItemViewHolder2) view.getTag();
                }
                PayItem payItem = (PayItem) homefragment.functionItems.get(i);
                itemViewHolder2.subtitleView.setText(payItem.title);
                itemViewHolder2.titleView.setText(payItem.description);
                // Background colors cycle every 11 rows, so position 13 uses itemColors[2]; the
                // array needs at least 11 entries.
                itemViewHolder2.rowLayout.setBackgroundColor(HomeFragment.itemColors[i % 11]);
                // The bookId field is used here as a drawable resource id for the icon.
                itemViewHolder2.iconView.setImageResource(payItem.bookId);
                return functionView;
            default:
                View bookView;
                ItemViewHolder itemViewHolder;
                selectBook selectbook = (selectBook) hostFragment;
                if (view == null) {
                    bookView = selectbook.inflater.inflate(R.layout.item_bookinfo, viewGroup, false);
                    itemViewHolder = new ItemViewHolder();
                    itemViewHolder.iconView = (ImageView) bookView.findViewById(R.id.ivBook);
                    itemViewHolder.titleView = (TextView) bookView.findViewById(R.id.tvBook);
                    itemViewHolder.subtitleView = (TextView) bookView.findViewById(R.id.tvPrice);
                    bookView.setTag(itemViewHolder);
                } else {
                    bookView = view;
                    itemViewHolder = (ItemViewHolder) view.getTag();
                }
                // The cover height is set to the host's columnWidth on every bind, so recycled
                // rows pick up the current width.
                ViewGroup.LayoutParams layoutParams = itemViewHolder.iconView.getLayoutParams();
                layoutParams.height = selectbook.columnWidth;
                itemViewHolder.iconView.setLayoutParams(layoutParams);
                // Setting both minimum and maximum lines to spanCount gives every title the same
                // height, which keeps grid cells aligned.
                itemViewHolder.titleView.setMaxLines(selectbook.spanCount);
                itemViewHolder.titleView.setMinLines(selectbook.spanCount);
                ProductInfo productInfo = (ProductInfo) selectbook.bookList.get(i);
                // The cover is cached in a file named by the product title under appDataPath.
                String imagePath = selectbook.appDataPath + productInfo.title;
                File file = new File(imagePath);
                // A recycled row may still have a download pending for its previous book.
                Object pending = itemViewHolder.iconView.getTag(R.id.ivBook);
                // cancel(false) asks the old task to stop without interrupting a thread that is
                // already running.
                if (pending instanceof ImageDownloadTask) {
                    ((ImageDownloadTask) pending).cancel(false);
                }
                // The tag is cleared before the check below, so it holds a task only when this
                // bind starts a new download.
                itemViewHolder.iconView.setTag(R.id.ivBook, null);
                // Use the cached image if present, otherwise download it to that path
                if (file.exists() && file.isFile() && file.length() > 0) {
                    itemViewHolder.iconView.setImageBitmap(BitmapFactory.decodeFile(imagePath));
                } else {
                    // Clearing the image stops the previous book's cover from showing while the
                    // new one loads.
                    itemViewHolder.iconView.setImageDrawable(null);
                    ImageDownloadTask downloadTask = new ImageDownloadTask(new BitmapImageCallback(itemViewHolder.iconView, 0));
                    // The task runs on the shared cachedExecutor with the publisher field as its
                    // source and imagePath as the save location. Its callback is given this icon
                    // view.
                    downloadTask.executeOnExecutor(HttpRequestTask.cachedExecutor, productInfo.publisher, imagePath);
                    itemViewHolder.iconView.setTag(R.id.ivBook, downloadTask);
                }
                itemViewHolder.titleView.setText(productInfo.description);
                // Price is held in hundredths, so 1250 shows as ￥12.50元. Zero or negative prices
                // hide the price line.
                if (productInfo.price > 0) {
                    itemViewHolder.subtitleView.setVisibility(View.VISIBLE);
                    itemViewHolder.subtitleView.setText(String.format(Locale.CHINESE, "￥%.2f元", Double.valueOf(((double) productInfo.price) / 100.0d)));
                    return bookView;
                }
                // GONE rather than INVISIBLE lets the row close up the empty price line.
                itemViewHolder.subtitleView.setVisibility(View.GONE);
                itemViewHolder.subtitleView.setText("");
                return bookView;
        }
    }
}
