/*
 * A fragment where the user picks units of the current book and word-familiarity categories, then
 * starts a word session. The unit list comes from MainApp.session.unitList when it already holds
 * entries. Otherwise a waiting popup is shown and an HttpRequestTask fetch is started, and
 * onServerResponse parses the reply into that same session list before calling populateUnitList.
 * populateUnitList fills the adapter that countSelectedWords and SelectionStartListener later
 * read, so both need it to have run first.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;

public class AbdcUnit extends HostFragment {

	public ListView unitListView;
	public CheckBox selectAllCheckBox;
	public CheckBox level1CheckBox;
	public CheckBox level2CheckBox;
	public CheckBox level3CheckBox;
	public CheckBox level4CheckBox;
	public TextView selectedWordText;
	public UnitListAdapter adapter;

	// Counts the words of the checked units in the checked familiarity levels and shows the total.
	public static int countSelectedWords(AbdcUnit unit) {
		int totalWords = 0;
		for (int i = 0; i < unit.adapter.items.size(); i++) {
			BookInfo.UnitInfo item = (BookInfo.UnitInfo) unit.adapter.items.get(i);
			if (item != null && item.ischecked) {
				if (unit.level1CheckBox.isChecked()) {
					totalWords += item.wordcount - item.level1word - item.level2word - item.level3word;
				}
				if (unit.level2CheckBox.isChecked()) {
					totalWords += item.level1word;
				}
				if (unit.level3CheckBox.isChecked()) {
					totalWords += item.level2word;
				}
				if (unit.level4CheckBox.isChecked()) {
					totalWords += item.level3word;
				}
			}
		}
		unit.selectedWordText.setText(String.format(Locale.getDefault(), "您已经选择了%d个单词。", totalWords));
		return totalWords;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "AbdcUnit";
		return inflater.inflate(R.layout.fragment_abdcunit, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainActivity.setBarTitles(MainApp.session.bookName, "爱背单词");
		this.unitListView = this.rootView.findViewById(R.id.lvUnitlist);
		this.selectAllCheckBox = this.rootView.findViewById(R.id.cbAllunit);
		this.selectedWordText = this.rootView.findViewById(R.id.tvSelectword);
		this.level1CheckBox = this.rootView.findViewById(R.id.cbLevel1);
		this.level2CheckBox = this.rootView.findViewById(R.id.cbLevel2);
		this.level3CheckBox = this.rootView.findViewById(R.id.cbLevel3);
		this.level4CheckBox = this.rootView.findViewById(R.id.cbLevel4);
		final Button startButton = this.rootView.findViewById(R.id.btStart);
		// A cached non-empty list skips the network call entirely.
		if (MainApp.session.unitList != null && MainApp.session.unitList.size() > 0) {
			this.populateUnitList();
		} else {
			this.popupWindow = new PopupWindow();
			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, and the 17 passed below is
			// Gravity.CENTER.
			this.popupWindow.setHeight(-2);
			this.popupWindow.setWidth(-2);
			this.popupWindow.setFocusable(true);
			final View loadingView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
			this.popupWindow.setContentView(loadingView);
			this.popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), 17, 0, 0);
			HttpRequestTask task = new HttpRequestTask(this.mainActivity);
			// onServerResponse only reacts to request code 100, the same number passed here.
			task.fetchAllUnit(String.valueOf(100));
		}
		// All four level boxes share one listener built with kind 1, while the select-all box gets
		// its own listener with kind 0.
		final SelectionCheckListener listener = new SelectionCheckListener(this, 1);
		this.level1CheckBox.setOnCheckedChangeListener(listener);
		this.level2CheckBox.setOnCheckedChangeListener(listener);
		this.level3CheckBox.setOnCheckedChangeListener(listener);
		this.level4CheckBox.setOnCheckedChangeListener(listener);
		this.selectAllCheckBox.setOnCheckedChangeListener(new SelectionCheckListener(this, 0));
		startButton.setOnClickListener(new SelectionStartListener(this));
	}

	@Override
	public void onServerResponse(int requestCode, String errorReason, JSONArray data, String sourceUrl) {
		if (requestCode == 100) {
			// The popup is dismissed even when data is null, so a failed fetch clears the spinner
			// but leaves the list empty.
			if (data != null) {
				Gson gson2 = new Gson();
				// The anonymous TypeToken keeps the generic element type, so Gson builds UnitInfo
				// objects rather than maps.
				MainApp.session.unitList = gson2.fromJson(data.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
				}.getType());
				this.populateUnitList();
			}
			if (this.popupWindow != null) {
				this.popupWindow.dismiss();
				this.popupWindow = null;
			}
		}
	}

	/**
	 * Expects MainApp.session.unitList to be non-null.
	 */
	public void populateUnitList() {
		if (MainApp.session.unitList.size() > 0) {
			ArrayList<BookInfo.UnitInfo> filteredUnits = new ArrayList<>();
			for (int i = 0; i < MainApp.session.unitList.size(); i++) {
				BookInfo.UnitInfo unit = (BookInfo.UnitInfo) MainApp.session.unitList.get(i);
				// _index keeps the position in the full session list, so it can differ from the
				// adapter position once units are filtered out.
				unit._index = i;
				// Only units that contain words are listed
				if (unit.is_word > 0) {
					// For example, unitname "Unit 1" with unittitle "Hello" gives "Unit 1 Hello",
					// and equal strings give just the name.
					if (!unit.unittitle.equals(unit.unitname)) {
						unit.fullName = unit.unitname + " " + unit.unittitle;
					} else {
						unit.fullName = unit.unitname;
					}
					// Precedence: adsDisabled gives 102, else purchased gives 101, else 2 -
					// is_word, so is_word 1 gives 1 and is_word 2 gives 0.
					if (MainApp.adsDisabled) {
						unit.userType = 102;
					} else if (MainApp.session.purchased) {
						unit.userType = 101;
					} else {
						unit.userType = 2 - unit.is_word;
					}
					// Every listed unit starts unchecked, so repopulating clears any earlier
					// selection.
					unit.ischecked = false;
					filteredUnits.add(unit);
				}
			}
			this.adapter = new UnitListAdapter(this, this.getActivity(), filteredUnits);
			this.unitListView.setAdapter(this.adapter);
			this.unitListView.setOnItemClickListener(new ClickListeners(this, 6));
		} else {
			// Duration 1 is Toast.LENGTH_LONG.
			Toast.makeText(this.getActivity(), "没有单元信息。", 1).show();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Closes a waiting popup that is still showing when the view goes away before the response
		// arrives.
		if (this.popupWindow != null) {
			this.popupWindow.dismiss();
			this.popupWindow = null;
		}
	}
}
