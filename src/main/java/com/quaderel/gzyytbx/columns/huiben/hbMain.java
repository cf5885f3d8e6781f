/*
 * Shows the current book's picture-book pages in a ViewPager, one page per record returned by the
 * server. The first time the view is built, pages and pageViews are still null, so it creates the
 * image and recording folders and sends a request. onServerResponse then turns each row into a
 * GroupRecord holding its sentence ProfileRecords, inflates one page view per record, and attaches
 * the pager. If the fragment keeps its lists and its view is built again, onViewCreated reuses the
 * lists and reopens GameState.lastPage. onDestroyView saves that page and stops its record's
 * players.
 */
package com.quaderel.gzyytbx.columns.huiben;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.PagerPageListener;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.util.ArrayList;

import app.reading.ui.HuibenPagerAdapter;
import app.reading.ui.MainHomeClick;
import app.reading.ui.MainWordListClickListener;
import app.model.GroupRecord;
import app.model.ProfileRecord;
import app.text.StringHelper;

import org.json.JSONArray;

import app.data.GameState;

public class hbMain extends HostFragment {

    public TextView titleView;
    public ViewPager viewPager;
    /**
     * Both lists are filled together, so index i in each refers to the same page, and each view in
     * pageViews carries its GroupRecord as its tag.
     */
    public ArrayList pages, pageViews;
    public String imagePath, recordPath;
    /**
     * Index into pages. onDestroyView range-checks it before use and copies it to
     * GameState.lastPage, so a rebuilt view can return to the same page.
     */
    public int currentPage;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        title = "HBMain";
        View rootView = inflater.inflate(R.layout.fragment_hbmain, container, false);
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // This is saved before the range check, so an out-of-range value can be stored; the
        // restore path clamps only negatives, through Math.max.
        GameState.lastPage = currentPage;
        // pages is null until a response arrives, and it may be empty, so the index is checked
        // before the cast.
        if (currentPage >= 0 && pages != null && currentPage < pages.size()) {
            GroupRecord record = (GroupRecord) pages.get(currentPage);
            if (record != null) {
                // Marks the page as stopped; the flag starts as false when records are built.
                record.stopped = true;
                if (record.adapter != null)
                    record.adapter.releasePlayers();
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles("绘本故事",GameState.bookName);

        titleView = (TextView) rootView.findViewById(R.id.tvTitle);
        viewPager = (ViewPager) rootView.findViewById(R.id.vpHBMain);
        rootView.findViewById(R.id.ivBack).setOnClickListener(new MainHomeClick(this));
        rootView.findViewById(R.id.llMenu).setOnClickListener(new MainWordListClickListener(this));

        // Null lists mean no data has been loaded yet, so a request is made; otherwise the kept
        // lists are reused without a network call. If the kept list is empty, nothing is attached.
        if (pages == null || pageViews == null) {
            /*指定存放绘本图片和录音记录的目录*/
            imagePath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book").append(MainApp.session.bookId).append("/"), GameState.bookId, "/img/");
            File dir = new File(imagePath);
            // If a folder is missing and cannot be created, the method returns before any request,
            // so pages stays null and the next view creation tries again.
            if (!dir.exists() && !dir.mkdirs())
                return;

            recordPath = StringHelper.appendIntAndString(new StringBuilder().append(MainApp.filesDirPath).append("/book").append(MainApp.session.bookId).append("/"), GameState.bookId, "/hbrecord/");
            dir = new File(recordPath);
            if (!dir.exists() && !dir.mkdirs())
                return;
            // Only a response whose task equals 135, the first argument here, is handled in
            // onServerResponse.
            new HttpRequestTask(mainActivity).fetchHbWords(String.valueOf(135), String.valueOf(GameState.bookId), "hb"); // 调用API, 获取绘本数据
        }else if (pages.size() > 0) {
            String title = ((GroupRecord) pages.get(0)).name + "/" + pages.size();
            titleView.setText(title);
            HuibenPagerAdapter pagerAdapter = new HuibenPagerAdapter(this, pageViews);
            viewPager.setAdapter(pagerAdapter);
            PagerPageListener listener = new PagerPageListener(2, hbMain.this);
            viewPager.addOnPageChangeListener(listener); // set OnPageChangeListener
            // A saved value of -1 becomes 0. onPageSelected is called directly because adding a
            // listener to a ViewPager does not report the page already shown.
            currentPage = Math.max(GameState.lastPage,0);
            listener.onPageSelected(currentPage);
            // View.post queues the runnable on the UI thread, so it runs after this method
            // returns.
            viewPager.post(new VideoTaskRunnable(11, this));
        }
    }

    @Override
    public final void onServerResponse(int task, String result, JSONArray array, String message) {
        if (task == 135) {
            if (array != null) {
                // Each handled response replaces both lists rather than adding to them.
                pages = new ArrayList<>();
                pageViews = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    // Column layout: 0 id, 1 seq, 2 groupId, 3 no, 4 name, 5 phonics, 8 image, 9
                    // content, 10 and 13 audio lists. Missing columns give 0 or "".
                    JSONArray fields = array.optJSONArray(i);
                    int id = fields.optInt(0, 0);
                    int seq = fields.optInt(1, 0);
                    int groupId = fields.optInt(2, 0);
                    String no = fields.optString(3, "");
                    String name = fields.optString(4, "");
                    String phonics = fields.optString(5, "");
                    String image = fields.optString(8, "");
                    String content = fields.optString(9, "");
                    String peilyin = fields.optString(10, "");
                    String tag = fields.optString(12, "");
                    String peilyins = fields.optString(13, "");

                    GroupRecord group = new GroupRecord();
                    group.stopped = false;
                    String.valueOf(id);
                    String.valueOf(seq);
                    String.valueOf(groupId);
                    group.name = name;
                    group.imageUrl = image;
                    // The cached image is named after the last part of its URL.
                    group.imageName = image.substring(image.lastIndexOf('/') + 1);
                    group.tag = tag;

                    // 解析课文文本并保存至列表
                    ArrayList aiArray = new ArrayList();
                    // Each CRLF-separated line of content becomes one sentence, and sentence s
                    // takes element s of each "##"-separated audio list. An audio entry is used
                    // only if it exists and is longer than 3 characters. For example,
                    // "a/x.mp3####a/y.mp3" splits into three entries, and the empty middle one
                    // leaves sentence 1 with "".
                    String[] sentences = content.split("\r\n");
                    String[] audios = peilyin.split("##");
                    String[] audiofys = peilyins.split("##");
                    for (int s = 0; s < sentences.length; s++) {
                        String content_text = sentences[s];
                        String content_audio = "";
                        String content_audiofy = "";
                        if (s < audios.length && audios[s].length() > 3)
                            content_audio = audios[s];
                        if (s < audiofys.length && audiofys[s].length() > 3)
                            content_audiofy = audiofys[s];
                        String content_meaning = "";
                        // Only the first "##" splits a line, so "Hello##greeting" gives the text
                        // "Hello" and the meaning "greeting".
                        int pos = content_text.indexOf("##");
                        if (pos >= 0) {
                            content_meaning = content_text.substring(pos + 2);
                            content_text = content_text.substring(0, pos);
                        }

                        ProfileRecord ai = new ProfileRecord();
                        ai.text = content_text;
                        ai.meaning = content_meaning;
                        ai.audioUrl = content_audio;
                        ai.altAudioUrl = content_audiofy;
                        // An empty audio URL gives an empty fileName.
                        ai.fileName = content_audio.substring(content_audio.lastIndexOf('/') + 1);
                        ai.state = 0;
                        ai.selected = false;
                        ai.checked = false;
                        ai.visible = false;
                        ai.locked = false;
                        aiArray.add(ai);
                    }
                    group.items = aiArray;
                    pages.add(group);

                    // The view is inflated with no parent and tagged with its record, so the pager
                    // adapter receives views that already carry their data.
                    View view = (View) this.getLayoutInflater().inflate(R.layout.item_hbpage, null);
                    view.setTag(group);
                    pageViews.add(view);
                }

                // This follows the same setup as the restore branch in onViewCreated but always
                // opens page 0.
                if (pages.size() > 0) {
                    String title = ((GroupRecord) pages.get(0)).name + "/" + pages.size();
                    titleView.setText(title);
                    HuibenPagerAdapter pagerAdapter = new HuibenPagerAdapter(this, pageViews);
                    viewPager.setAdapter(pagerAdapter);
                    PagerPageListener pagerListener = new PagerPageListener(2, hbMain.this);
                    viewPager.addOnPageChangeListener(pagerListener); // set OnPageChangeListener
                    pagerListener.onPageSelected(0);
                    GroupRecord page = (GroupRecord) pages.get(0);
                    // The record's adapter is assigned outside this method, so it is checked for
                    // null before the first sentence is played.
                    if (page != null && page.adapter != null) {
                        page.adapter.playWord();
                    }
                } else
                    Toast.makeText(mainActivity, "内容整理中...", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
