/*
 * Lists the current book's units that have word videos. onViewCreated ensures the book's unit
 * directory exists. It then either builds the list from session.unitList or, when that list is
 * empty, shows a centred waiting popup and requests all units with code 100. onServerResponse
 * parses the reply into session.unitList with Gson, builds the list and dismisses the popup.
 * populateUnits filters and labels the units, and applyLockState draws a lock over icons and
 * toggles a "free" label by unit type.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import app.adapter.UnitListAdapter;
import app.text.StringHelper;

import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class WordvideoUnit extends HostFragment {
    
    public String unitDir;
    public ListView unitListView;
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.title = "WordvideoUnit";
        return inflater.inflate(R.layout.fragment_dianduunit, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissing here keeps the waiting window from outliving the fragment's view when the
        // fragment is left before the reply arrives.
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow != null) {
            popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.mainActivity.setBarTitles(MainApp.session.bookName, "单词精讲");
        unitListView = (ListView) this.rootView.findViewById(R.id.lvUnitlist);
        unitDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/unit/");
        
        File unitDirFile = new File(this.unitDir);
        // If the directory cannot be created, neither the fetch nor the list is started.
        if (!unitDirFile.exists() && !unitDirFile.mkdirs()) {
            return;
        }
        // A null or empty cached list triggers a fetch. Any non-empty list already in the session
        // is reused without a request.
        if (MainApp.session.unitList == null || MainApp.session.unitList.size() <= 0) {
            this.popupWindow = new PopupWindow();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, and 17, used by showAtLocation below, is
            // Gravity.CENTER.
            this.popupWindow.setHeight(-2);
            this.popupWindow.setWidth(-2);
            this.popupWindow.setFocusable(true);
            View contentView = View.inflate(this.getActivity(), R.layout.popwindow_waiting, null);
            this.popupWindow.setContentView(contentView);
            this.popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), 17, 0, 0);
            HttpRequestTask requestTask = new HttpRequestTask(this.mainActivity);
            // "100" is the status code onServerResponse waits for before filling the list and
            // closing the popup.
            requestTask.fetchAllUnit(String.valueOf(100));
            return;
        }
        populateUnits();
    }

    @Override
    public final void onServerResponse(int statusCode, String message, JSONArray response, String errorMessage) {
        // A null response still closes the popup but builds no list, so the screen stays empty.
        if (statusCode == 100) {
            if (response != null) {
                // The anonymous TypeToken keeps the element type UnitInfo, which Gson needs to
                // build UnitInfo objects instead of generic maps.
                MainApp.session.unitList = (ArrayList) new Gson().fromJson(response.toString(), new TypeToken<ArrayList<UnitInfo>>() {
                }.getType());
                populateUnits();
            }
            PopupWindow popupWindow = this.popupWindow;
            if (popupWindow != null) {
                popupWindow.dismiss();
                this.popupWindow = null;
            }
        }
    }
    
    public final void populateUnits() {
        // Callers reach this only after checking or assigning session.unitList. An empty list ends
        // in the toast below.
        if (MainApp.session.unitList.size() > 0) {
            ArrayList wordVideoUnits = new ArrayList();
            for (int i = 0; i < MainApp.session.unitList.size(); i++) {
                UnitInfo unit = (UnitInfo) MainApp.session.unitList.get(i);
                // _index is the position in the full unit list, not in the filtered one. Example:
                // if only units 1 and 3 qualify, the first displayed row has _index 1.
                unit._index = i;
                if (unit.is_word2 > 0) {
                    // Example: unitname "Unit 1" with unittitle "Hello" gives "Unit 1 Hello";
                    // equal strings give just "Unit 1".
                    if (!unit.unittitle.equals(unit.unitname)) {
                        unit.fullName = unit.unitname + " " + unit.unittitle;
                    } else {
                        unit.fullName = unit.unitname;
                    }
                    // adsDisabled takes precedence over purchased, and both yield codes of 100 or
                    // more. Otherwise is_word2 1 gives 1 and 2 gives 0, values that applyLockState
                    // treats as showing the free label and as locked.
                    if (MainApp.adsDisabled) {
                        unit.userType = 102;
                    } else if (MainApp.session.purchased) {
                        unit.userType = 101;
                    } else {
                        unit.userType = 2 - unit.is_word2;
                    }
                    wordVideoUnits.add(unit);
                }
            }
            // The same filtered list is kept in the session and handed to the adapter, so row
            // positions match entries in displayedUnits.
            MainApp.session.displayedUnits = wordVideoUnits;
            
            UnitListAdapter adapter = new UnitListAdapter(this, this.getActivity(), wordVideoUnits);
            this.unitListView.setAdapter(adapter);
            this.unitListView.setOnItemClickListener(new ItemClickDispatcher(8, this));
            return;
        }
        // This is reached when the list is empty, for example when the server returned an empty
        // array.
        Toast.makeText(this.getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
    }

    
    public static void applyLockState(WordvideoUnit fragment, Bitmap icon, int unitType, ImageView imageView, LinearLayout container) {
        int iconSize = fragment.getResources().getDimensionPixelSize(R.dimen.App_size_dp60);
        // Zero or negative types get the lock bitmap overlaid on the icon, and the combined bitmap
        // replaces the icon shown.
        if (unitType <= 0) {
            Bitmap lockBitmap = BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_locked, iconSize, iconSize, false);
            BitmapUtils.createRoundedDrawableBitmap(fragment.mainActivity, R.drawable.ic_square, iconSize, iconSize, false);
            icon = BitmapUtils.overlayScaledBitmap(icon, lockBitmap);
        }

        imageView.setImageBitmap(icon);
        TextView textView = (TextView) container.findViewById(R.id.tvFree);
        // The free label is optional in the row layout, so its absence is tolerated.
        if (textView != null) {
            // Example: type 1 shows the label, while 0 (locked) and 101 or 102 hide it. INVISIBLE
            // keeps the label's space so rows stay aligned.
            if (unitType <= 0 || unitType >= 100) {
                textView.setVisibility(View.INVISIBLE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
