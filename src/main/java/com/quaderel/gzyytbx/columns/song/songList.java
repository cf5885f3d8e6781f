/*
 * Shows the songs of the session's current unit as a list. Songs already held by the unit are
 * bound at once. Otherwise a waiting popup appears, the list is replaced by an empty one and a
 * request tagged 149 is sent. onServerResponse then turns each JSON row into a map, appends it,
 * binds the list and dismisses the popup. Each map's UserType is 102 with ads disabled, 101 after
 * purchase, and otherwise 1 for free rows and 0 for the rest.
 */
package com.quaderel.gzyytbx.columns.song;

import app.countdown.ClickListeners;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import app.list.adapter.LockStateViewBinder;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class songList extends HostFragment {

    public ListView listView;
    /**
     * Captured once in the constructor from the session, so the fragment keeps the unit that was
     * current when it was created.
     */
    public final BookInfo.UnitInfo unitInfo;

    public songList() {
        super();
        unitInfo = MainApp.session.currentUnit;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "SongList";
        return inflater.inflate(R.layout.fragment_videolist, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The popup is nulled as well, so a response arriving later skips dismissing it.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // A null unit shows a toast and returns before super.onViewCreated, leaving listView
        // unset.
        if (unitInfo == null) {
            Toast.makeText(getActivity(), "单元信息出错。", Toast.LENGTH_LONG).show();
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("视频学习", unitInfo.unitname);
        listView = rootView.findViewById(R.id.lvSectionlist);

        if (unitInfo.m_songlist != null && unitInfo.m_songlist.size() > 0) {
            bindSongs();
        } else {
            //列表为空时从网络下载
            popupWindow = new PopupWindow();
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            View popupView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            popupWindow.setContentView(popupView);
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
            //清理以前下载的数据
            if (unitInfo.m_songlist != null) {
                unitInfo.m_songlist.clear();
                unitInfo.m_songlist.trimToSize();
                unitInfo.m_songlist = null;
            }
            // The fresh list is filled by onServerResponse, and bindSongs runs only after the
            // response arrives.
            unitInfo.m_songlist = new ArrayList<>();
            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            // The action code 149 travels with the request and is matched again in
            // onServerResponse.
            requestTask.fetchVideoList(String.valueOf(149), String.valueOf(MainApp.session.bookId), String.valueOf(unitInfo._id));
        }
    }

    @Override
    public final void onServerResponse(int action, String urlText, JSONArray responseArray, String objectText) {
        if (action == 149) {
            // A null response binds nothing but still dismisses the popup, leaving the list empty.
            if (responseArray != null) {
                for (int i = 0; i < responseArray.length(); i++) {
                    // Each row is a positional array of id, name, file name, URL, media type,
                    // script, part, subtitle and video type; absent entries fall back to 0 or an
                    // empty string.
                    JSONArray infoArray = responseArray.optJSONArray(i);
                    int songId = infoArray.optInt(0, 0);
                    String name = infoArray.optString(1, "");
                    String fileName = infoArray.optString(2, "");
                    String fileUrl = infoArray.optString(3, "");
                    int mediaType = infoArray.optInt(4, 0);
                    String script = infoArray.optString(5, "");
                    int partNumber = infoArray.optInt(6, 0);
                    String subName = infoArray.optString(7, "");
                    int videoType = infoArray.optInt(8, 0);

                    // 前 freecount 个免费，其余需要解锁
                    int userType;
                    if (MainApp.adsDisabled) {
                        userType = 102;
                    } else if (MainApp.session.purchased) {
                        userType = 101;
                    } else {
                        // Example: with freecount 2, rows 0 and 1 get 1 and every later row gets
                        // 0.
                        userType = i < unitInfo.freecount ? 1 : 0;
                    }

                    HashMap<String, Object> map1 = new HashMap<>();

                    map1.put("VideoID", songId);
                    map1.put("VideoName", name);
                    map1.put("SubName", subName);
                    map1.put("FileName", fileName);
                    map1.put("FileURL", fileUrl);
                    map1.put("MediaType", mediaType);
                    map1.put("VideoType", videoType);
                    map1.put("UserType", userType);
                    map1.put("Script", script);
                    map1.put("Part", partNumber);

                    unitInfo.m_songlist.add(map1);
                }
                bindSongs();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    public final void bindSongs() {
        // 使用 SimpleAdapter 兼容 HashMap
        SimpleAdapter adapter = new SimpleAdapter(
                mainActivity, // 操作上下文
                unitInfo.m_songlist, // 数据
                R.layout.item_videosection, // 布局文件
                new String[]{"UserType", "VideoName", "SubName"}, // Map 中的键
                new int[]{R.id.rlSection, R.id.tvSectionName, R.id.tvSubName} // 视图控件的 id
        );

        // SimpleAdapter cannot bind a value to a layout view by itself, so the UserType column
        // relies on this binder.
        adapter.setViewBinder(new LockStateViewBinder(3));

        listView.setAdapter(adapter);
        // Item clicks go to ClickListeners with code 20, which receives this fragment.
        listView.setOnItemClickListener(new ClickListeners(this, 20));
    }
}
