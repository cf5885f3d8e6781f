/*
 * Shows the current book's textbook units in a grid. onViewCreated makes sure a per-book unit
 * directory exists. It then reuses MainApp.session.units if loaded, otherwise shows a centered
 * waiting popup and calls fetchAllUnit with 100. onServerResponse parses the reply with Gson into
 * UnitInfo objects, stores them in the session, shows the grid and closes the popup. showUnitList
 * keeps only text units, fills their display fields, and publishes them as session.displayedUnits.
 * updateCellView is a static helper that draws one grid cell.
 */
package com.quaderel.gzyytbx.columns.textbook;

import app.adapter.UnitListAdapter;

import app.countdown.ClickListeners;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class TextbookUnit extends HostFragment {
	public AutoRowHeightGridView unitGrid;
	public String unitDir;

	/**
	 * A percent of zero or less shows lockView and a gray foreground over the cell. percentView is
	 * visible only strictly between 0 and 100, so 50 shows it, while 0 and 100 hide it.
	 */
	public static void updateCellView(TextbookUnit owner, FrameLayout itemLayout,
									  Bitmap unitBitmap, int unitPercent,
									  ImageView thumbView,
									  ImageView lockView, TextView percentView) {
		if (unitPercent <= 0) {
			lockView.setVisibility(View.VISIBLE);
			itemLayout.setForeground(owner.getResources().getDrawable(R.drawable.shape_transgray));
		} else {
			lockView.setVisibility(View.GONE);
			itemLayout.setForeground(null);
		}

		if (thumbView != null) {
			thumbView.setImageBitmap(unitBitmap);
		}
		if (percentView != null) {
			if (unitPercent <= 0 || unitPercent >= 100) {
				percentView.setVisibility(View.INVISIBLE);
			} else {
				percentView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String str = "TextbookUnit";
		this.title = str;
		return inflater.inflate(R.layout.fragment_wordunit, container, false);
	}

	/**
	 * Dismissing here keeps a pending waiting popup from staying on screen after the view is gone.
	 */
	public void onDestroyView() {
		super.onDestroyView();
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainActivity.setBarTitles(MainApp.session.bookName,"课文详解");
		unitGrid = (AutoRowHeightGridView)rootView.findViewById(R.id.gvUnitlist);
		unitDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/unit/";
		File f = new File(unitDir);
		if ((!f.exists() && !f.mkdirs())) return;

		// Units are cached in the session, so reopening this screen for the same load skips the
		// request.
		if ((MainApp.session.units == null) || (MainApp.session.units.size() <= 0)) {
			popupWindow = new PopupWindow();
			// A value of -2 is WRAP_CONTENT, so the popup takes its content's size.
			popupWindow.setHeight(-2);
			popupWindow.setWidth(-2);
			popupWindow.setFocusable(true);
			View view1 = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
			popupWindow.setContentView(view1);
			Window window = requireActivity().getWindow();
			View view2 = window.getDecorView();
			popupWindow.showAtLocation(view2, Gravity.CENTER, 0, 0);
			HttpRequestTask hrTask = new HttpRequestTask(mainActivity);
			hrTask.fetchAllUnit(String.valueOf(100));
		} else {
			this.showUnitList();
		}
	}

	public void onServerResponse(int funcId, String message, JSONArray data, String time) {
		if (funcId == 100) {
			if (data != null) {
				Gson gson = new Gson();
				String json = data.toString();
				Type type = new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
				}.getType();
				MainApp.session.units = gson.fromJson(json, type);
				this.showUnitList();
			}
			// The popup is closed for every function-100 reply, even when data is null. In that
			// case no grid or toast is shown.
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
				this.popupWindow = null;
			}
		}
	}

	public void showUnitList() {
		ArrayList<BookInfo.UnitInfo> tmp4 = new ArrayList();
		// An empty unit list ends in a toast, and the grid gets no adapter.
		if (MainApp.session.units.size() <= 0) {
			Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
			return;
		}
		int id = 0;
		while (id < MainApp.session.units.size()) {
			BookInfo.UnitInfo info = (BookInfo.UnitInfo) MainApp.session.units.get(id);
			// _index is the position in the full list, so skipped units leave gaps. If unit 1 is
			// not text, the shown items carry indexes 0, 2, 3 and so on.
			info._index = id;
			if (info.is_text > 0) {
				// Distinct name and title are joined by a space, for example "Unit 1" and "Hello"
				// give "Unit 1 Hello". Equal ones are shown once.
				if (!info.unittitle.equals(info.unitname)) {
					info.fullName = info.unitname + " " + info.unittitle;
				} else {
					info.fullName = info.unitname;

				}
				// adsDisabled wins with 102, then session.currentUnit with 101, otherwise 2 -
				// is_text, so is_text 1 gives 1.
				if(MainApp.adsDisabled) {
					info.userType = 102;
				}
				else if(MainApp.session.purchased) {
					info.userType = 101;
				}
				else {
					// is_text 2 gives userType 0, and values above 2 give negative types.
					info.userType = 2-info.is_text;
				}
				tmp4.add(info);
			}
			++id;
		}

		// The filtered list is also stored in session.displayedUnits. Grid clicks use listener code
		// 24.
		MainApp.session.displayedUnits = tmp4;
		UnitListAdapter adapter = new UnitListAdapter(this, this.getActivity(), tmp4);
		unitGrid.setAdapter(adapter);
		unitGrid.setOnItemClickListener(new ClickListeners(this, 24));
	}
}
