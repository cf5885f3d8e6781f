/*
 * Shows the speaking-practice units of the session's current book in a list. onViewCreated first
 * makes sure a per-book unit directory exists. It then either reuses the units already held by
 * this fragment or sends a function-140 request. onServerResponse turns each reply row into a
 * PageRecord and calls showUnits, which binds a UnitListAdapter and routes clicks through an
 * ItemClickDispatcher with code 18. setUnitLockState is a static helper that draws one unit's
 * picture, adding a lock overlay when the unit is not authorized.
 */
package com.quaderel.gzyytbx.columns.spoken;

import app.text.StringHelper;

import app.adapter.UnitListAdapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.model.PageRecord;

public class spokenUnit extends HostFragment {
	public ListView unitList;
	public String unitDir;
	public ArrayList units;
	
	/**
	 * When HaveAuth is zero or less, a 60dp lock bitmap is drawn over b before it is shown. In
	 * every case the tvFree view inside parentView, if present, is hidden.
	 */
	public static void setUnitLockState(spokenUnit owner, Bitmap b, int HaveAuth, ImageView imgBackground, LinearLayout parentView) {
		int dp60 = owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
		if (HaveAuth <= 0) {
			Bitmap lockBitmap = BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_locked, dp60, dp60, false);
			BitmapUtils.createRoundedDrawableBitmap(owner.mainActivity, R.drawable.ic_square, dp60, dp60, false);
			b = BitmapUtils.overlayScaledBitmap(b, lockBitmap);
		}
		imgBackground.setImageBitmap(b);
		TextView tv = (TextView)parentView.findViewById(R.id.tvFree);
		if (tv != null) {
			tv.setVisibility(View.GONE);
		}
}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		String str = "SpokenUnit";
		this.title = str;
		View view = inflater.inflate(R.layout.fragment_spokenunit, container, false);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mainActivity.setBarTitles(null,"口语指导");
		// With bookId 7 this gives filesDirPath + "/book7/unit/".
		unitDir = MainApp.filesDirPath + "/book" + MainApp.session.bookId + "/unit/";
		File f = new File(unitDir);
		// If the directory is missing and cannot be created, the method returns before unitList is
		// looked up or any request is sent.
		if ((!f.exists() && !f.mkdirs())) return;

		unitList = (ListView)rootView.findViewById(R.id.lvUnitlist);

		// A request is only sent when no units are held, so a fragment that already loaded its
		// list shows it again without going to the server.
		if ((units == null) || (units.size() <= 0)) {
			HttpRequestTask hrTask = new HttpRequestTask(mainActivity);
			// The parameters carry function id 140 and the book id, and the map is signed before
			// being sent. onServerResponse reacts only to this same id 140.
			HashMap<String, String> hmParam = StringHelper.twoPairMap("funcid", String.valueOf(140), "marketid", "E");
			hmParam.put("bookid", String.valueOf(MainApp.session.bookId));
			hrTask.signRequest(hmParam);
			hrTask.mode = 1;
			hrTask.url = "https://app.service.example/v3/bookdata/spokenunit";
			hrTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
		} else {
			showUnits();
		}
	}

	
	@Override
	public void onServerResponse(int iFuncid, String UpdateMsg, JSONArray MsgArray, String time) {
		// Replies with other function ids are ignored. A null MsgArray leaves units as it was and
		// shows nothing.
		if (iFuncid == 140) {
			int I=0;
			if (MsgArray != null) {
				// Each reply builds a fresh list, replacing any units loaded before.
				units = new ArrayList();
				while (I<MsgArray.length()) {
					// Each row is an array read by position: 0 index, 1 name, 2 picture, 3 unit
					// name, 4 text flag, 5 picture URL, 6 audio URL. Missing positions default to
					// 0 or an empty string.
					JSONArray ja = MsgArray.optJSONArray(I);
					int _index = ja.optInt(0,0);
					String _name = ja.optString(1,"");
					String unitPic = ja.optString(2,"");
					String unitName = ja.optString(3,"");
					int _istext = ja.optInt(4,0);
					String unitPicURL = ja.optString(5,"");
					String unitAudioURL = ja.optString(6,"");
					// The picture URL is stored in text, the audio URL in note, and the text flag
					// in lineCount, so readers of these records must use those fields.
					PageRecord ui = new PageRecord();
					ui.photo = unitPic;
					ui.text = unitPicURL;
					ui.note = unitAudioURL;
					ui.lineCount = _istext;
					ui.title = _name;
					ui.label = unitName;
					ui.pageNumber = _index;
					units.add(ui);
					I++;
				}
				// showUnits runs once after all rows are added. An empty array ends in the
				// no-units toast.
				showUnits();
			}
		}
	}

	public void showUnits() {
		// Null or empty units show a toast and leave the list without an adapter.
		if (units == null || units.size() <= 0) {
			Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
			return;
		}
		
		UnitListAdapter ulAdapter = new UnitListAdapter(this, getActivity(), units);
		unitList.setAdapter(ulAdapter);
		unitList.setOnItemClickListener(new ItemClickDispatcher(18, this));
		ulAdapter.notifyDataSetChanged();
	}
}
