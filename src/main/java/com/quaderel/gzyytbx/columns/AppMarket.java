/*
 * Shows a market list fetched from the server and downloads any listed files that are not yet
 * stored locally. onViewCreated shows a waiting popup, sends the request signed with funcid 34,
 * and binds an empty appList to the list view. onServerResponse then turns each returned row into
 * a TextInfo, queues downloads into downloadDir, and refreshes the list. addedPackages is shared
 * by both steps and records which file names exist or are already queued, while pendingCount and
 * finishedCount decide when the popup may close.
 */
package com.quaderel.gzyytbx.columns;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.BackgroundTask;

import app.dispatch.ConfirmActionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class AppMarket extends HostFragment {
    public String packageName, downloadDir;
    /**
     * appList holds the TextInfo rows the adapter shows; addedPackages lists file names already in
     * downloadDir or already queued.
     */
    public ArrayList appList, addedPackages;
    public LayoutInflater inflater;
    public ContentAdapter adapter;
    /**
     * pendingCount counts downloads queued by the latest reply; finishedCount is compared with it
     * before the popup closes.
     */
    public int finishedCount, pendingCount;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        super.title = "AppMarket";
        return inflater.inflate(R.layout.fragment_market, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if (this.popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "应用市场");
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments packageName stays null, and an empty or short value turns
            // filtering off, so both cases list every row.
            packageName = arguments.getString("packagename", "");
        }

        // The waiting popup covers the screen until the reply arrives; onDestroyView also
        // dismisses it if the view goes first.
        popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        View loadingView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
        popupWindow.setContentView(loadingView);
        popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        HttpRequestTask task = new HttpRequestTask(mainActivity);
        String functionId = String.valueOf(34);
        HashMap<String, String> paramsMap = new HashMap<>();
        // The function id goes into the map before signRequest so it is part of what is signed;
        // the reply comes back to onServerResponse under the same id 34.
        paramsMap.put("funcid", functionId);
        task.signRequest(paramsMap);
        task.mode = 1;
        task.url = "https://app.example/v3/Ufiles/marketapp";
        String[] args = new String[0];
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, args);

        TextView tv = rootView.findViewById(R.id.tvTitle);
        ListView lv = rootView.findViewById(R.id.lvApps);
        tv.setText("示例应用市场");

        downloadDir = MainApp.filesDirPath + "/app/";
        // Names already in the folder start in addedPackages, so their files are not fetched
        // again.
        addedPackages = BitmapUtils.listFileNames(downloadDir);
        appList = new ArrayList();
        adapter = new ContentAdapter(this, appList, 0);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new PositionItemClickListener(0));
    }

    @Override
    public final void onServerResponse(int function_id, String message, JSONArray jaData, String internal_tag) {
        if (function_id == 34) {
            pendingCount = 0;
            finishedCount = 0;
            // Clearing first keeps a repeated reply from duplicating rows.
            appList.clear();
            appList.trimToSize();
            if (jaData != null) {
                for (int i = 0; i < jaData.length(); i++) {
                    JSONArray items = jaData.optJSONArray(i);
                    String tempstr = items.optString(0, "");
                    // Example: with packageName "" every row is kept; with a longer name only the
                    // row whose first column equals it is kept.
                    if (packageName == null || packageName.length() <= 3 || packageName.equals(tempstr)) {
                        TextInfo ti = new TextInfo();
                        ti.summary = "";
                        ti.title = "";
                        ti.author = "";
                        ti.description = "";
                        ti.cover = tempstr;
                        ti.summary = items.optString(1, "");
                        ti.title = "https://app.example/v3/Ufiles/wxlink?appid=" + tempstr + "&source=com.quaderel.gzyytbx";
                        ti.author = items.optString(4, "");
                        ti.description = items.optString(5, "");
                        String tempfiles = items.optString(6, "");
                        // Column 6 holds file names and column 7 download links, both separated by
                        // "##"; link j is saved under name j.
                        ti.tags = tempfiles.split("##");
                        tempfiles = items.optString(7, "");
                        if (tempfiles.trim().length() > 0) {
                            // download the files that are not stored locally yet
                            String[] links = tempfiles.split("##");
                            for (int j = 0; j < links.length; j++) {
                                // A link is queued only if it is longer than two characters, its
                                // name is not yet known, and the name resolves inside downloadDir.
                                if (links[j].length() > 2 && !addedPackages.contains(ti.tags[j]) && isInsideDownloadDir(ti.tags[j])) {
                                    String[] params = {links[j], downloadDir + ti.tags[j]};
                                    pendingCount++;
                                    new BackgroundTask(0, new ConfirmActionListener(25, this)).executeOnExecutor(HttpRequestTask.cachedExecutor, params);
                                    // Recording the name at once stops a later row in the same
                                    // reply from queuing that file again.
                                    addedPackages.add(ti.tags[j]);
                                }
                            }
                        }
                        appList.add(ti);
                    }
                }
            }
            // With nothing queued, e.g. pendingCount 0 and finishedCount 0, the popup closes and
            // the list refreshes right here.
            if (finishedCount >= pendingCount) {
                if (this.popupWindow != null) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * True only when downloadDir plus name canonicalises to a path below downloadDir; a name like
     * "../x" fails, and an IOException also gives false.
     */
    private boolean isInsideDownloadDir(String name) {
        try {
            String base = new File(downloadDir).getCanonicalPath() + File.separator;
            return new File(downloadDir, name).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
}
