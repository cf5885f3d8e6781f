/*
 * Fragment that lists the book's units that have notes. It makes sure the book's unit directory
 * exists. It reuses the session's cached unit list if it is non-empty. Otherwise it shows a
 * waiting popup and requests all units under function id 100. A reply is parsed with Gson into the
 * session units. showUnits filters these by is_notes, sets each unit's full name and user type,
 * and stores the result as the displayed units. It then binds that list to the list view.
 */
package com.quaderel.gzyytbx.columns.notes;

import app.adapter.UnitListAdapter;
import app.text.StringHelper;
import app.countdown.ClickListeners;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Lists only units that have notes. All units are fetched once and cached in session.units.
 */
public class notesUnit extends HostFragment {
	public ListView unitList;
	public String unitPath;

	/**
	 * When state is zero or less, a lock bitmap is overlaid on the icon. The size label is visible
	 * only for states 1 to 99; for example 50 shows it, while 0 and 100 hide it.
	 */
	public static void setUnitIcon(notesUnit fragment, Bitmap bm, int state, ImageView iconView, TextView sizeView) {
		int iconSize = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
		if (state <= 0) {
			Bitmap far = BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_locked, iconSize, iconSize, false);
			BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_square, iconSize, iconSize, false);
			bm = BitmapUtils.overlayWithAlpha(bm, far);
		}

		iconView.setImageBitmap(bm);

		if (sizeView == null) return;
		if (state > 0 && state < 100) sizeView.setVisibility(View.VISIBLE);
		else {
			sizeView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "NotesUnit";
		return inflater.inflate(R.layout.fragment_dianduunit, container, false);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public final void onViewCreated(View travelerView, Bundle savedInstanceState) {
		super.onViewCreated(travelerView, savedInstanceState);
		mainActivity.setBarTitles(null, "学霸笔记");

		unitList = rootView.findViewById(R.id.lvUnitlist);

		unitPath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
				MainApp.session.bookId, "/unit/");
		File fs = new File(unitPath);
		// If the unit directory cannot be created, nothing is shown and no request is made.
		if (!fs.exists() && !fs.mkdirs()) return;

		// The unit list is kept in the session, so a non-empty list from an earlier fetch is shown
		// without a network call.
		if (MainApp.session.units != null && MainApp.session.units.size() > 0) {
			showUnits();
			return;
		}

		popupWindow = new PopupWindow();
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		View contentView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
		popupWindow.setContentView(contentView);

		Window window = requireActivity().getWindow();
		View rootview = window.getDecorView();
		popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);

		HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
		requestTask.fetchAllUnit(String.valueOf(100));
	}

	@Override
	public final void onServerResponse(int funcid, String serverReply, JSONArray jsonArray, String statusMode) {
		// Only replies with function id 100, the id used for the unit request, are handled here.
		if (funcid != 100) return;
		if (jsonArray != null) {
			// Gson maps each JSON object in the array onto the UnitInfo fields with matching
			// names.
			MainApp.session.units = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
			}.getType());
			showUnits();
		}
		// This runs even when the array is null, so a failed reply still removes the waiting
		// popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 根据单元信息生成单元列表
	 */
	public final void showUnits() {
		// The units list must be non-null here. An empty list shows a toast instead of the list.
		if (MainApp.session.units.size() > 0) {
			ArrayList<BookInfo.UnitInfo> nUnitInfos = new ArrayList<>();
			for (int i = 0; i < MainApp.session.units.size(); i++) {
				BookInfo.UnitInfo unitinfo = (BookInfo.UnitInfo) MainApp.session.units.get(i);
				// _index is set before filtering, so it is the position in units, not in
				// displayedUnits.
				unitinfo._index = i;
				if (unitinfo.is_notes <= 0) continue;
				// This avoids repeating the text when title and name match. Name "Unit 1" with
				// title "Hello" gives "Unit 1 Hello".
				if (unitinfo.unittitle.equals(unitinfo.unitname))
					unitinfo.fullName = unitinfo.unitname;
				else
					unitinfo.fullName = unitinfo.unitname + " " + unitinfo.unittitle;
				// Disabled ads give 102, then a purchase gives 101. Otherwise the value is 2 minus
				// is_notes, so an is_notes of 1 gives 1 and 2 gives 0.
				if (MainApp.adsDisabled)
					unitinfo.userType = 102;
				else if (MainApp.session.purchased)
					unitinfo.userType = 101;
				else unitinfo.userType = 2 - unitinfo.is_notes;

				nUnitInfos.add(unitinfo);
			}

			// notesMain reads displayedUnits for its previous and next unit buttons, so it must hold
			// only the filtered units.
			MainApp.session.displayedUnits = nUnitInfos;
			// The adapter gets the filtered list, so row positions match the displayed units
			// rather than the full unit list.
			UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), nUnitInfos);
			unitList.setAdapter(adapter);

			// Row clicks are handled by a click listener of type 16 bound to this fragment.
			unitList.setOnItemClickListener(new ClickListeners(this, 16));
		} else {
			// displayedUnits is left unchanged here. If every unit is filtered out, the list shows
			// empty with no toast.
			Toast toast = Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
