/*
 * Shows the current book's units that have pattern content, and loads them from the server when
 * the session has none. onViewCreated makes sure the book's unit directory exists. It then builds
 * the list from the cached session.unitList, or shows a waiting popup and requests the units under
 * post id 100. onServerResponse parses the returned array into that session list, builds the list
 * and closes the popup. updateUnitCover is a static helper that draws one row's cover.
 */
package com.quaderel.gzyytbx.columns.pattern;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;
import app.text.StringHelper;

public class patternUnit extends HostFragment {

    public ListView unitListView;
    public String unitDir;

    /**
     * A progress of 0 or less counts as locked, and a lock icon sized App_size_dp60 on both sides
     * is laid over the cover. tvFree shows only for progress 1 to 99, so both 0 and 100 hide it,
     * and INVISIBLE keeps its space.
     */
    public static void updateUnitCover(patternUnit u, Bitmap cover, int progress, ImageView coverView, LinearLayout rowContainer) {
        boolean isLocked;
        int iconSize = u.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
        isLocked = progress <= 0;
        if (isLocked) {
            Bitmap lockIcon = BitmapUtils.createRoundedDrawableBitmap(u.mainActivity, R.drawable.ic_locked, iconSize, iconSize, false);
            Bitmap lockBg = BitmapUtils.createRoundedDrawableBitmap(u.mainActivity, R.drawable.ic_square, iconSize, iconSize, false);
            cover = BitmapUtils.overlayScaledBitmap(cover, lockIcon);
        }
        coverView.setImageBitmap(cover);
        TextView freeView = rowContainer.findViewById(R.id.tvFree);
        // Rows without a tvFree view only get their cover updated.
        if (freeView != null) {
            if (progress <= 0 || progress >= 100) {
                freeView.setVisibility(View.INVISIBLE);
            } else {
                freeView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PatternUnit";
        View view = inflater.inflate(R.layout.fragment_dictationunit, container, false);
        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the waiting popup from outliving the view. Clearing the field
        // stops onServerResponse from dismissing it again.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "重点句型");
        unitListView = rootView.findViewById(R.id.lvUnitlist);
        unitDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/unit/");
        File folder = new File(unitDir);
        // If the directory is missing and cannot be created, nothing is shown and no request is
        // made.
        if (!folder.exists() && !folder.mkdirs()) {
            return;
        }
        // A null or empty cached list triggers a network load; a non-empty one is reused as is.
        if (MainApp.session.unitList != null && MainApp.session.unitList.size() > 0) {
            buildUnitList();
        } else {
            // load units by network
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            View contentView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(contentView);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            HttpRequestTask httpRequestTask = new HttpRequestTask(mainActivity);
            // The 100 passed here is the id that onServerResponse checks for.
            httpRequestTask.fetchAllUnit(String.valueOf(100));
        }
    }

    @Override
    public final void onServerResponse(int postID, String errorDescription, JSONArray root, String objectId) {
        // Other post ids are ignored. A null array leaves the list unbuilt but still closes the
        // popup.
        if (postID == 100) {
            if (root != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which Gson
                // needs to build BookInfo.UnitInfo objects rather than maps.
                Type type = new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
                }.getType();
                MainApp.session.unitList = gson.fromJson(root.toString(), type);
                buildUnitList();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public final void buildUnitList() {
        // Both callers reach this only with a non-null session.unitList.
        if (MainApp.session.unitList.size() > 0) {
            ArrayList<BookInfo.UnitInfo> units = new ArrayList<>();
            for (int i = 0; i < MainApp.session.unitList.size(); i++) {
                BookInfo.UnitInfo unit = (BookInfo.UnitInfo) MainApp.session.unitList.get(i);
                // _index keeps each unit's position in the full list, because filtering shifts the
                // positions.
                unit._index = i;
                if (unit.is_pattern > 0) {
                    // unittitle must not be null here. For example, unitname "Unit 1" with
                    // unittitle "Hello" gives "Unit 1 Hello".
                    if (!unit.unittitle.equals(unit.unitname)) {
                        unit.fullName = unit.unitname + " " + unit.unittitle;
                    } else {
                        unit.fullName = unit.unitname;
                    }

                    // userType is 102 when ads are disabled and 101 for a purchased book.
                    // Otherwise it is 2 - is_pattern, so is_pattern 1 gives 1.
                    if (MainApp.adsDisabled) {
                        unit.userType = 102;
                    } else {
                        if (MainApp.session.purchased) {
                            unit.userType = 101;
                        } else {
                            // is_pattern 2 gives 0, and larger values give negative numbers.
                            unit.userType = 2 - unit.is_pattern;
                        }
                    }

                    units.add(unit);
                }
            }

            // The filtered list is stored in the session and also handed to the adapter.
            MainApp.session.displayedUnits = units;
            UnitListAdapter adapter = new UnitListAdapter(patternUnit.this, getActivity(), units);
            unitListView.setAdapter(adapter);
            unitListView.setOnItemClickListener(new ClickListeners(patternUnit.this, 19));
        } else {
            // An empty unit list shows a long toast saying there is no unit information.
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }
}
