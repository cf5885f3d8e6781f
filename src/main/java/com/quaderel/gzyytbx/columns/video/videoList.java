/*
 * Shows the videos of the session's current unit, one list row per map. A unit that already holds
 * videos is shown at once. Otherwise a waiting popup appears and command 80 is sent;
 * onServerResponse fills the unit's list from the JSON rows, gives each a user type that sets its
 * lock state, then shows the list and dismisses the popup. Destroying the view also dismisses the
 * popup.
 */
package com.quaderel.gzyytbx.columns.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import app.list.adapter.LockStateViewBinder;

/**
 * Lists the videos of the current unit.
 */
public class videoList extends HostFragment {
    public ListView listView;
    /**
     * Read once when the fragment is constructed, so a later change to the session's current unit
     * is not seen by this instance.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "VideoList";
        return inflater.inflate(R.layout.fragment_videolist, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Keeps a popup that is still waiting from outliving the view; null marks it as gone for
        // onServerResponse.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Without a unit, nothing is set up, not even super.onViewCreated, so listView stays null.
        if (unitInfo == null) {
            Toast.makeText(getActivity(), "单元信息出错。", Toast.LENGTH_LONG).show();
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("视频学习", unitInfo.unitname);
        listView = (ListView) rootView.findViewById(R.id.lvSectionlist);

        // Video file list is loaded from the server (command 80)
        ArrayList<HashMap<String, Object>> m_videolist = unitInfo.m_videolist;
        // An empty list is refetched just like a missing one.
        if (m_videolist == null || m_videolist.size() <= 0) {
            popupWindow = new PopupWindow();
            popupWindow.setHeight(-2);
            popupWindow.setWidth(-2);
            popupWindow.setFocusable(true);

            View inflate = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(inflate);
            View decorView = requireActivity().getWindow().getDecorView();
            popupWindow.showAtLocation(decorView, 17, 0, 0);

            // The old list is emptied and dropped, and a fresh one is installed, so the response
            // rows are appended to an empty list.
            ArrayList<HashMap<String, Object>> m_videolist2 = unitInfo.m_videolist;
            if (m_videolist2 != null) {
                m_videolist2.clear();
                unitInfo.m_videolist.trimToSize();
                unitInfo.m_videolist = null;
            }
            unitInfo.m_videolist = new ArrayList<>();
            new HttpRequestTask(mainActivity).fetchVideoList(
                    String.valueOf(80), String.valueOf(MainApp.session.bookId), String.valueOf(unitInfo._id));
        } else {
            showUnitList();
        }
    }

    @Override
    public final void onServerResponse(int command, String str, JSONArray response, String param) {
        // Command 80: video file list
        int i;
        // Responses to other commands are ignored and leave the popup showing.
        if (command != 80) return;

        // A null response skips the list update but still dismisses the popup below.
        if (response != null) {
            for (i = 0; i < response.length(); i++) {
                JSONArray itemArray = response.optJSONArray(i);
                // Column indices: 0=VideoID, 1=VideoName, 2=FileName, 3=FileURL,
                //                 4=MediaType, 5=Script, 6=Part, 7=SubName, 8=unused
                int jVideoId    = itemArray.optInt(0, 0);
                String jVideoName  = itemArray.optString(1, "");
                String jFileName   = itemArray.optString(2, "");
                String jFileUrl    = itemArray.optString(3, "");
                int jMediaType     = itemArray.optInt(4, 0);
                String jScript     = itemArray.optString(5, "");
                int jPart          = itemArray.optInt(6, 0);
                String jSubName    = itemArray.optString(7, "");
                itemArray.optInt(8, 0); // column 8 (unused)

                // Free-user quota: only first unitInfo.freecount videos are playable
                int userType = MainApp.adsDisabled ? 102
                        : MainApp.session.purchased ? 101
                        : (i >= unitInfo.freecount ? 0 : 1);
                HashMap<String, Object> params = new HashMap<>();
                params.put("VideoID", Integer.valueOf(jVideoId));
                params.put("VideoName", jVideoName);
                params.put("SubName", jSubName);
                params.put("FileName", jFileName);
                params.put("FileURL", jFileUrl);
                params.put("MediaType", Integer.valueOf(jMediaType));
                // UserType is 102 when ads are disabled and 101 for a purchased session; otherwise
                // it is 1 for rows below freecount and 0 from there on. For example, with
                // freecount 2, rows 0 and 1 get 1 and row 2 gets 0.
                params.put("UserType", Integer.valueOf(userType));
                params.put("Script", jScript);
                params.put("Part", Integer.valueOf(jPart));
                unitInfo.m_videolist.add(params);
            }
            showUnitList();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * The adapter reads unitInfo.m_videolist directly and maps keys to views: UserType to the
     * section layout, and VideoName and SubName to the two text views, with a LockStateViewBinder
     * built with 6 set to bind them.
     */
    public final void showUnitList() {
        String[] serverKeys = {"UserType", "VideoName", "SubName"};
        int[] viewIds = {R.id.rlSection, R.id.tvSectionName, R.id.tvSubName};
        SimpleAdapter adapter = new SimpleAdapter(
                mainActivity,
                unitInfo.m_videolist,
                R.layout.item_videosection,
                serverKeys, viewIds);
        adapter.setViewBinder(new LockStateViewBinder(6));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(2, this));
    }
}
