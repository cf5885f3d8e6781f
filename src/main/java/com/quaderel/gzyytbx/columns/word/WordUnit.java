/*
 * Lets the user pick a unit for word study from a grid. On view creation it makes sure the unit
 * folder for the session's book exists. It then shows the unit list cached in the session, or,
 * when that list is null or empty, shows a waiting popup and requests all units with code 100. A
 * response with that code fills the session list and the grid and dismisses the popup. showUnits
 * keeps only word units and gives each a display name and a userType, which updateUnitView turns
 * into lock, mask and rate visibility.
 */
package com.quaderel.gzyytbx.columns.word;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.UnitListAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import app.text.StringHelper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 单词学习：选择单词单元
 */
public class WordUnit extends HostFragment {
    /**
     * Unit folder path built from the files directory, "/book", the session's book id and
     * "/unit/".
     */
    public String unitDir;

    public AutoRowHeightGridView gridView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "WordUnit";
        return inflater.inflate(R.layout.fragment_wordunit, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Dismisses a waiting popup that is still open when the view goes away, so it does not
        // outlive the fragment's view.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles(MainApp.session.bookName, "单词学习");

        gridView = rootView.findViewById(R.id.gvUnitlist);

        unitDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/unit/");
        File dir = new File(unitDir);
        if (!dir.exists()) {
            // If the folder is missing and cannot be created, the method returns before any unit
            // is fetched or shown.
            if (!dir.mkdirs()) {
                return;
            }
        }

        if (MainApp.session.unitList == null || MainApp.session.unitList.size() == 0) {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            View v = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(v);
            popupWindow
                    .showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            HttpRequestTask task = new HttpRequestTask(mainActivity);
            task.fetchAllUnit(String.valueOf(100));
        } else {
            showUnits();
        }
    }

    @Override
    public final void onServerResponse(int msgCode, String msg, JSONArray msgAttr, String extras) {
        if (msgCode == 100) {
            // A null payload leaves the grid empty, but the popup below is still dismissed.
            if (msgAttr != null) {
                MainApp.session.unitList = new Gson().fromJson(msgAttr.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>(){}.getType());
                showUnits();
            }

            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Expects session.unitList to be non-null; an empty list only shows a toast.
     */
    public final void showUnits() {
        if (MainApp.session.unitList.size() > 0) {
            ArrayList<BookInfo.UnitInfo> fillterUnits =  new ArrayList<>();
            for (int i = 0; i < MainApp.session.unitList.size(); i++) {
                BookInfo.UnitInfo unitInfo = MainApp.session.unitList.get(i);
                // _index is the position in the full list, taken before filtering, so it can
                // differ from the position in the grid.
                unitInfo._index = i;

                if (unitInfo.is_word > 0) {
                    // Name "Unit 1" with title "Hello" gives "Unit 1 Hello"; equal name and title
                    // give the name alone.
                    if (!unitInfo.unittitle.equals(unitInfo.unitname)) {
                        unitInfo.fullName = unitInfo.unitname + " " + unitInfo.unittitle;
                    } else {
                        unitInfo.fullName = unitInfo.unitname;
                    }

                    // userType is 102 with ads disabled, else 101 if purchased, else 2 - is_word,
                    // so is_word 1 gives 1 and is_word 2 gives 0.
                    if (MainApp.adsDisabled) {
                        unitInfo.userType = 102;
                    } else {
                        if (MainApp.session.purchased) {
                            unitInfo.userType = 101;
                        } else {
                            unitInfo.userType = 2 - unitInfo.is_word;
                        }
                    }

                    fillterUnits.add(unitInfo);
                }
            }

            // displayedUnits holds the same filtered list the adapter shows.
            MainApp.session.displayedUnits = fillterUnits;
            UnitListAdapter gridViewAdapter = new UnitListAdapter(this, getActivity(), fillterUnits);

            gridView.setAdapter(gridViewAdapter);
            gridView.setOnItemClickListener(new ItemClickDispatcher(6, this));
        } else {
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }

    public static void updateUnitView(final WordUnit wordUnit, FrameLayout mask, Bitmap bitmap, int userType, ImageView cover, ImageView lockBtn, TextView rate) {
        // userType 0 or below shows the lock and a gray mask; for example, an unpurchased unit
        // with is_word 2 gets 0 and is locked.
        if (userType <= 0) {
            lockBtn.setVisibility(View.VISIBLE);
            mask.setForeground(wordUnit.getResources().getDrawable(R.drawable.shape_transgray));
        } else {
            lockBtn.setVisibility(View.GONE);
            mask.setForeground(null);
        }

        if (cover != null) {
            cover.setImageBitmap(bitmap);
        }

        if (rate != null) {
            // The rate text shows only for userType 1 to 99, so 101 and 102 unlock the unit but
            // hide the rate.
            if (userType <= 0 || userType >= 100) {
                rate.setVisibility(View.INVISIBLE);
            } else {
                rate.setVisibility(View.VISIBLE);
            }
        }
    }
}
