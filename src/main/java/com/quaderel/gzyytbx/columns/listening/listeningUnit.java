/*
 * Lists the listening units of the current book for selection. On view creation it makes sure the
 * book's unit directory exists, then either reuses the units already held or requests them with
 * code 140 and builds one PageRecord per returned row. showUnitList binds the records to a
 * UnitListAdapter with a ClickListeners handler, and setUnitCover draws a unit's cover, adding a
 * lock overlay when the unit is not unlocked.
 */
package com.quaderel.gzyytbx.columns.listening;

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;
import app.model.PageRecord;
import app.text.StringHelper;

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
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class listeningUnit extends HostFragment {
    public ListView unitListView;
    /**
     * Kept across view re-creation; a non-empty list skips the network request.
     */
    public ArrayList units;
    public String unitDir;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "ListeningUnit";
        return inflater.inflate(R.layout.fragment_spokenunit, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles(null, "听力练习");

        unitDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/unit/");
        File unitDirObj = new File(unitDir);
        // If the directory is missing and cannot be created, the method returns before the list
        // view is looked up or any request is sent.
        if (!unitDirObj.exists() && !unitDirObj.mkdirs())
            return;

        unitListView = (ListView) rootView.findViewById(R.id.lvUnitlist);
        if (units == null || units.size() <= 0) {
            HttpRequestTask httpRequestTask = new HttpRequestTask(this.mainActivity);
            String reqid = String.valueOf(140);
            String marketId = "E";

            HashMap<String, String> queryRequest = StringHelper.twoPairMap("funcid", reqid, "marketid", marketId);
            queryRequest.put("bookid", String.valueOf(MainApp.session.bookId));

            httpRequestTask.signRequest(queryRequest);
            httpRequestTask.mode = 1;
            httpRequestTask.url = "https://api.learnapp.example/v3/bookdata/listeningunit";
            httpRequestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
        }
        else {
            showUnitList();
        }
    }

    @Override
    public final void onServerResponse(int req, String msg, JSONArray jsonArray, String attach) {
        JSONArray indexArr;
        int idVal;
        String name;
        String noteVal;
        String tips;
        int pagesVal;
        String imgName;
        String underline;

        // A null array for request 140 is ignored, so neither the list nor the empty-list message
        // appears.
        if (req == 140 &&
                jsonArray != null
        ) {
            // Each response replaces units with a new list instead of appending to it.
            units = new ArrayList();
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                indexArr = jsonArray.optJSONArray(i);
                // Column 0 is the unit id, 1 the name, and 3 is stored as nameCn.
                idVal = indexArr.optInt(0, 0);
                name = indexArr.optString(1, "");
                noteVal = indexArr.optString(2, "");
                tips = indexArr.optString(3, "");
                // Column 4 becomes the record's userType, the lock state. Columns 5 and 6 give
                // the cover's URL and its file name.
                pagesVal = indexArr.optInt(4, 0);
                imgName = indexArr.optString(5, "");
                underline = indexArr.optString(6, "");

                PageRecord currSource = new PageRecord();
                currSource.photoUrl = imgName;
                currSource.photo = underline;
                currSource.userType = pagesVal;
                currSource.name = name;
                currSource.nameCn = tips;
                currSource.id = idVal;
                units.add(currSource);
            }
            showUnitList();
        }
    }

    public final void showUnitList() {
        // The adapter and click listener are rebuilt on each call; an empty or missing list shows
        // a long toast instead.
        if (units != null && units.size() > 0) {
            UnitListAdapter unitAdapter = new UnitListAdapter(this, getActivity(), units);
            unitListView.setAdapter(unitAdapter);
            unitListView.setOnItemClickListener(new ClickListeners(this, 4));
            unitAdapter.notifyDataSetChanged();
        } else
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
    }

    public static void setUnitCover(listeningUnit unitFragment, Bitmap pageCover, int pagesCount, ImageView unitCover, LinearLayout unitContainer) {
        // The App_size_dp60 dimension in pixels, used as both width and height of the overlay
        // bitmaps.
        int pxCover = unitFragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
        Bitmap showBitmap = pageCover;
        if (pagesCount <= 0) {  //未解锁，直接显示提示
            Bitmap tishiBitmap = BitmapUtils.createRoundedDrawableBitmap(unitFragment.mainActivity, R.drawable.ic_locked, pxCover, pxCover, false);
            Bitmap frameBitmap = BitmapUtils.createRoundedDrawableBitmap(unitFragment.mainActivity, R.drawable.ic_square, pxCover, pxCover, false);

            // The lock bitmap is laid over the cover; a unit with pagesCount above 0 shows the
            // cover unchanged.
            showBitmap = BitmapUtils.overlayScaledBitmap(showBitmap, tishiBitmap);
        }
        unitCover.setImageBitmap(showBitmap);
        // tvFree is hidden for every unit whose container has one, locked or not.
        TextView tvFree = (TextView) unitContainer.findViewById(R.id.tvFree);
        if (tvFree != null)
            tvFree.setVisibility(View.GONE);
    }
}
