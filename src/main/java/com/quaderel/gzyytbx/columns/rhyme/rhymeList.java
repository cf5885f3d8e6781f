/*
 * Shows the sections of the currently chosen rhyme unit, identified by GameState.rhymeId, as a
 * list with a lock state per row. onViewCreated either redraws the cached items or starts a fresh
 * list, shows a waiting popup and requests the sections with action code 80. onServerResponse
 * turns each reply row into a map of named fields plus an access level, appends it to items and
 * calls showSections. showSections binds three of those fields to the row layout through a
 * SimpleAdapter and a LockStateViewBinder, then attaches the click handler.
 */
package com.quaderel.gzyytbx.columns.rhyme;

import app.countdown.ClickListeners;

import app.list.adapter.LockStateViewBinder;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.data.GameState;

public class rhymeList extends HostFragment {

    public ListView sectionList;
    /**
     * Each entry is a HashMap keyed by the names put in onServerResponse, and showSections and the
     * click handler read rows by those keys.
     */
    public ArrayList items;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "RhymeList";
        return inflater.inflate(R.layout.fragment_videolist, container, false);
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
        mainActivity.setBarTitles("经典童谣", GameState.rhymeTitle);
        sectionList = (ListView)rootView.findViewById(R.id.lvSectionlist);

        // Cached items from an earlier response on the same fragment instance are shown without a
        // new request.
        if ( items != null && items.size() > 0 ) {
            showSections();
        } else {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            @SuppressLint("InflateParams")
            View layout = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(layout);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            // The list is created here, before the request, because onServerResponse only adds to
            // it and never creates it.
            items = new ArrayList();
            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            // The 80 passed as a string is the action code onServerResponse waits for, and 137 is
            // the same book number used by the unit screen.
            requestTask.fetchVideoList(String.valueOf(80), "137", String.valueOf(GameState.rhymeId));
        }
    }

    @Override
    public final void onServerResponse(int action, String error, JSONArray data, String message) {
        if (action == 80) {
            if (data !=null) {
                JSONArray jObjs;
                for (int i = 0; i < data.length(); i++) {
                    jObjs = data.optJSONArray(i);
                    int id = jObjs.optInt(0, 0);
                    String name = jObjs.optString(1, "");
                    String file = jObjs.optString(2, "");
                    String link = jObjs.optString(3, "");
                    int type = jObjs.optInt(4, 0);
                    String pict = jObjs.optString(5, "");
                    int part = jObjs.optInt(6, 0);
                    String subname = jObjs.optString(7, "");
                    jObjs.optInt(8, 0);
                    int level;
                    // The level becomes UserType, and the same order of checks is used as on the
                    // unit screen: adsDisabled wins with 102, then purchased with 101. Otherwise
                    // only the first row (i is 0) gets 1 and every other row gets 0. For three
                    // rows with both flags off, the levels are 1, 0 and 0.
                    if (MainApp.adsDisabled) {
                        level = 102;
                    } else if ( MainApp.session.purchased) {
                        level = 101;
                    } else if ( i < 1 ) {
                        level = 1;
                    } else {
                        level = 0;
                    }
                    HashMap vData = new HashMap<>();
                    vData.put("VideoID", id);
                    vData.put("VideoName", name);
                    vData.put("SubName", subname);
                    vData.put("FileName", file);
                    vData.put("FileURL", link);
                    vData.put("MediaType", type);
                    vData.put("UserType", level);
                    vData.put("Script", pict);
                    vData.put("Part", part);
                    items.add(vData);
                }
                // This runs even for an empty reply array, which gives an empty list rather than a
                // message.
                showSections();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public final void showSections() {
        // SimpleAdapter pairs these keys with the view ids below by position, so UserType goes to
        // the whole row layout, where the view binder can apply the lock state, and the two names
        // go to their text views.
        String[] params = new String[] {
                "UserType",
                "VideoName",
                "SubName"
        };
        int[] elements = new int[] {
                R.id.rlSection,
                R.id.tvSectionName,
                R.id.tvSubName,
        };

        SimpleAdapter listAdapter = new SimpleAdapter(mainActivity, items, R.layout.item_videosection, params, elements);
        listAdapter.setViewBinder(new LockStateViewBinder(0));
        sectionList.setAdapter(listAdapter);
        // The click listener is attached only once an adapter is set, so taps before the data
        // arrives do nothing.
        sectionList.setOnItemClickListener(new ClickListeners(this, 2));
    }
}
