/*
 * Shows the lesson list for the session's current unit, fetching it from the server once and
 * caching it on that unit object. When the view is created it makes sure a per-book section folder
 * exists. It then either renders the cached list or shows a centered waiting popup and sends a
 * signed request with funcid 112. onServerResponse parses the reply into SectionData, stores it
 * and fills the grid. The popup is closed when the reply arrives or when the view is destroyed,
 * whichever happens first.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import app.adapter.UnitListAdapter;
import app.countdown.ClickListeners;
import app.text.StringHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.userdata.SectionData;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 点读->选择课文页面。
 */
public class DianduSection extends HostFragment {
    /**
     * Captured when the fragment object is built, so the session's current unit must be set before
     * the fragment is created; later changes to the session don't reach this fragment.
     */
    public final BookInfo.UnitInfo unitInfo = MainApp.session.currentUnit;
    public AutoRowHeightGridView sectionGrid;
    public String sectionDir;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "DianduSection";
        return inflater.inflate(R.layout.fragment_diandusection, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Closing the waiting popup here keeps it from staying on screen after the view is gone;
        // setting it to null makes a later reply skip the dismiss.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("课文点读", unitInfo.unitname);
        sectionGrid = rootView.findViewById(R.id.gvSectionlist);
        sectionDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/section/");
        File fn = new File(sectionDir);
        // If the folder is missing and can't be created, nothing is shown and no request is sent.
        if (!fn.exists() && !fn.mkdirs()) {
            return;
        }
        //判断是否已有课文列表。
        if (unitInfo.m_sectionlist == null) {
            // Only null means the list was never loaded; an empty list counts as loaded and goes
            // to showSections, which shows the toast instead of fetching again.
            popupWindow = new PopupWindow();
            //默认高度=自适应
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            //默认宽度
            popupWindow.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            //能够获得焦点
            popupWindow.setFocusable(true);
            //通过view生成布局
            View inflate = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
            //设置布局
            popupWindow.setContentView(inflate);
            //显示
            popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

            HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
            HashMap<String, String> params = StringHelper.singletonMap("funcid", String.valueOf(112));
            params.put("unitid", String.valueOf(unitInfo._id));
            requestTask.signRequest(params);
            requestTask.mode = 1;
            requestTask.url = "https://app.textbook-service.example/v3/diandu2/getddsection";
            // The reply is handled in onServerResponse, which matches it by the funcid 112 set
            // above.
            requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
        } else {
            showSections();
        }
    }

    @Override
    public final void onServerResponse(int funcid, String msg, JSONArray data, String callback) {
        if (funcid == 112) {
            // With null data the list stays null, so the next visit to this page asks the server
            // again; the popup is closed either way.
            if (data != null) {
                Gson gson = new Gson();
                ArrayList<SectionData> sectionlist = gson.fromJson(data.toString(), new TypeToken<ArrayList<SectionData>>(){}.getType());
                // Stored on the shared unit object, so reopening this page for the same unit skips
                // the network.
                unitInfo.m_sectionlist = sectionlist;
                showSections();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    /**
     * Requires m_sectionlist to be non-null; both callers set it or check it first.
     */
    public final void showSections() {
        //判断课文列表是否为空。
        if (unitInfo.m_sectionlist.size() > 0) {
            UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), unitInfo.m_sectionlist);
            sectionGrid.setAdapter(adapter);
            sectionGrid.setOnItemClickListener(new ClickListeners(this, 8));
        } else {
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }
}
