/*
 * Builds the home screen from the current session: a grid of study functions, a rotating banner of
 * locally stored ad images, and a toolbar of shortcuts. onViewCreated fills the shared colour
 * table, looks up the views, requests the unit list when the session lacks one, builds the banner
 * and toolbar, and calls refreshFunctions to fill the grid. onServerResponse stores the unit list
 * returned for function id 100 in MainApp.session and rebuilds the grid. The banner advances
 * through a delayed task posted on bannerHandler, which onDestroyView removes so it does not fire
 * after the view is gone.
 */
package com.quaderel.gzyytbx.columns;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.PostedIndexTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.PagerIndicator;

import app.countdown.ItemAdapter;
import app.countdown.ClickListeners;
import app.model.IndexRecord;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;

public class HomeFragment extends HostFragment {
    public LayoutInflater inflater;
    /**
     * functionItems holds the PayItem entries of the function grid, rebuilt by refreshFunctions;
     * bannerViews holds one ImageView per banner page.
     */
    public ArrayList functionItems, bannerViews;
    public ItemAdapter functionAdapter;
    public Handler bannerHandler;
    /**
     * Kept so onDestroyView can remove exactly the task that was posted.
     */
    public PostedIndexTask bannerRunnable;
    public LinearLayout gamesLayout, wordBookLayout, toolbarLayout, dictionaryLayout, exerciseBookLayout, aiLayout, favoriteLayout, findVideoLayout;
    public RelativeLayout adsLayout;
    public ViewPager bannerPager;
    public PagerIndicator bannerIndicator;
    /**
     * Static, so every instance shares one table; its eleven slots are refilled from colour
     * resources in each onViewCreated.
     */
    public static final int[] itemColors = new int[11];

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        super.title = "HOME";
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // bannerHandler stays null when no banner image was found, which is the case this guard
        // covers.
        if (bannerHandler != null) {
            bannerHandler.removeCallbacks(bannerRunnable);
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Slots 0 to 10 take colorbgItem1 to colorbgItem11 in order.
        itemColors[0] = getResources().getColor(R.color.colorbgItem1);
        itemColors[1] = getResources().getColor(R.color.colorbgItem2);
        itemColors[2] = getResources().getColor(R.color.colorbgItem3);
        itemColors[3] = getResources().getColor(R.color.colorbgItem4);
        itemColors[4] = getResources().getColor(R.color.colorbgItem5);
        itemColors[5] = getResources().getColor(R.color.colorbgItem6);
        itemColors[6] = getResources().getColor(R.color.colorbgItem7);
        itemColors[7] = getResources().getColor(R.color.colorbgItem8);
        itemColors[8] = getResources().getColor(R.color.colorbgItem9);
        itemColors[9] = getResources().getColor(R.color.colorbgItem10);
        itemColors[10] = getResources().getColor(R.color.colorbgItem11);
        // The bar shows the session's book name and volume.
        mainActivity.setBarTitles(MainApp.session.bookName, MainApp.session.bookVolume);
        // The view lookups and grid setup run only when the host fragment has a root view.
        if (rootView != null) {
            toolbarLayout = rootView.findViewById(R.id.llToolbar);
            exerciseBookLayout = rootView.findViewById(R.id.llExerBook);
            gamesLayout = rootView.findViewById(R.id.llGames);
            wordBookLayout = rootView.findViewById(R.id.llWordBook);
            dictionaryLayout = rootView.findViewById(R.id.llDictionary);
            aiLayout = rootView.findViewById(R.id.llAI);
            favoriteLayout = rootView.findViewById(R.id.llFavorite);
            findVideoLayout = rootView.findViewById(R.id.llFindVideo);
            adsLayout = rootView.findViewById(R.id.rladvs);
            AutoRowHeightGridView gvFunctions = (AutoRowHeightGridView) rootView.findViewById(R.id.gvFunctions);
            // The list exists before the adapter and before refreshFunctions, which clears and
            // refills it.
            functionItems = new ArrayList();
            functionAdapter = new ItemAdapter(this, 1);
            gvFunctions.setAdapter(functionAdapter);
            gvFunctions.setOnItemClickListener(new ClickListeners(this, 5));
        }
        // The unit list is requested only when the session has none or an empty one; the reply
        // reaches onServerResponse with id 100.
        if (MainApp.session.unitList == null || MainApp.session.unitList.size() <= 0) {
            HttpRequestTask task = new HttpRequestTask(mainActivity);
            task.fetchAllUnit(String.valueOf(100));
        }
        // counter counts banner pages actually built and becomes the indicator's page count.
        int counter = 0;
        bannerViews = new ArrayList();
        if (MainApp.settings.indexRecords != null) {
            for (IndexRecord temp1 : MainApp.settings.indexRecords) {
                // Only records with priority above 100 whose image file exists under
                // filesDirPath/advs/ become pages. Example: records with priority 150, 80 and 200,
                // where the image for the 200 one is missing, give counter 1.
                if (temp1.priority > 100) {
                    String tempphotoname = MainApp.filesDirPath + "/advs/" + temp1.imageName;
                    File tempfile = new File(tempphotoname);
                    if (tempfile.exists()) {
                        counter++;
                        ImageView imageView = new ImageView(mainActivity);
                        // Each page fills the pager and stretches its image to the page size; a
                        // click goes to HomeItemClickListener with that record.
                        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setImageURI(Uri.fromFile(tempfile));
                        imageView.setOnClickListener(new HomeItemClickListener(this, temp1));
                        bannerViews.add(imageView);
                    }
                }
            }
        }
        // With at least one page the pager and indicator are set up and the first advance is
        // posted 5000 ms later; otherwise the whole ad area is hidden.
        if (counter > 0) {
            bannerPager = (ViewPager) rootView.findViewById(R.id.vpBanner);
            HomePagerAdapter pagerAdapter = new HomePagerAdapter(this);
            bannerPager.setAdapter(pagerAdapter);
            bannerPager.addOnPageChangeListener(new PagerPageListener(1, this));
            bannerPager.setCurrentItem(0);
            bannerIndicator = view.findViewById(R.id.piBanner);
            // The indicator draws one dot per page, 30 apart, and invalidate redraws it with these
            // values.
            bannerIndicator.pageCount = counter;
            bannerIndicator.dotSpacing = 30;
            bannerIndicator.invalidate();
            bannerHandler = new Handler();
            // The task is stored in bannerRunnable in the same statement that posts it, so
            // onDestroyView can cancel it.
            bannerHandler.postDelayed(bannerRunnable = new PostedIndexTask(counter,2, this), 5000);
        } else {
            adsLayout.setVisibility(View.GONE);
        }
        // Called here so the grid and select-book button match the session now; onServerResponse
        // calls it again once units arrive.
        refreshFunctions();
        // The toolbar appears only when the session has books. Inside it, the exercise shortcut
        // depends on exerciseCount, both the games and word book shortcuts depend on wordCount,
        // and the favourite videos and video search on videoCount.
        if (MainApp.session.bookCount > 0) {
            if (MainApp.session.exerciseCount > 0) {
                exerciseBookLayout.setOnClickListener(new ExerbookClickListener(this));
            } else {
                exerciseBookLayout.setVisibility(View.GONE);
            }
            if (MainApp.session.wordCount > 0) {
                // Visibility is set in both branches, so these shortcuts follow the current
                // wordCount whatever their layout default is.
                gamesLayout.setVisibility(View.VISIBLE);
                gamesLayout.setOnClickListener(new GameHomeClickListener(this));
            } else {
                gamesLayout.setVisibility(View.GONE);
            }
            if (MainApp.session.wordCount > 0) {
                wordBookLayout.setVisibility(View.VISIBLE);
                wordBookLayout.setOnClickListener(new WordBookClickListener(this));
            } else {
                wordBookLayout.setVisibility(View.GONE);
            }
            if (MainApp.session.videoCount > 0) {
                favoriteLayout.setOnClickListener(new VideoBookClickListener(this, R.id.id_favoritelist));
                findVideoLayout.setOnClickListener(new VideoBookClickListener(this, R.id.id_findvideo));
            } else {
                favoriteLayout.setVisibility(View.GONE);
                findVideoLayout.setVisibility(View.GONE);
            }
            // Dictionary and AI shortcuts need no count and are wired whenever the toolbar shows.
            dictionaryLayout.setOnClickListener(new DictionaryClickListener(this));
            aiLayout.setOnClickListener(new NavigateTranslateListener(this));
            toolbarLayout.setVisibility(View.VISIBLE);
        } else {
            toolbarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onServerResponse(int function_id, String message, JSONArray jaData, String internal_tag){
        // A reply with another id or without data leaves the session untouched.
        if (function_id == 100 && jaData != null) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic ArrayList<BookInfo.UnitInfo> type
            // so Gson builds UnitInfo elements.
            MainApp.session.unitList = gson.fromJson(jaData.toString(), new TypeToken<ArrayList<BookInfo.UnitInfo>>() {
            }.getType());
            refreshFunctions();
        }
    }



    /**
     * Rebuilds the function grid from the session's content counts, appending one PayItem per
     * available feature in a fixed order and then notifying the adapter. Each item's description
     * comes from the "WSGZYYTBXFiles" preferences under "ItemStudied" plus the index the item is
     * about to take, with a default text when absent. It also toggles the select-book button, and
     * it can be called repeatedly because the list is cleared first.
     */
    public final void refreshFunctions(){
        Button btgoselectbook = (Button) rootView.findViewById(R.id.btGoSelectBook);
        // The select-book button shows only when this session has no book but a user is signed in
        // (user id above 0).
        if (MainApp.session.bookCount == 0 && MainApp.settings.userId > 0) {
            btgoselectbook.setVisibility(View.VISIBLE);
            btgoselectbook.setOnClickListener(new SelectBookClickListener(this));
        } else {
            btgoselectbook.setVisibility(View.GONE);
        }
        // Clearing first lets repeated calls replace entries rather than append to them.
        functionItems.clear();
        functionItems.trimToSize();
        SharedPreferences preferences = mainActivity.getApplicationContext().getSharedPreferences("WSGZYYTBXFiles", Context.MODE_PRIVATE);
        PayItem temp;
        if (MainApp.session.wordCount > 0){
            temp = new PayItem();
            temp.title = "单词学习";
            // The key uses the item's upcoming position: with wordCount 0 and textbookCount 3 the
            // textbook item is first and reads "ItemStudied0"; with words available it is second
            // and reads "ItemStudied1".
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            // sortOrder carries an R.id value and bookId a drawable resource for each item.
            temp.sortOrder = R.id.id_wordunit;
            temp.bookId = R.drawable.iconstudy;
            functionItems.add(temp);
        }
        if (MainApp.session.textbookCount > 0){
            temp = new PayItem();
            temp.title = "课文详解";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_textbookunit;
            temp.bookId = R.drawable.icontextbook;
            functionItems.add(temp);
        }
        if (MainApp.session.exerciseCount > 0){
            temp = new PayItem();
            temp.title = "同步测验";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_exerciseunit;
            temp.bookId = R.drawable.icontest;
            functionItems.add(temp);
        }
        // Dictation appears when either words or dictation content exists.
        if (MainApp.session.wordCount > 0 || MainApp.session.dictationCount > 0){
            temp = new PayItem();
            temp.title = "听写助手";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_dictationunit;
            temp.bookId = R.drawable.icondictation;
            functionItems.add(temp);
        }
        // From here the checks use != 0, so any nonzero count, negative included, adds the item.
        if (MainApp.session.spokenCount != 0){
            temp = new PayItem();
            temp.title = "口语指导";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_spokenunit;
            temp.bookId = R.drawable.iconspoken;
            functionItems.add(temp);
        }
        // Video learning needs videos or songs; videoCount alone also adds the separate
        // synchronised video item further down, giving two entries.
        if (MainApp.session.videoCount != 0 || MainApp.session.songCount != 0){
            temp = new PayItem();
            temp.title = "视频学习";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_songunit;
            temp.bookId = R.drawable.iconlistenning;
            functionItems.add(temp);
        }
        if (MainApp.session.listeningCount != 0){
            temp = new PayItem();
            temp.title = "听力练习";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_listeningunit;
            temp.bookId = R.drawable.iconvideo;
            functionItems.add(temp);

        }
        if (MainApp.session.notesCount != 0){
            temp = new PayItem();
            temp.title = "学霸笔记";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_notesunit;
            temp.bookId = R.drawable.iconnotes;
            functionItems.add(temp);

        }
        if (MainApp.session.dianduCount != 0){
            temp = new PayItem();
            temp.title = "课文点读";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_dianduunit;
            temp.bookId = R.drawable.icondiandu;
            functionItems.add(temp);
        }
        if (MainApp.session.huibenCount != 0){
            temp = new PayItem();
            temp.title = "绘本故事";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_huibenhome;
            temp.bookId = R.drawable.iconhuiben;
            functionItems.add(temp);
        }
        if (MainApp.session.videoCount != 0){
            temp = new PayItem();
            temp.title = "同步视频";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_videounit;
            temp.bookId = R.drawable.iconvideounit;
            functionItems.add(temp);
        }
        if (MainApp.session.rhymeCount != 0){
            temp = new PayItem();
            temp.title = "经典童谣";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_rhymehome;
            temp.bookId = R.drawable.iconrhyme;
            functionItems.add(temp);
        }
        if (MainApp.session.patternCount != 0){
            temp = new PayItem();
            temp.title = "重点句型";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_patternunit;
            temp.bookId = R.drawable.iconpattern;
            functionItems.add(temp);
        }
        if (MainApp.session.classCount != 0){
            temp = new PayItem();
            temp.title = "干货课堂";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_classunit;
            temp.bookId = R.drawable.iconclass;
            functionItems.add(temp);
        }
        if (MainApp.session.pinduCount != 0){
            temp = new PayItem();
            temp.title = "自然拼读";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_pinduhome;
            temp.bookId = R.drawable.iconpindu;
            functionItems.add(temp);
        }
        if (MainApp.session.phoneticCount != 0){
            temp = new PayItem();
            temp.title = "国际音标";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_phonetichome;
            temp.bookId = R.drawable.iconphonetic;
            functionItems.add(temp);
        }
        if (MainApp.session.letterCount != 0){
            temp = new PayItem();
            temp.title = "趣学字母";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_letterunit;
            temp.bookId = R.drawable.iconletter;
            functionItems.add(temp);
        }
        if (MainApp.session.inductionCount != 0){
            temp = new PayItem();
            temp.title = "字母入门";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_letterinduction;
            temp.bookId = R.drawable.iconinduction;
            functionItems.add(temp);
        }
        if (MainApp.session.wordvideoCount != 0){
            temp = new PayItem();
            temp.title = "单词精讲";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_wordvideounit;
            temp.bookId = R.drawable.iconwordvideo;
            functionItems.add(temp);
        }
        MainApp.sessionFlag = true;
        // Word content thus adds three entries: word study first, dictation, and this one last.
        if (MainApp.session.wordCount > 0){
            temp = new PayItem();
            temp.title = "爱背单词";
            temp.description = preferences.getString("ItemStudied" + functionItems.size(), "您还没开始学习。");
            temp.sortOrder = R.id.id_abdcunit;
            temp.bookId = R.drawable.iconabdc;
            functionItems.add(temp);
        }
        // When the rebuild leaves the list empty, the adapter is not notified.
        if (functionItems.size() > 0) {
            functionAdapter.notifyDataSetChanged();
        }
    }
}
