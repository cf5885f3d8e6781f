/*
 * Lists the word videos of the session's current unit. onViewCreated returns to the unit screen
 * when no unit is selected. Otherwise it ensures the book's image directory exists, wires the back
 * control, and sends a signed request with funcid 117 and the unit id. onServerResponse turns a
 * status-117 reply into TextRecord entries bound through ContentAdapter, or shows a placeholder in
 * the title view when nothing arrives.
 */
package com.quaderel.gzyytbx.columns.wordvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.model.TextRecord;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.ContentAdapter;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class WordvideoList extends HostFragment {
    
    public TextView titleView;
    /**
     * Null until a status-117 reply with a non-null array arrives. Each such reply replaces the
     * list with a new one.
     */
    public ArrayList wordVideos;
    
    public ListView listView;
    public LayoutInflater inflater;
    /**
     * Built with StringHelper.appendIntAndString from the app files path, "/book", the session
     * book id and "/img/".
     */
    public String imageDir;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.title = "WordVideoList";
        return inflater.inflate(R.layout.fragment_wordvideolist, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UnitInfo currentUnit = MainApp.session.currentUnit;
        // Without a selected unit there is nothing to request, so the screen navigates away before
        // any view lookup or network call.
        if (currentUnit == null) {
            mainActivity.navController.navigate(R.id.id_wordvideounit);
            return;
        }
        mainActivity.setBarTitles("单词精讲", currentUnit.unitname);
        imageDir = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book"), MainApp.session.bookId, "/img/");
        
        File imageDirFile = new File(imageDir);
        // The directory is created only if absent. If creation fails, the method stops before the
        // list, the back control and the request are set up, leaving an empty screen.
        if (!imageDirFile.exists() && !imageDirFile.mkdirs()) {
            return;
        }
        this.listView = (ListView) this.rootView.findViewById(R.id.lvWords);
        this.titleView = (TextView) this.rootView.findViewById(R.id.tvTitle);
        this.titleView.setText(MainApp.session.currentUnit.unitname);
        this.rootView.findViewById(R.id.ivBack).setOnClickListener(new BackClickListener(this));
        HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
        // Status 117, the only one onServerResponse acts on, matches the funcid sent here.
        HashMap<String, String> params = StringHelper.singletonMap("funcid", String.valueOf(117));
        params.put("unitid", String.valueOf(MainApp.session.currentUnit._id));
        requestTask.signRequest(params);
        requestTask.mode = 1;
        requestTask.url = "https://server.example/v3/worddata/wordvideolist";
        String[] emptyArgs = new String[0];
        requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor, emptyArgs);
    }

    @Override
    public final void onServerResponse(int statusCode, String message, JSONArray response, String errorMessage) {
    if (statusCode == 117) {
        if (response != null) {
            // A null response skips rebuilding, so any list from an earlier reply stays. With no
            // earlier list, the placeholder text is shown.
            this.wordVideos = new ArrayList();
            for (int i = 0; i < response.length(); i++) {
                // Each entry is a positional array: 1 word, 2 html, 3 meaning, 4 phonetic, 5
                // example, 6 the video's file name, 7 its download link. Any missing field becomes "".
                JSONArray item = response.optJSONArray(i);
                TextRecord wordInfo = new TextRecord();

                item.optInt(0, 0);
                String wordName = item.optString(1, "");
                String wordHtml = item.optString(2, "");
                String meaning = item.optString(3, "");
                String phonetic = item.optString(4, "");
                String example = item.optString(5, "");
                String translation = item.optString(6, "");
                String audio = item.optString(7, "");

                // Both "\r\n" and "^" become <br>, then one left-to-right pass turns each
                // non-overlapping pair of breaks into one. Example: "a\r\n^b" becomes "a<br><br>b"
                // and then "a<br>b", while three breaks in a row become two, not one.
                wordHtml = wordHtml.replace("\r\n", "<br>").replace("^", "<br>").replace("<br><br>", "<br>");

                // The cleaned html goes into meaning and the plain meaning text into cnText. The
                // file name and link read into translation and audio go into videoName and
                // downloadUrl.
                wordInfo.title = wordName;
                wordInfo.meaning = wordHtml;
                wordInfo.cnText = meaning;
                wordInfo.prefix = phonetic;
                wordInfo.source = example;
                wordInfo.videoName = translation;
                wordInfo.downloadUrl = audio;

                this.wordVideos.add(wordInfo);
            }
        }
        // When the list is empty or missing, no adapter is set and the unit name in the title view
        // is replaced by the placeholder.
        if (this.wordVideos == null || this.wordVideos.size() <= 0) {
            this.titleView.setText("数据整理中...");
        } else {
            
            ContentAdapter adapter = new ContentAdapter(this, this.wordVideos, 2);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(new ItemClickDispatcher(7, this));
        }
    }
}
}
