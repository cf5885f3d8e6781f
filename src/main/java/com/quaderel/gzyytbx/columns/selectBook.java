/*
 * Fragment for choosing a textbook. On view creation it ensures the app data folder exists,
 * requests the category list (task 61), attaches the grid adapter and click listener, and sets the
 * column count and width. The task-61 reply becomes one tab per category, and a tab containing
 * "高中" is pre-selected. Tab taps send task-62 requests, and their replies refill bookList for the
 * grid only when the reply's nonce matches pendingBookName.
 */
package com.quaderel.gzyytbx.columns;

import app.text.StringHelper;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.countdown.ItemAdapter;

import com.google.android.material.tabs.TabLayout;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class selectBook extends HostFragment {
    public TabLayout titleTabs;
    public LinearLayout baseLayout;
    public ItemAdapter bookAdapter;
    public int columnWidth;
    /**
     * Holds BookItem groups, each with a category title and its entry names, built from the
     * task-61 reply.
     */
    public ArrayList categories;
    public LayoutInflater inflater;
    public int spanCount;
    /**
     * Holds ProductInfo rows from the latest accepted task-62 reply; the grid adapter is notified
     * after each refill.
     */
    public ArrayList bookList;
    public String appDataPath;
    /**
     * Holds the nonce of the newest book-list request, set by the tab click handler.
     */
    public String pendingBookName;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.title="SelectBook";
        return inflater.inflate(R.layout.fragment_selectbook, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mainActivity.setBarTitles(MainApp.session.bookName, "选择课本");

        baseLayout = rootView.findViewById(R.id.llBase);
        titleTabs = rootView.findViewById(R.id.tlTitle);
        GridView bookByGradeView = rootView.findViewById(R.id.gvBooks);
        titleTabs.addOnTabSelectedListener(new com.google.android.material.tabs.TabSwitchListener(3, this));

        //计算自动宽度
        Paint p = new Paint();
        p.setTextSize(14.0f * mainActivity.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        p.getFontMetrics();



        appDataPath = StringHelper.appendTwo(new StringBuilder(), MainApp.filesDirPath, "/app/");
        File appdata = new File(appDataPath);
        // If the folder cannot be created, setup stops here. The category request, adapter, item
        // listener and column setup are then all skipped.
        if (!appdata.exists()) {
            boolean creadeOk = appdata.mkdirs();
            if (!creadeOk) return;
        }

        categories = new ArrayList();
        HttpRequestTask httpRequest = new HttpRequestTask(mainActivity);
        HashMap<String, String> params = new HashMap<>();
        params.put("funcid", String.valueOf(61));
        params.put("marketid", "E");
        httpRequest.signRequest(params);
        httpRequest.mode = 1;
        httpRequest.url = "https://app.bookserver.example/v3/bookdata/getbooktype";
        httpRequest.executeOnExecutor(HttpRequestTask.cachedExecutor);

        bookList=new ArrayList();
        bookByGradeView.setAdapter(bookAdapter = new ItemAdapter(this, 2));

        bookByGradeView.setOnItemClickListener(new androidx.appcompat.app.BookItemClickListener(this));

        //计算自动宽度
        int columns;
        // Tablets use 4 columns and phones 3. For example, on a phone 1080 px wide at density 3:
        // (1080 − 48) / 3 − 12 = 332, and 332 × 1.414 ≈ 469 px.
        if (BitmapUtils.isTablet(MainApp.instance)) {
            columns = 4;
            spanCount = 2;
        } else {
            columns = 3;
            spanCount = 3;
        }
        //（屏幕宽-16dp边距）/列数-4dp间隔，再乘1.414
        columnWidth = (int) (((MainApp.screenWidth
                - BitmapUtils.dpToPx(MainApp.instance, 16.0f)) / columns
                - BitmapUtils.dpToPx(MainApp.instance, 4.0f)) * 1.414);
        bookByGradeView.setNumColumns(columns);
    }

    @Override
    public final void onServerResponse(int taskId,String nonce, JSONArray result, String text){
        // Each row is [type, name]. Consecutive rows with the same type share one BookItem, so a
        // type that reappears after another starts a new group and a new tab.
        if(taskId==61){
            categories.clear();
            BookItem currentSlot = null;
            if(result!=null){
                String lastType="";
                for (int i = 0; i < result.length(); i++) {
                    JSONArray jsonObject = result.optJSONArray(i);
                    String bookType = jsonObject.optString( 0, "");
                    String itemName = jsonObject.optString( 1, "");

                    // Rows with an empty type are skipped before any grouping, so currentSlot is
                    // always set before the first entry is added.
                    if (bookType.length()<=0) continue;
                    if(!bookType.equals(lastType)){
                        lastType=bookType;
                        currentSlot=new BookItem();
                        currentSlot.entries=new ArrayList();
                        currentSlot.title=bookType;
                        categories.add(currentSlot);
                    }
                    currentSlot.entries.add(itemName);
                }

            }
            //为每个分类添加标签页
            if(categories!=null) {
                TabLayout.Tab highSchoolTab = null;
                for(Object data:categories){
                    BookItem item=(BookItem)data;
                    TabLayout.Tab tab = titleTabs.newTab();
                    tab.setText(item.title);
                    tab.setTag(item);
                    titleTabs.addTab(tab);

                    // If several titles contain "高中", the last one is selected. Selecting a tab
                    // fires the tab listener.
                    if(item.title.contains("高中")){
                        highSchoolTab=tab;
                    }
                }
                if(highSchoolTab!=null) {
                    highSchoolTab.select();//初始化选择高中版本
                }
            }
        }else if(taskId==62){
            //这里识别唯一标识符
            if(pendingBookName.equals(nonce)) {
                bookList.clear();
                bookList.trimToSize();
                //展示列表
                if(result!=null){
                    for (int i = 0; i < result.length(); i++) {
                        final ProductInfo info = new ProductInfo();
                        info.count=0;
                        info.author="";
                        info.label="";
                        info.title="";
                        info.publisher="";
                        info.description="";
                        info.price=-1;
                        // The column order is count, author, label, title, publisher, description,
                        // price. Missing columns give 0, an empty string or −1.
                        JSONArray jsonObject = result.optJSONArray(i);
                        info.count = jsonObject.optInt( 0,0);
                        info.author = jsonObject.optString( 1, "");
                        info.label = jsonObject.optString( 2, "");
                        info.title = jsonObject.optString( 3, "");
                        info.publisher = jsonObject.optString( 4, "");
                        info.description = jsonObject.optString( 5, "");
                        info.price = jsonObject.optInt( 6,-1);
                        bookList.add(info);
                    }
                }
                // The adapter is notified even when result is null, so the grid then shows an
                // empty list.
                bookAdapter.notifyDataSetChanged();
            }
        }
    }

}
