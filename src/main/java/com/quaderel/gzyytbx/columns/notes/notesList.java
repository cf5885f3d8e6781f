/*
 * Fragment that lists the notes of the session's current unit. It reuses a non-empty notes list
 * cached on the unit. Otherwise it shows a waiting popup and requests function 145 from the
 * server. The response rows are appended as NoteTitle and NoteData maps, then the list is shown. A
 * unit with exactly one note skips the list and opens that note directly. The popup is dismissed
 * when a reply arrives or when the view is destroyed.
 */
package com.quaderel.gzyytbx.columns.notes;

import app.list.adapter.LockStateViewBinder;
import app.text.StringHelper;
import app.countdown.ClickListeners;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class notesList extends HostFragment {
	public ListView listView;
	/**
	 * Taken from the session when the fragment is built; notesMain and the listeners read and
	 * change the same object, including its study index.
	 */
	public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "NotesList";
		return inflater.inflate(R.layout.fragment_videolist, container, false);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Dismissing here keeps the waiting popup from outliving the view when the user leaves
		// before the reply arrives.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	@Override
	public final void onViewCreated(View travelerView, Bundle savedInstanceState) {
		super.onViewCreated(travelerView, savedInstanceState);
		mainActivity.setBarTitles("学霸笔记", unitInfo.unitname);

		listView = rootView.findViewById(R.id.lvSectionlist);

		// An empty cached list falls through to a new request, so only a filled list is reused.
		if (unitInfo.m_noteslist != null && unitInfo.m_noteslist.size() > 0) {
			showNoteList();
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

		// A fresh list is assigned before the request, so the reply appends into it and replaces
		// any earlier empty list.
		unitInfo.m_noteslist = new ArrayList<>();
		HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
		HashMap params = StringHelper.singletonMap("funcid", String.valueOf(145));
		params.put("unitid", String.valueOf(unitInfo._id));
		requestTask.signRequest(params);
		requestTask.mode = 1;
		requestTask.url = "https://app.bookserver.example/v3/bookdata/XBNotes";
		requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
	}

	@Override
	public final void onServerResponse(int funcid, String serverReply, JSONArray jsonArray, String statusMode) {
		// Replies for other function ids belong to other requests and are ignored.
		if (funcid != 145) return;

		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// Each row is an array with the title at index 0 and the content at index 1;
				// missing entries become empty strings.
				JSONArray row = jsonArray.optJSONArray(i);
				HashMap<String, Object> map = StringHelper.twoPairMap("NoteTitle", row.optString(0, ""),
						"NoteData", row.optString(1, ""));
				unitInfo.m_noteslist.add(map);
			}

			showNoteList();
		}

		// This runs even when the array is null, so a failed reply still removes the waiting
		// popup.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 根据笔记信息生成笔记列表，只有一篇笔记时直接打开
	 */
	public final void showNoteList() {
		// With exactly one note, index 0 is selected and the note screen opens in place of a
		// one-row list.
		if (unitInfo.m_noteslist.size() == 1) {
			unitInfo.StudyingIndex = 0;
			mainActivity.navController.navigate(R.id.id_notesmain);
			return;
		}

		SimpleAdapter adapter = new SimpleAdapter(mainActivity, unitInfo.m_noteslist,
				R.layout.item_simplesection, new String[]{"NoteTitle"}, new int[]{R.id.tvSectionName});

		adapter.setViewBinder(new LockStateViewBinder(2));
		listView.setAdapter(adapter);

		// Row clicks are handled by a click listener of type 15 bound to this fragment.
		listView.setOnItemClickListener(new ClickListeners(this, 15));
	}
}
