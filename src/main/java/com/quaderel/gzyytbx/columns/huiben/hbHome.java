/*
 * Shows the current book's picture books in a grid. On view creation it picks 3 columns on tablets
 * and 2 otherwise, derives the image height, ensures the book's image folder exists, and sends a
 * signed request with funcid 134. onServerResponse turns a mode-134 JSON array into WordRecord
 * entries and fills the grid, or shows a toast when the list is empty.
 */
package com.quaderel.gzyytbx.columns.huiben;

import app.adapter.UnitListAdapter;
import app.model.WordRecord;
import app.text.StringHelper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class hbHome extends HostFragment {
    public GridView bookGrid;
    public String bookDir;
    public int imageHeight;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "HBHome";
        return inflater.inflate(R.layout.fragment_hbhome, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        int columnCount;
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "绘本故事");

        bookGrid = (GridView) rootView.findViewById(R.id.gvHBbook);
        if (BitmapUtils.isTablet(MainApp.instance)) {
            columnCount = 3;
        } else {
            columnCount = 2;
        }

        bookGrid.setNumColumns(columnCount);
        // 16 dp is taken from MainApp.screenWidth and the rest is split per column. 4 dp more is
        // removed, then the value is scaled by 1.414 and cast to int, which drops any fraction.
        imageHeight = (int) (((MainApp.screenWidth - BitmapUtils.dpToPx(MainApp.instance, 16.0f)) / columnCount - BitmapUtils.dpToPx(MainApp.instance, 4.0f)) * 1.414);

        StringBuilder bookDirBuilder = new StringBuilder().append(MainApp.filesDirPath);
        bookDirBuilder.append("/book");
        bookDir = StringHelper.appendIntAndString(bookDirBuilder, MainApp.session.bookId, "/img/");
        File bookDirFile = new File(bookDir);
        // If the folder is missing and mkdirs fails, the method returns and no book list is
        // requested.
        if (!bookDirFile.exists() && !bookDirFile.mkdirs()) {
            return;
        }

        HttpRequestTask httpTask = new HttpRequestTask(mainActivity);

        // The map carries funcid 134 and marketid E plus the book and group values, and is signed
        // before mode and url are set.
        HashMap responseMap = StringHelper.twoPairMap("funcid", String.valueOf(134), "marketid", "E");
        StringHelper.putIntAndString(MainApp.session.bookId, responseMap, "bookid", "groupid", "1");
        httpTask.signRequest(responseMap);

        httpTask.mode = 1;
        httpTask.url = "https://app.example/v3/bookdata/bookinbook";

        // Runs on HttpRequestTask.cachedExecutor with no arguments; this method does not wait for
        // the reply.
        httpTask.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
    }

    @Override
    public final void onServerResponse(int mode, String errText, JSONArray result, String statusText) {
        // Any other mode or a null result is ignored.
        if (mode == 134 && result != null) {
            ArrayList<WordRecord> books = new ArrayList();
            for (int i = 0; i < result.length(); i++) {
                // Each row is an array of id, name, an unused field, imageUrl and coverUrl; absent
                // fields fall back to 0 or an empty string.
                JSONArray item = result.optJSONArray(i);
                int id = item.optInt(0, 0);
                String name = item.optString(1, "");
                item.optString(2, "");
                String imageUrl = item.optString(3, "");
                String coverUrl = item.optString(4, "");

                WordRecord book = new WordRecord();
                book.id = id;
                book.name = name;
                book.imageUrl = imageUrl;
                book.coverUrl = coverUrl;
                books.size();
                books.add(book);
            }
            // An empty result leaves the grid without an adapter and only shows a long toast.
            if (books.size() > 0) {
                UnitListAdapter adapter = new UnitListAdapter(this, getActivity(), books);
                bookGrid.setAdapter(adapter);
                bookGrid.setOnItemClickListener(new ItemClickDispatcher(9, this));
            } else {
                Toast.makeText(getActivity(), "内容整理中...", Toast.LENGTH_LONG).show();
            }
        }
    }

}
