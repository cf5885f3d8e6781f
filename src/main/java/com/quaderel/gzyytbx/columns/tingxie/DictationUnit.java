/*
 * Lists the current book's units that contain words for the dictation helper. If the session has
 * no units yet, the fragment shows a waiting popup and requests them with request id 100.
 * onServerResponse then parses the reply into MainApp.session.unitList, calls showUnitList and
 * dismisses the popup. showUnitList filters the units, fills in display fields and stores the
 * shown subset in session.displayedUnits before attaching the adapter.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import app.adapter.UnitListAdapter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;

import app.countdown.ClickListeners;
import org.json.JSONArray;

public class DictationUnit extends HostFragment {
    public ListView unitListView;

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.title = "DictationUnit";
        return layoutInflater.inflate(R.layout.fragment_dictationunit, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dismissing here stops the waiting popup from staying on screen if the view goes away
        // before the reply arrives.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.mainActivity.setBarTitles(MainApp.session.bookName, "听写助手");
        this.unitListView = this.rootView.findViewById(R.id.lvUnitlist);
        if (MainApp.session.unitList == null || MainApp.session.unitList.size() <= 0) {
            this.popupWindow = new PopupWindow();
            // -2 is WRAP_CONTENT for both sizes, and gravity 17 below is Gravity.CENTER, so the
            // popup is centred on the decor view.
            this.popupWindow.setHeight(-2);
            this.popupWindow.setWidth(-2);
            this.popupWindow.setFocusable(true);
            this.popupWindow.setContentView(View.inflate(getActivity(), R.layout.popwindow_waiting, null));
            this.popupWindow.showAtLocation(requireActivity().getWindow().getDecorView(), 17, 0, 0);
            new HttpRequestTask(this.mainActivity).fetchAllUnit(String.valueOf(100));
        } else {
            showUnitList();
        }
    }

    @Override
    public final void onServerResponse(int requestId, String message, JSONArray array, String extra) {
        if (requestId == 100) {
            // A null array leaves unitList as it was, but the popup is still dismissed below, so
            // the wait ends on any response with this id.
            if (array != null) {
                MainApp.session.unitList = new Gson().fromJson(array.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
                }.getType());
                this.showUnitList();
            }

            if (this.popupWindow != null) {
                this.popupWindow.dismiss();
                this.popupWindow = null;
            }
        }
    }

    /**
     * Expects session.unitList to be non-null. An empty list produces only the toast.
     */
    public final void showUnitList() {
        if (MainApp.session.unitList.size() > 0) {
            ArrayList unitInfos = new ArrayList();

            for (int index = 0; index < MainApp.session.unitList.size(); ++index) {
                BookInfo.UnitInfo unitInfo = (BookInfo.UnitInfo) MainApp.session.unitList.get(index);
                // _index is set before filtering, so each entry in displayedUnits keeps its
                // position in the full unitList.
                unitInfo._index = index;
                // Only units that contain words are listed
                if (unitInfo.is_word > 0) {
                    // A differing title is appended, so "Unit 1" and "Hello" give "Unit 1 Hello".
                    // Equal values are not repeated.
                    if (!unitInfo.unittitle.equals(unitInfo.unitname)) {
                        unitInfo.fullName = unitInfo.unitname + " " + unitInfo.unittitle;
                    } else {
                        unitInfo.fullName = unitInfo.unitname;
                    }

                    if (MainApp.adsDisabled) {
                        unitInfo.userType = 102;
                    } else if (MainApp.session.purchased) {
                        unitInfo.userType = 101;
                    } else {
                        // With ads enabled and no purchase, is_word 1 gives userType 1 and is_word
                        // 2 gives 0.
                        unitInfo.userType = 2 - unitInfo.is_word;
                    }

                    unitInfos.add(unitInfo);
                }
            }

            MainApp.session.displayedUnits = unitInfos;
            UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), unitInfos);
            this.unitListView.setAdapter(adapter);
            this.unitListView.setOnItemClickListener(new ClickListeners(this, 25));
        } else {
            Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
        }
    }
}
