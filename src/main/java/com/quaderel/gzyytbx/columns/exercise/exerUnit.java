/*
 * Lists the units that have exercises, together with their latest scores. onViewCreated shows a
 * waiting popup and requests either the scores alone (request 126), when session.unitList already
 * holds units, or the full unit list (request 100) otherwise. A type-100 reply is parsed into
 * session.unitList and then triggers the score request. A type-126 reply merges scores into the
 * matching units, keeps the units with is_exercise above 0 as session.displayedUnits and binds
 * them to the list view. onDestroyView dismisses the popup.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.adapter.UnitListAdapter;
import app.pay.AddWordClickListener;
import app.countdown.ClickListeners;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

public class exerUnit extends HostFragment {

	public ListView unitList;

	@Override
	public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		title = "ExerUnit";
		View view = inflater.inflate(R.layout.fragment_dictationunit,container,false);
		return view;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The waiting popup is dismissed and dropped here so that it does not stay attached to the
		// activity window after the view is gone.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainActivity.setBarTitles(MainApp.session.bookName, "同步练习");
		unitList= rootView.findViewById(R.id.lvUnitlist);

		// The popup wraps a waiting layout, is focusable and is centred over the activity's decor
		// view.
		popupWindow = new PopupWindow();
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		View contentView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
		popupWindow.setContentView(contentView);
		popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);

		// 已有单元列表时只获取成绩，否则先获取单元列表
				if (MainApp.session.unitList != null &&
				MainApp.session.unitList.size() > 0)	new HttpRequestTask(mainActivity).fetchUnitScore(String.valueOf(126));
			else new HttpRequestTask(mainActivity).fetchAllUnit(String.valueOf(100));

	}

	@Override
	public final void onServerResponse(int type, String sn, JSONArray jsonArray, String msg) {
		switch (type) {
			case 100:
			if (jsonArray != null) {
				Gson gson = new Gson();
				String jsArrayString = jsonArray.toString();
				// The anonymous TypeToken subclass keeps the generic ArrayList<UnitInfo> type, so
				// that Gson builds UnitInfo objects rather than generic maps.
				Type listType = new TypeToken<ArrayList<UnitInfo>>(){}.getType();
				MainApp.session.unitList = gson.fromJson(jsArrayString,listType);
				// The score request is chained only after the unit list has been stored, so the
				// type-126 branch has units to match.
				new HttpRequestTask(mainActivity).fetchUnitScore(String.valueOf(126));
			}
			break;
			case 126:
				if (jsonArray != null) {
					// Each entry is an array of unit id, score and right rate, with defaults of 0,
					// -1 and "0.0%". Each id is found by a linear search of session.unitList, and
					// an id with no matching unit is skipped.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONArray strarray = jsonArray.optJSONArray(i);
						int unitId = strarray.optInt(0,0);
						int getscore = strarray.optInt(1, -1);
						String rightrate = strarray.optString(2,"0.0%");
						UnitInfo unitInfo = null;
						if (MainApp.session.unitList != null) {
							for (UnitInfo item : MainApp.session.unitList) {
								if (item._id == unitId) {
									unitInfo = item;
									break;
								}
							}
						}
						if (unitInfo != null) {
							unitInfo.exerlastscore = getscore;
							unitInfo.exerrightrate = rightrate;
						}
					}
				}

				if (MainApp.session.unitList.size() > 0) {
					String unittitle,unitname;
					ArrayList<UnitInfo> filteredUnitList = new ArrayList<>();
					for (int i = 0; i < MainApp.session.unitList.size(); i++) {
						UnitInfo unitInfo  = MainApp.session.unitList.get(i);
						// _index records the position in the full session list and is set for
						// every unit, including those that are filtered out.
						unitInfo._index = i;
						if (unitInfo.is_exercise > 0) {
							unittitle = unitInfo.unittitle;
							unitname = unitInfo.unitname;
							// fullName joins the name and title when they differ: "Unit 1" and
							// "Hello" give "Unit 1 Hello". When they are equal, the name is used
							// alone.
							if (!unittitle.equals(unitname)) {
								unitInfo.fullName = unitname + " " + unittitle;
							}
							else unitInfo.fullName = unitname;
							// userType is 102 when ads are disabled, 101 after a purchase, and
							// otherwise 2 minus is_exercise, so an is_exercise of 1 gives 1 and 2
							// gives 0.
							if (MainApp.adsDisabled)  unitInfo.userType = 102;
								else if (MainApp.session.purchased) unitInfo.userType = 101;
							else unitInfo.userType = 2 - unitInfo.is_exercise;

							filteredUnitList.add(unitInfo);
						}
					}

					MainApp.session.displayedUnits = filteredUnitList;

					UnitListAdapter adapter = new UnitListAdapter(this,getActivity(), filteredUnitList);

					unitList.setAdapter(adapter);
					// Item taps go to a ClickListeners built with code 10, and a second task built
					// with code 18 is posted to run 100 ms after the adapter is set.
					unitList.setOnItemClickListener(new ClickListeners(this, 10));
					unitList.postDelayed(new AddWordClickListener(18,this),100);
				}
				else {
					// An empty unit list produces a long toast instead of a list.
					Toast.makeText(getActivity(),
							"没有单元信息。", Toast.LENGTH_LONG).show();

				}

		}

	}

}
