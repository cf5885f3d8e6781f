/*
 * Builds a dialog that lists paid book records parsed from a JSON array of positional arrays. Each
 * inner array holds, in order, pay, bookId, type, code, name, deadline, title, giftDays and note.
 * Only rows with pay and bookId above zero are kept. When none remain, hasBooks is false and the
 * title shows a no-records message instead of a list. LoginClickListener reads hasBooks and
 * selectedBook to decide whether to log in, and showDialog sizes and shows the view.
 */
package app.login.dialog;

import adapter.ItemAdapter;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

public final class UserSelectDialog {
	public final ArrayList<PayBookInfo> books;
	public final Dialog dialog;
	public ItemAdapter adapter;
	/**
	 * Starts null. LoginClickListener refuses to log in until it is set.
	 */
	public PayBookInfo selectedBook;
	public final LayoutInflater inflater;
	public final boolean hasBooks;
	public final View contentView;
	public final MainActivity activity;

	public UserSelectDialog(MainActivity activity, JSONArray array) {
		this.activity = activity;
		this.dialog = new Dialog(activity, R.style.DialogTools);

		this.inflater = LayoutInflater.from(this.activity);
		this.contentView = this.inflater.inflate(R.layout.dialog_selectuser, null);

		this.selectedBook = null;
		((Button) this.contentView.findViewById(R.id.btLogin)).setOnClickListener(new LoginClickListener(this));
		((Button) this.contentView.findViewById(R.id.btCancel)).setOnClickListener(new DialogDismissClickListener(this));
		books = new ArrayList<PayBookInfo>();

		int giftDays;
		int bookId;
		int type;
		String code;
		String name;
		String rawDeadLine;
		String title;
		String note;
		if (array != null) {
			for (int i = 0; i < array.length(); ++i) {
				JSONArray jsonArray1 = array.optJSONArray(i);
				// Missing or mistyped fields fall back to 0 or the empty string, so such rows fail
				// the filter below.
				int pay = jsonArray1.optInt(0, 0);
				bookId = jsonArray1.optInt(1, 0);
				type = jsonArray1.optInt(2, 0);
				code = jsonArray1.optString(3, "");
				name = jsonArray1.optString(4, "");
				rawDeadLine = jsonArray1.optString(5, "");
				title = jsonArray1.optString(6, "");
				giftDays = jsonArray1.optInt(7, 0);
				note = jsonArray1.optString(8, "");
				// 只保留已付费且书目有效的记录
				if (pay > 0 && bookId > 0) {
					String dateString = "";
					// A deadline in yyyy-MM-dd HH:mm:ss form is cut to yyyy-MM-dd. An empty or
					// differently shaped string throws ParseException, so dateString stays empty.
					SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					try {
						Date date = oldFormat.parse(rawDeadLine);
						if (date != null) {
							SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							dateString = newFormat.format(date);
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					PayBookInfo payItem = new PayBookInfo();
					payItem.selected = false;
					payItem.expireDate = "";
					payItem.title = "";
					payItem.status = 0;
					payItem.note = "";
					payItem.bookId = bookId;
					payItem.type = type;
					payItem.code = code;
					payItem.name = name;
					// When no date could be formatted, the raw deadline text is shown unchanged.
					if (TextUtils.isEmpty(dateString)) {
						payItem.expireDate = rawDeadLine;
					} else {
						payItem.expireDate = dateString;
					}

					// The status field takes the giftDays value from position 7.
					payItem.status = giftDays;
					payItem.title = title;
					payItem.note = note;
					this.books.add(payItem);
				}
			}
		}

		// This runs after parsing, so an array whose rows all fail the filter counts the same as a
		// null array.
		if (this.books.size() <= 0) {
			((TextView) this.contentView.findViewById(R.id.tvTitle)).setText("您没有付费记录，无需重新登录。");
			this.hasBooks = false;
		} else {
			this.hasBooks = true;
		}

		if (this.hasBooks) {
			ListView lvPays = (ListView) contentView.findViewById(R.id.lvPayBook);
			// The header is added before the adapter and is not selectable. Item positions in the
			// click callback count it, so the first book is at position 1.
			lvPays.addHeaderView(LayoutInflater.from(this.activity).inflate(R.layout.item_paydata_head, null), null,
					false);
			adapter = new ItemAdapter(this, books, 4);
			lvPays.setAdapter(adapter);
			lvPays.setOnItemClickListener(new ItemClickDispatcher(15, this));
		}

	}

	public void showDialog() {
		if (this.dialog != null && this.dialog.getWindow() != null) {
			this.dialog.getWindow().setContentView(this.contentView);
			// Sized to 90% of screenWidth by 60% of screenHeight, e.g. 1080×1920 gives 972×1152.
			this.dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.9),
					(int) (MainApp.screenHeight * 0.6));
			// The back key cannot close it; only the buttons wired above can.
			this.dialog.setCancelable(false);
			this.dialog.getWindow().setDimAmount(0.7f);
			this.dialog.show();
		}
	}
}
