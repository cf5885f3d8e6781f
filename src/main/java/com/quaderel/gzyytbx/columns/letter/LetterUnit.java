/*
 * Shows a book's units as a grid. On view creation it makes sure the per-book unit folder exists,
 * then asks the server for the unit list with request code 120. The reply arrives in
 * onServerResponse, which turns each row with a positive record count into a PageRecord, gives the
 * list to a UnitListAdapter and attaches an ItemClickDispatcher for taps. If the folder cannot be
 * created, no request is sent and the grid stays empty.
 */
package com.quaderel.gzyytbx.columns.letter;

import app.text.StringHelper;

import app.adapter.UnitListAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

import app.model.PageRecord;

public class LetterUnit extends HostFragment {
    public String unitPath;
    public AutoRowHeightGridView gridView;

    @NonNull
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        title = "LetterUnit";
        return inflater.inflate(R.layout.fragment_letterunit, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "趣学字母");
        gridView = rootView.findViewById(R.id.gvUnitlist);
        // unitPath sits under the app files directory, in a folder keyed by the current book id
        // and ending in "/unit/".
        unitPath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"),
                MainApp.session.bookId, "/unit/");
        File path = new File(unitPath);
        if (!path.exists()) {
            // A failed mkdirs returns before the request, so onServerResponse is never reached for
            // this view.
            if (!path.mkdirs()) return;
        }

        HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
        String zmType = "509";
        // The request code is sent as the string "120" and must match the int checked in
        // onServerResponse.
        requestTask.fetchSmallUnit(String.valueOf(120), zmType);
    }

    @Override
    public final void onServerResponse(int requestCode, String code, JSONArray jsonArray, String msg) {
        if (requestCode == 120) {
            if (jsonArray == null) return;
            ArrayList<PageRecord> pages = new ArrayList<>();
            // Each row is an array: page number, title, two strings and a record count. Missing
            // entries fall back to 0 or "".
            for (int unit = 0; unit < jsonArray.length(); unit++) {
                JSONArray u = jsonArray.optJSONArray(unit);
                int target = u.optInt(0, 0);
                String n = u.optString(1, "");
                String label = u.optString(2, "");
                String image = u.optString(3, "");
                int recordCount = u.optInt(4, 0);
                // Rows whose count is zero or negative are skipped. If every row is skipped, the
                // toast below is shown instead of the grid.
                if (recordCount > 0) {
                    PageRecord page = new PageRecord();
                    page.pageNumber = target;
                    page.title = n;
                    page.text = label; // the picture's URL, which the grid downloads to note
                    page.note = image;
                    // lineCount is 102 when ads are disabled, otherwise 101 when the session is
                    // purchased, otherwise 2 minus the record count, so a count of 1 gives 1 and a
                    // count of 3 gives -1.
                    if (MainApp.adsDisabled) page.lineCount = 102;
                    else if (MainApp.session.purchased) page.lineCount = 101;
                    else page.lineCount = 2 - recordCount;
                    pages.add(page);
                }
            }
            if (pages.size() > 0) {
                UnitListAdapter listAdapter = new UnitListAdapter(this, getActivity(), pages);
                gridView.setAdapter(listAdapter);
                ItemClickDispatcher listener = new ItemClickDispatcher(12, this);
                gridView.setOnItemClickListener(listener);
            } else {
                Toast.makeText(getActivity(), "没有单元信息。", Toast.LENGTH_LONG).show();
            }
        }
    }
}
