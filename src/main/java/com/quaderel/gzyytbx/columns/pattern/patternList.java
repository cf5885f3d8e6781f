/*
 * Shows the list of key sentence patterns for the current unit and loads that list from the server
 * when no cached copy exists. The unit is taken from MainApp.session.currentUnit when the fragment
 * is built, and its m_patternlist is shared: onViewCreated binds it straight away if it is
 * non-empty. Otherwise onViewCreated shows a waiting popup, replaces the list with an empty one
 * and sends a request with funcid 150. The response then arrives in onServerResponse, which fills
 * that same list and binds the adapter. The popup is dismissed on the response or when the view is
 * destroyed, whichever comes first.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.list.adapter.MultiTypeAdapter;
import app.countdown.ClickListeners;
import app.model.ReviewRecord;
import app.text.StringHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class patternList extends HostFragment {
	/**
	 * Captured once in the constructor; if it is null, onViewCreated only shows a toast and binds
	 * nothing.
	 */
	public final BookInfo.UnitInfo unitInfo;
	public ListView patternListView;
	public patternList()
	{
		unitInfo = MainApp.session.currentUnit;
	}
	@Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "PatternList";
    	return inflater.inflate(R.layout.fragment_videolist, container, false);
	}
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
    	// A request may still be pending when the view goes away, so the waiting popup is closed
    	// here and does not outlive the view it was shown over.
    	if(popupWindow != null) {
    		popupWindow.dismiss();
    		popupWindow = null;
    	}
	}
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
    	if(unitInfo == null) {
    		Toast.makeText(getActivity(), "单元信息出错。", Toast.LENGTH_LONG).show();
    		return;
    	}
		super.onViewCreated(view, savedInstanceState);
		mainActivity.setBarTitles("重点句型", unitInfo.unitname);
		patternListView = rootView.findViewById(R.id.lvSectionlist);
		// Both a null list and an empty list count as "not loaded", so an empty cached result is
		// fetched again on every visit.
		if(unitInfo.m_patternlist == null || unitInfo.m_patternlist.size() <= 0) {
			// No cached patterns: show a waiting popup and request the list from the server
		    popupWindow = new PopupWindow();
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
			popupWindow.setFocusable(true);
			View contentView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
			popupWindow.setContentView(contentView);
			popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			// The old list is emptied before it is replaced by a fresh empty list, which
			// onServerResponse then appends to.
			if (unitInfo.m_patternlist != null) {
				unitInfo.m_patternlist.clear();
				unitInfo.m_patternlist.trimToSize();
				unitInfo.m_patternlist = null;
			}
			unitInfo.m_patternlist = new ArrayList<>();
			HttpRequestTask task = new HttpRequestTask(mainActivity);
			// The funcid sent here must match the 150 that onServerResponse filters on;
			// signRequest is given the map only after both parameters are in it.
			HashMap<String, String> postMap = StringHelper.singletonMap("funcid", String.valueOf(150));
			postMap.put("unitid", String.valueOf(unitInfo._id));
			task.signRequest(postMap);
			task.mode = 1;
			task.url = "https://api.example/v3/Lesson/patternlist";
			task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
		}else{
			MultiTypeAdapter adapterp = new MultiTypeAdapter(mainActivity, unitInfo.m_patternlist, 2);
			patternListView.setAdapter(adapterp);
			patternListView.setOnItemClickListener(new ClickListeners(this, 18));		
		}
	}
	@Override
	public final void onServerResponse(int funcid, String arg1, JSONArray response, String url) {
		// Responses for other function ids are ignored, and the popup is left open for them.
		if(funcid != 150) 
			return;
		if(response != null) {
			// Each row is a positional array of pattern fields
			for (int i = 0; i < response.length(); i++) {
				ReviewRecord pattern = new ReviewRecord();
				JSONArray oneItems = response.optJSONArray(i);
				// Missing or non-numeric positions fall back to defaults, so a row with only three
				// elements gives id, word and wordCn and leaves every later text field "" and
				// level 0.
				int id = oneItems.optInt(0, 0);
				String word = oneItems.optString(1, "");
				String wordCn = oneItems.optString(2, "");
				String audioFile = oneItems.optString(3, "");
				String audioUrl = oneItems.optString(4, "");
				String imageFile = oneItems.optString(5, "");
				String imageUrl = oneItems.optString(6, "");
				int level = oneItems.optInt(7, 0);
				String noteFile = oneItems.optString(8, "");
				String noteUrl = oneItems.optString(9, "");
				String resultIcon = oneItems.optString(10, "");
				String categoryId = oneItems.optString(11, "");
				String notes = oneItems.optString(12, "");
				pattern.id = id;
				pattern.word = word;
				pattern.wordCn = wordCn;
				pattern.audioFile = audioFile;
				pattern.audioUrl = audioUrl;
				pattern.imageFile = imageFile;
				pattern.imageUrl = imageUrl;
				pattern.level = level;
				pattern.noteFile = noteFile;
				pattern.noteUrl = noteUrl;
				pattern.resultIcon = resultIcon;
				pattern.categoryId = categoryId;
				pattern.notes = notes;
				unitInfo.m_patternlist.add(pattern);
			}
			// An empty array and a null response are told apart: the first shows one toast, the
			// second another.
			if(unitInfo.m_patternlist.size() > 0) {
				MultiTypeAdapter adapterp = new MultiTypeAdapter(mainActivity, unitInfo.m_patternlist, 2);
				patternListView.setAdapter(adapterp);
				patternListView.setOnItemClickListener(new ClickListeners(this, 18));		
				}else{
					Toast.makeText(mainActivity, "内容整理中...", Toast.LENGTH_SHORT).show();
				}
		} else {
			Toast.makeText(mainActivity, "未获取到句型！", Toast.LENGTH_SHORT).show();
		}
    	// Reached for every funcid 150 response, whether parsing produced rows or not.
    	if(popupWindow != null) {
    		popupWindow.dismiss();
    		popupWindow = null;
    	}
	}
}
