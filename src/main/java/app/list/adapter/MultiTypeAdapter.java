/*
 * Backs a list view with rows whose layout, holder class and item type are all picked by the
 * viewType fixed at construction. Types 0 to 4 each have their own branch, and any other value
 * renders like type 0. getCount, getItem and getItemId behave the same for every type, except that
 * types 2 and 3 alone treat a null list as empty. Rows are recycled through the holder stored in
 * the convertView tag, so each branch rebinds its fields on every call. Type 1 rows show a cached
 * cover file or start a background download, and a pending download is cancelled when its row is
 * reused.
 */
package app.list.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.phonetic.listeners.TextHolder;
import app.reading.ui.SoundListAdapter;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.AddWordClickListener2;
import com.quaderel.gzyytbx.columns.ListItemStrings;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.columns.pattern.PatternTextHolder;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;
import app.model.ExerciseRecord;
import app.model.ImageRecord;
import app.model.PageRecord;
import app.model.ReviewRecord;
import app.reading.ui.ThreeTextHolder;

public final class MultiTypeAdapter extends BaseAdapter {

	/**
	 * Selects the branch in every adapter method. The FragmentActivity constructor sets it to 5,
	 * which falls to the default branch.
	 */
	public final int viewType;
	/**
	 * Raw list whose elements must match viewType: PageRecord for 0 and the default,
	 * ListItemStrings for 1, ReviewRecord for 2, ImageRecord for 3 and ExerciseRecord for 4. A
	 * mismatch throws ClassCastException in getView.
	 */
	public ArrayList items;
	public LayoutInflater inflater;

	/**
	 * Leaves items and inflater unset, so callers must assign both before the adapter is attached,
	 * since getView inflates through inflater.
	 */
	public MultiTypeAdapter(int viewType) {
		this.viewType = viewType;
	}

	/**
	 * Both switch branches store the same values, so any viewType is accepted here.
	 */
	public MultiTypeAdapter(Context ctx, ArrayList items, int viewType) {
		this.viewType = viewType;
		switch (viewType) {
		case 3:
			this.items = items;
			this.inflater = LayoutInflater.from(ctx);
			break;
		default:
			this.items = items;
			this.inflater = LayoutInflater.from(ctx);
			break;
		}
	}

	/**
	 * Fixes viewType at 5, so getView renders through the default branch and casts each element of
	 * exercises to PageRecord.
	 */
	public MultiTypeAdapter(FragmentActivity ctx,
			ArrayList exercises) {
		this.viewType = 5;
		this.items = exercises;
		this.inflater = LayoutInflater.from(ctx);
	}

	@Override
	public final int getCount() {
		// Types 2 and 3 report 0 for a null list, while the other types need items to be set.
		switch (this.viewType) {
		case 0:
			return items.size();
		case 1:
			return items.size();
		case 2:
			if (items != null)
				return items.size();
			return 0;
		case 3:
			if (items != null)
				return items.size();
			else
				return 0;
		case 4:
			return items.size();
		default:
			return items.size();
		}
	}

	@Override
	public final Object getItem(int position) {
		switch (this.viewType) {
		case 0:
			return items.get(position);
		case 1:
			return items.get(position);
		case 2:
			return items.get(position);
		case 3:
			return items.get(position);
		case 4:
			return items.get(position);
		default:
			return items.get(position);
		}
	}

	@Override
	public final long getItemId(int position) {
		// Ids are just positions, so an item's id changes when the list shifts.
		switch (this.viewType) {
		case 0:
			return position;
		case 1:
			return position;
		case 2:
			return position;
		case 3:
			return position;
		case 4:
			return position;
		default:
			return position;
		}
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		switch (this.viewType) {
		case 0:
			ViewHolder vh;
			// Only a fresh row is inflated and gets a new holder; a recycled row reuses the holder
			// from its tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_simpleunit, parent,
						false);
				vh = new ViewHolder();
				vh.title = (TextView) convertView.findViewById(R.id.tvUnitName);
				vh.lockLayout = (LinearLayout) convertView
						.findViewById(R.id.llLock);

				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			PageRecord item = (PageRecord) items.get(position);
			vh.title.setText(item.title);
			// Zero or negative lineCount shows the lock overlay. Both branches must set visibility,
			// because a recycled row keeps the previous row's state.
			if (item.lineCount <= 0) {
				vh.lockLayout.setVisibility(View.VISIBLE);
			} else {
				vh.lockLayout.setVisibility(View.GONE);
			}
			return convertView;
		case 1:

			AddWordClickListener2 holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_orderlist, parent,
						false);

				holder = new AddWordClickListener2();
				holder.coverView = (ImageView) convertView
						.findViewById(R.id.imgBook);
				holder.countView = (TextView) convertView
						.findViewById(R.id.tvBookname);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvPaydate);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.tvValiddate);
				holder.descView = (TextView) convertView
						.findViewById(R.id.tvTradeno);
				holder.authorView = (TextView) convertView
						.findViewById(R.id.tvUsertype);

				convertView.setTag(holder);
			} else {
				holder = (AddWordClickListener2) convertView.getTag();
			}
			ListItemStrings order = (ListItemStrings) items.get(position);

			// With index 3 and subtitle a.jpg this gives filesDirPath/book3/face/a.jpg, which
			// serves both as the cache lookup and as the download target.
			String face_path = MainApp.filesDirPath + "/book" + order.index
					+ "/face/" + order.subtitle;

			File file = new File(face_path);
			// A recycled row may still have a download pending for its previous order.
			Object pending = holder.coverView.getTag(R.id.imgBook);
			if (pending instanceof ImageDownloadTask) {
				((ImageDownloadTask) pending).cancel(false);
			}
			// Clearing the tag first means a row that finds its cover cached keeps no stale task
			// attached.
			holder.coverView.setTag(R.id.imgBook, null);

			// use the cached cover if present, otherwise download it to face_path
			if (file.exists() && file.isFile() && file.length() > 0) {
				holder.coverView.setImageBitmap(BitmapFactory
						.decodeFile(face_path));
			} else {
				// Blanks the image so the recycled row's previous cover does not show while the
				// download runs.
				holder.coverView.setImageDrawable(null);
				// Stores the running task under the imgBook key so a later reuse of this row can
				// cancel it. The task receives order.hint and the target path, and reports through
				// a MultiCallbackAdapter in mode 11 holding this holder.
				holder.coverView.setTag(R.id.imgBook, new ImageDownloadTask(new MultiCallbackAdapter(11, holder))
						.executeOnExecutor(HttpRequestTask.cachedExecutor,
								new String[] { order.hint, face_path }));
			}
			// View names do not match their content: nameView, priceView, descView and authorView
			// show the payment time, validity period, order number and payment method, each after
			// a fixed Chinese caption.
			holder.countView.setText(order.summary);
			holder.nameView.setText("付款时间：" + order.title);
			holder.priceView.setText("有效期：" + order.note);
			holder.descView.setText("单号：" + order.label);
			holder.authorView.setText("支付方式：" + order.extra);

			return convertView;
		case 2:
			PatternTextHolder patternholder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_pattern, parent,
						false);
				patternholder = new PatternTextHolder();
				patternholder.durationText = (TextView) convertView
						.findViewById(R.id.tvShowen);
				patternholder.nameText = (TextView) convertView
						.findViewById(R.id.tvTxtcn);

				convertView.setTag(patternholder);
			} else {
				patternholder = (PatternTextHolder) convertView.getTag();
			}
			ReviewRecord patternItem = (ReviewRecord) items.get(position);
			patternholder.durationText.setText(patternItem.word);
			patternholder.nameText.setText(patternItem.wordCn);
			return convertView;
		case 3:
			ThreeTextHolder holder3;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_wordlist_simple,
						parent, false);
				holder3 = new ThreeTextHolder();
				// Fields map out of order: tv shows the word, tv2 the meaning and tv3 the
				// phonetic.
				holder3.secondView = (TextView) convertView
						.findViewById(R.id.tv);
				holder3.thirdView = (TextView) convertView
						.findViewById(R.id.tv2);
				holder3.firstView = (TextView) convertView
						.findViewById(R.id.tv3);

				convertView.setTag(holder3);
			} else {
				holder3 = (ThreeTextHolder) convertView.getTag();
			}
			ImageRecord simple = (ImageRecord) items.get(position);
			holder3.secondView.setText(simple.word);
			holder3.thirdView.setText(simple.meaning);
			holder3.firstView.setText(simple.phonetic);
			return convertView;
		case 4:
			TextHolder holder4;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_sayfast, parent, false);
				holder4 = new TextHolder();
				holder4.text = (TextView) convertView.findViewById(R.id.tv);
				ImageView play = (ImageView) convertView.findViewById(R.id.play_iv);
				convertView.setTag(holder4);
			} else {
				holder4 = (TextHolder) convertView.getTag();
			}

			ExerciseRecord sf = (ExerciseRecord) items.get(position);
			holder4.text.setText(sf.text);

			return convertView;
		default:
			// Same layout, binding and holder as viewType 0.
			ViewHolder holder6;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_simpleunit, parent, false);
				holder6 = new ViewHolder();
				holder6.title = (TextView) convertView.findViewById(R.id.tvUnitName);
				holder6.lockLayout = (LinearLayout) convertView.findViewById(R.id.llLock);
				convertView.setTag(holder6);
			} else {
				holder6 = (ViewHolder) convertView.getTag();
			}
			PageRecord aa = (PageRecord) items.get(position);
			holder6.title.setText(aa.title);
			if (aa.lineCount <= 0) {
				holder6.lockLayout.setVisibility(View.VISIBLE);
			} else {
				holder6.lockLayout.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

}
