/*
 * Shows the book's units that have video, after making sure the book's unit directory exists.
 * Units come from the session when already loaded. Otherwise a waiting popup is shown, command 100
 * is sent, and onServerResponse parses the JSON array into the session's unit list with Gson.
 * showUnitList keeps only units with is_video above 0, sets their display name and user type, and
 * stores them as the session's displayed units for the adapter. loadCoverImage draws a lock
 * overlay on covers of locked units.
 */
package com.quaderel.gzyytbx.columns.video;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

import app.text.StringHelper;
import app.adapter.UnitListAdapter;

/**
 * Displays a list of units for video learning.
 */
public class videoUnit extends HostFragment {
    public ListView listView;
    public String bookPath;

    /**
     * A lockState of 0 or below means locked: a lock icon sized to the 60dp dimension is blended
     * over the bitmap. Otherwise the bitmap is shown unchanged, and a given new-label view is
     * hidden in both cases.
     */
    public static void loadCoverImage(videoUnit unitFragment, Bitmap bitmap, int lockState, ImageView ivCover, TextView tvNew) {
        int iconSize = unitFragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
        Bitmap finalBitmap = bitmap;
        
        if (lockState <= 0) {
            Bitmap lockOverlay = BitmapUtils.createRoundedDrawableBitmap(
                    unitFragment.mainActivity, R.drawable.ic_locked, iconSize, iconSize, false);
            BitmapUtils.createRoundedDrawableBitmap(unitFragment.mainActivity, R.drawable.ic_square, iconSize, iconSize, false);
            finalBitmap = BitmapUtils.overlayWithAlpha(bitmap, lockOverlay);
        }
        
        ivCover.setImageBitmap(finalBitmap);
        if (tvNew != null) {
            tvNew.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "VideoUnit";
        return inflater.inflate(R.layout.fragment_videounit, container, false);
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
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "视频学习");

        // Setup book directory for video units
        bookPath = StringHelper.appendIntAndString(
                new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/unit/");

        File bookDir = new File(bookPath);
        // If the directory neither exists nor can be created, the list is never set up and no
        // request is sent.
        if (bookDir.exists() || bookDir.mkdirs()) {
            listView = rootView.findViewById(R.id.lvUnitlist);
            listView.setOnItemClickListener(new ItemClickDispatcher(4, this));

            ArrayList<?> unitList = MainApp.session.unitList;
            if (unitList != null && unitList.size() > 0) {
                showUnitList();
            } else {
                // Show loading popup
                popupWindow = new PopupWindow();
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                
                View popupView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
                popupWindow.setContentView(popupView);
                
                View decorView = requireActivity().getWindow().getDecorView();
                popupWindow.showAtLocation(decorView, Gravity.CENTER, 0, 0);

                // Fetch all units from server
                new HttpRequestTask(mainActivity).fetchAllUnit(String.valueOf(100));
            }
        }
    }

    @Override
    public final void onServerResponse(int command, String str, JSONArray response, String param) {
        // Command 100: all units

        if (command == 100) {
            if (response != null) {
                // Parse unit list from JSON response
                Type type = new TypeToken<ArrayList<BookInfo.UnitInfo>>() {}.getType();
                // Replaces the session's unit list wholesale; Gson fills UnitInfo by matching JSON
                // field names to its fields.
                MainApp.session.unitList = new Gson().fromJson(response.toString(), type);

                // Populate the list with units
                showUnitList();
            }

            // Any command-100 response dismisses the popup, even a null one.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Shows the unit list in the ListView
     */
    public final void showUnitList() {
        // unitList must be non-null here; both callers reach this only after the size check or
        // after Gson assigns the list.
        if (MainApp.session.unitList.size() > 0) {
            ArrayList<BookInfo.UnitInfo> filteredList = new ArrayList<>();

            for (int i = 0; i < MainApp.session.unitList.size(); i++) {
                BookInfo.UnitInfo unit = (BookInfo.UnitInfo) MainApp.session.unitList.get(i);
                // _index keeps the unit's position in the full session list, because the filtered
                // list renumbers positions.
                unit._index = i;

                if (unit.is_video > 0) {
                    // The title is appended only when it differs from the name: name "Unit 1" and
                    // title "Hello" give "Unit 1 Hello", while equal values give just the name.
                    if (!unit.unittitle.equals(unit.unitname)) {
                        unit.fullName = unit.unitname + " " + unit.unittitle;
                    } else {
                        unit.fullName = unit.unitname;
                    }

                    // Set user type from subscription status
                    if (MainApp.adsDisabled) {
                        unit.userType = 102;
                    } else {
                        // In the free case userType is 2 minus is_video, so is_video 1 gives 1 and
                        // is_video 2 gives 0.
                        unit.userType = MainApp.session.purchased ? 101 : 2 - unit.is_video;
                    }

                    filteredList.add(unit);
                }
            }

            // The stored list's positions match the adapter rows, not unitList.
            MainApp.session.displayedUnits = filteredList;
            ListAdapter adapter = new UnitListAdapter(this, getActivity(), filteredList);
            listView.setAdapter(adapter);
        } else {
            // An empty list only shows a toast and leaves any earlier adapter in place.
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }
}
