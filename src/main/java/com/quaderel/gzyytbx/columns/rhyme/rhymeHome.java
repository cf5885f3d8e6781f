/*
 * Shows the rhyme units of book 137 as a list, loading them from the server on first display.
 * onViewCreated makes sure the local unit folder exists, wires the list, and then either redraws
 * units kept from an earlier load or shows a waiting popup and requests them with action code 120.
 * onServerResponse turns the reply rows into PageRecord items, keeps only rows whose free flag is
 * positive, and hands the result to showUnits. The popup is shared between the request path, the
 * response path and onDestroyView, and whichever runs first dismisses it and clears the field.
 */
package com.quaderel.gzyytbx.columns.rhyme;

import app.text.StringHelper;

import app.countdown.ClickListeners;

import app.list.adapter.MultiTypeAdapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

import app.model.PageRecord;

public class rhymeHome extends HostFragment {

    public ListView unitList;
    /**
     * Holds the PageRecord items from the last successful response, so a view rebuilt on the same
     * fragment instance reuses them instead of requesting again.
     */
    public ArrayList units;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "RhymeHome";
        return inflater.inflate(R.layout.fragment_videounit, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A waiting popup still showing when the view is torn down is dismissed here so it does
        // not stay on screen over a view that no longer exists.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(null, "经典童谣");
        String path = StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/book137/unit/");
        File file = new File(path);
        // If the folder is missing and cannot be created, the method returns before the list is
        // wired or any request is sent, so the screen stays empty.
        if ( !file.exists() ) {
            if ( !file.mkdirs() ) return;
        }

        unitList = (ListView)rootView.findViewById(R.id.lvUnitlist);
        unitList.setOnItemClickListener(new ClickListeners(this, 1));
        // units is null before the first response and stays null if that response carried no data,
        // so both cases fall through to a new request.
        if ( units != null && units.size() > 0 )
            showUnits();
        else {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            @SuppressLint("InflateParams")
            View layout = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(layout);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            // The 120 sent here as a string is the action code that onServerResponse checks for,
            // so the two must change together.
            requestTask.fetchSmallUnit(String.valueOf(120), "137");
        }
    }

    @Override
    public final void onServerResponse(int action, String error, JSONArray data, String message) {
        // Responses with any other action are ignored and leave the popup untouched.
        if (action == 120) {
            if (data !=null) {
                JSONArray jObjs;
                units = new ArrayList();
                PageRecord item;
                for (int i = 0; i < data.length(); i++) {
                    jObjs = data.optJSONArray(i);
                    int id = jObjs.optInt(0, 0);
                    String name = jObjs.optString(1, "");
                    String cover = jObjs.optString(2, "");
                    String picPag = jObjs.optString(3, "");
                    jObjs.optInt(4, 0);
                    int free = jObjs.optInt(5, 0);
                    // Rows with free 0 or below are skipped entirely, so the list holds only rows
                    // the server marked with a positive free flag.
                    if (free > 0) {
                        item= new PageRecord();
                        item.pageNumber = id;
                        item.title = name;
                        item.text = cover;
                        item.note = picPag;
                        // adsDisabled takes precedence over purchased. Only when both are off does
                        // the row's value decide: free 1 gives lineCount 1, free 2 gives 0, free 3
                        // gives -1.
                        if (MainApp.adsDisabled) {
                            item.lineCount = 102;
                        } else if (MainApp.session.purchased) {
                            item.lineCount = 101;
                        } else {
                            item.lineCount = 2 - free;
                        }
                        units.add(item);
                    }
                }
                // The last kept item is removed before display, so at least two kept rows are
                // needed: three kept rows show two units, and a single kept row shows none and
                // gives the toast instead.
                if (units.size() > 1) {
                    units.remove(units.size() - 1);
                    showUnits();
                } else
                    Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
            }
            // The popup is dismissed even when data is null, in which case no toast appears and
            // the list stays empty.
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public final void showUnits() {
        // An empty list gives the same "no unit information" toast instead of an empty adapter.
        if ( units.size() > 0 ) {
            FragmentActivity activity = getActivity();
            MultiTypeAdapter listAdapter = new MultiTypeAdapter(0);
            // The adapter is given the fragment's own list rather than a copy, so later changes to
            // units show up in it.
            listAdapter.items = units;
            listAdapter.inflater = LayoutInflater.from(activity);
            unitList.setAdapter(listAdapter);
        } else
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
    }
}
