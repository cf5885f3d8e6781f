/*
 * Shows the spoken-lesson list for the current book. onViewCreated makes the book's spoken
 * directory, then either redraws cached units or sends a signed request with funcid 141.
 * onServerResponse turns the JSON rows for request 141 into TextRecord items and calls showUnits,
 * which binds them through UnitListAdapter. The static updateUnitIcon draws one item's icon
 * according to its status value.
 */
package com.quaderel.gzyytbx.columns.spoken;

import app.text.StringHelper;

import app.adapter.UnitListAdapter;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.data.GameState;

import app.model.TextRecord;

/**
 * Lists the spoken lessons of GameState.spokenUnitNumber. Units already loaded are reused and not
 * fetched again.
 */
public class spokenList extends HostFragment {
    /**
     * Built from MainApp.filesDirPath, "/book", the session's bookId and "/spoken/"; set in
     * onViewCreated.
     */
    public String spokenDir;
	public ListView unitList;
    /**
     * Holds TextRecord items; null until the first response, and when it already has items
     * onViewCreated skips the request.
     */
    public ArrayList units;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		title = "SpokenList";
		return inflater.inflate(R.layout.fragment_spokenunit, container, false);
	}

    @Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(null, "口语指导");

        //--为该用户建立一个子目录存放口语视频
        spokenDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/spoken/");
        File file = new File(spokenDir);
        if(!file.exists()) {
            // If the directory cannot be created the method returns here, leaving unitList unset
            // and sending no request.
            if (!file.mkdirs()) {
                return;
            }
        }
        //--Prepare data list
        unitList = (ListView) rootView.findViewById(R.id.lvUnitlist);
        if(units != null && units.size() > 0){
            showUnits();
        }else {
            //--Get data from server
            HttpRequestTask task = new HttpRequestTask(mainActivity);
            String strFunc = String.valueOf(141);
            String strId = String.valueOf(GameState.spokenUnitNumber);
            HashMap<String, String> params = StringHelper.twoPairMap("funcid", strFunc, "marketid", "E");
            params.put("unitid", strId);
            task.signRequest(params);
            task.mode = 1;
            task.url = "https://app.example/v3/bookdata/spokenlist";
            task.executeOnExecutor(HttpRequestTask.cachedExecutor);
        }
	}

    @Override
    public final void onServerResponse(int reqId, String response, JSONArray array, String secret) {
        switch (reqId) {
            case 141: // spoken
                if(array != null) {
                    // A fresh list replaces any earlier one, so a repeated response does not
                    // append duplicates.
                    units = new ArrayList();
                    for(int i=0; i<array.length(); i++) {
                        JSONArray row = array.optJSONArray(i);
                        // Each row is read by position: 1 English title, 2 Chinese text, 3 audio,
                        // 4 preview, 5 video file name, 6 download URL, 7 an int folded into the
                        // status; missing cells fall back to 0 or an empty string.
                        int n = row.optInt(0, 0);//id
                        String enText = row.optString(1, "");
                        String cnText = row.optString(2, "");
                        String strAudio = row.optString(3,"");
                        String strPreview = row.optString(4, "");
                        String strVideo = row.optString(5, "");
                        String strUrl = row.optString(6, "");
                        int can = row.optInt(7, 0);
                        TextRecord item = new TextRecord();
                        item.title = enText;
                        item.cnText = cnText;
                        item.phonetic = strAudio;
                        item.extra = strPreview;
                        item.videoName = strVideo;
                        item.downloadUrl = strUrl;
                        // Adds 100 for a purchased session, so 100 or more means purchased; e.g.
                        // can 1 gives 1 unpurchased and 101 purchased, matching the ranges
                        // updateUnitIcon tests.
                        int nStatus = can +  (MainApp.session.purchased? 100 : 0);
                        item.progress = nStatus;
                        units.add(item);
                    }
                    //--Fill the list
                    showUnits();
                }
                break;
        }
    }

    /**
     * Makes a new adapter on each call; with a null or empty list it shows a toast instead.
     */
    public final void showUnits() {
        if(units != null && units.size() > 0) {
            BaseAdapter adapter = new UnitListAdapter(this, getActivity(), units);
            unitList.setAdapter(adapter);
            // Item clicks go to an ItemClickDispatcher built with code 17 and this fragment.
            unitList.setOnItemClickListener(new ItemClickDispatcher(17, this));
            adapter.notifyDataSetChanged();
        }else{
            Toast.makeText(getActivity(), "没有口语课程信息。", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chooses the icon by nStatus: 100 or more hides the free label and shows the plain icon; 0
     * shows the free label; any other value, such as 1, hides the label and draws the lock over
     * the icon.
     */
    public static void updateUnitIcon(spokenList fragment, Bitmap bmpIcon, int nStatus, final ImageView ivIcon, final LinearLayout llIcon){
        final TextView tvFree = (TextView)llIcon.findViewById(R.id.tvFree);
        if (nStatus >= 100) {
            tvFree.setVisibility(View.GONE);
        } else if (nStatus == 0) {
            tvFree.setVisibility(View.VISIBLE);
        } else {
            // The overlay images are made square at the App_size_dp60 dimension in pixels.
            int nSize = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
            final Bitmap bmpLock = BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_locked, nSize, nSize, false);
            final Bitmap bmpStatus = BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_square, nSize, nSize, false);
            final Bitmap bmpAll = BitmapUtils.overlayScaledBitmap(bmpIcon, bmpLock);
            // The parameter is reassigned so the shared setImageBitmap below shows the locked
            // composite.
            bmpIcon = bmpAll;
            tvFree.setVisibility(View.GONE);
        }
        ivIcon.setImageBitmap(bmpIcon);
    }
}
