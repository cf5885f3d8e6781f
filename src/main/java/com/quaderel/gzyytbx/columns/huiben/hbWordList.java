/*
 * Shows the word list for the current book and sends the user from it to other screens through the
 * back button and two buttons. When no words are held, onViewCreated sends the same request as the
 * picture-book screen, with "wd" as the third argument. onServerResponse then turns each row into
 * an ImageRecord, strips markup from its meaning, and attaches a MultiTypeAdapter. If the fragment
 * keeps a non-empty list and its view is rebuilt, the adapter is attached again without a request.
 */
package com.quaderel.gzyytbx.columns.huiben;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.ArrayList;

import app.reading.ui.WordListGameClickListener;
import app.reading.ui.WordListMainClickListener;
import app.reading.ui.WordListStartClickListener;
import app.list.adapter.MultiTypeAdapter;
import app.model.ImageRecord;

import org.json.JSONArray;

import app.data.GameState;

public class hbWordList extends HostFragment {

    public ListView wordListView;
    /**
     * Holds ImageRecord items in server order. It outlives the view, so it decides whether
     * onViewCreated sends a request.
     */
    public ArrayList words;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = "HBWordlist";
        View rootView = inflater.inflate(R.layout.fragment_hbword_list, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(GameState.bookName, "绘本单词");

        wordListView = rootView.findViewById(R.id.lvWordlist);
        TextView titleView = rootView.findViewById(R.id.tvTitle);
        Button btnStart = rootView.findViewById(R.id.btPlay);
        Button btnGame = rootView.findViewById(R.id.btStudy);
        titleView.setText("单词趣背");
        rootView.findViewById(R.id.ivBack).setOnClickListener(new WordListMainClickListener(hbWordList.this));
        btnGame.setOnClickListener(new WordListStartClickListener(hbWordList.this));
        btnStart.setOnClickListener(new WordListGameClickListener(hbWordList.this));

        // An empty list is fetched again as well, so a screen that got no words retries each time
        // its view is built.
        if (words == null || words.size() == 0)
            new HttpRequestTask(mainActivity).fetchHbWords(String.valueOf(135), String.valueOf(GameState.bookId), "wd"); // 调用API, 获取绘本数据
        else {
            MultiTypeAdapter adapter = new MultiTypeAdapter(mainActivity, words, 3);
            wordListView.setAdapter(adapter);
            wordListView.setOnItemClickListener(new ItemClickDispatcher(10, hbWordList.this));
        }
    }

    @Override
    public final void onServerResponse(int task, String result, JSONArray array, String message) {
        // Only task 135, the value passed as the first argument to fetchHbWords, is handled; other
        // tasks are ignored.
        if (task == 135) {
            if (array != null) {
                // Replaced on each response, so repeated responses do not duplicate words.
                words = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    // Column layout: 0 id, 2 lessonId, 4 word, 5 meaning, 6 phonetic, 7
                    // replacement, 8 example, 11 audio, 12 image. Missing columns give 0 or "".
                    JSONArray fields = array.optJSONArray(i);
                    int id = fields.optInt(0, 0);
                    int seq = fields.optInt(1, 0);
                    int lessonId = fields.optInt(2, 0);
                    String name = fields.optString(4, "");
                    String meaning = fields.optString(5, "");
                    String phonetic = fields.optString(6, "");
                    String replacement = fields.optString(7, "");
                    String example = fields.optString(8, "");
                    String audio = fields.optString(11, "");
                    String image = fields.optString(12, "");
                    // The order matters: "#" is removed first, then "<br>" becomes two spaces,
                    // then italic tags are removed. For example, "run#<br>to go<i>fast</i>"
                    // becomes "run  to gofast".
                    meaning = meaning.replace("#", "");
                    meaning = meaning.replace("<br>", "  ");
                    meaning = meaning.replace("<i>", "");
                    meaning = meaning.replace("</i>", "");
                    ImageRecord item = new ImageRecord();
                    // index holds the lesson id from column 2, not the word's position in the
                    // list.
                    item.index = lessonId;
                    item.word = name;
                    item.meaning = meaning;
                    item.phonetic = phonetic;
                    item.example = example;
                    item.replacement = replacement;
                    item.id = id;
                    // The cached files are named after the last part of their URLs.
                    item.imageUrl = image;
                    // A URL with no slash gives lastIndexOf -1, so the whole string is kept. An
                    // empty URL gives an empty name.
                    item.imageName = image.substring(image.lastIndexOf('/') + 1);
                    item.audioUrl = audio;
                    item.fileName = audio.substring(audio.lastIndexOf('/') + 1);
                    int count = words.size();
                    words.add(item);
                }

                // An array with no rows and a null array lead to two different toasts, and neither
                // one attaches an adapter.
                if (words.size() > 0) {
                    MultiTypeAdapter adapter = new MultiTypeAdapter(mainActivity, words, 3);
                    wordListView.setAdapter(adapter);
                    wordListView.setOnItemClickListener(new ItemClickDispatcher(10, hbWordList.this));
                } else
                    Toast.makeText(mainActivity, "内容整理中...", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(mainActivity, "未获取到单词！", Toast.LENGTH_SHORT).show();
        }
    }
}
