/*
 * Fragment screen that lists the word games for the current book and game mode. onViewCreated
 * shows a centered waiting popup, sends a signed request carrying the book id and game type, and
 * wires an ItemAdapter grid to gameItems. The response callback for code 122 then fills gameItems
 * with ScoreRecord rows, fills the streak summary panel, refreshes the adapter and dismisses the
 * popup. The popup is shared with onDestroyView, so whichever of the two runs first dismisses it
 * and nulls the field for the other.
 */
package com.quaderel.gzyytbx.columns.games;

import app.text.StringHelper;

import app.countdown.ItemAdapter;
import app.countdown.GameStartListener;
import app.countdown.ClickListeners;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.AutoRowHeightGridView;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

import app.model.ScoreRecord;

public class gameUnit extends HostFragment {

    /**
     * Raw list of ScoreRecord entries backing the grid adapter; each record's index field equals
     * its position in this list.
     */
    public ArrayList gameItems;
    public LayoutInflater inflater;
    public LinearLayout continueLayout;
    public TextView continueCountView;
    public TextView continueRateView;
    public ItemAdapter adapter;



    @Override
    public final View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        title = "GameUnit";
        return inflater.inflate(R.layout.fragment_gameunit
                , container,false);
    }
    /**
     * Dismisses the waiting popup if the reply has not arrived yet, so the popup does not outlive
     * the fragment's view.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        if(popupWindow != null){
            popupWindow.dismiss();
            popupWindow =null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles(MainApp.session.bookName,"单词游戏");

        this.continueLayout = rootView.findViewById(R.id.llContinue);
        this.continueCountView = rootView.findViewById(R.id.tvContinueCount);
        this.continueRateView = rootView.findViewById(R.id.tvContinueRate);
        // Hidden until the reply supplies the streak numbers; INVISIBLE keeps its space in the
        // layout, so the grid does not shift when the panel appears.
        this.continueLayout.setVisibility(View.INVISIBLE);

        popupWindow = new PopupWindow();
        // -2 is WRAP_CONTENT, so the popup takes the size of the waiting layout; being focusable,
        // it takes input while shown.
        popupWindow.setHeight(-2);
        popupWindow.setWidth(-2);
        popupWindow.setFocusable(true);
        View contentView = View.inflate(getActivity(), R.layout.popwindow_waiting, null);
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(requireActivity()
                .getWindow().getDecorView(), Gravity.CENTER,0,0);

        // Created fresh before the request is sent, so the response callback appends to an empty
        // list for this view.
        gameItems = new ArrayList();
        HttpRequestTask requestTask = new HttpRequestTask(mainActivity);
        String func = String.valueOf(122);
        String marketid = "E";
        String gameType = String.valueOf(MainApp.session.gameMode);
        // The map holds funcid, marketid, bookid and gametype; signRequest runs only after every
        // parameter is in it.
        HashMap parameters = StringHelper.twoPairMap("funcid",func
                ,"marketid",marketid);
        StringHelper.putIntAndString(MainApp.session.bookId,parameters
                ,"bookid","gametype",gameType);
        requestTask.signRequest(parameters);
        requestTask.mode = 1;
        requestTask.url = "https://app.example/v3/game/gameunit";
        requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);

        {
            AutoRowHeightGridView gameSelectView = rootView.findViewById(R.id.gvGameUnit);
            // The adapter is kept in a field because onServerResponse calls notifyDataSetChanged
            // on it after filling gameItems.
            gameSelectView.setAdapter(adapter = new ItemAdapter(this,0));
            gameSelectView.setOnItemClickListener(new ClickListeners(this,0));
            // Integer division drops any partial column. For example, if MainApp.screenWidth is
            // 1080 and 78dp converts to 234 px, the grid gets 4 columns.
            int width = MainApp.screenWidth / BitmapUtils.dpToPx(mainActivity,78f);
            gameSelectView.setNumColumns(width);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onServerResponse(int t, String msg, JSONArray recode, String playload){
        // Only the reply for function 122, the one requested in onViewCreated, is handled; other
        // codes are ignored.
        if(t == 122) {
            int continueCount = 0;
            int continueRate = 0;
            if (recode != null) {
                for (int i = 0; i < recode.length(); i++) {
                    JSONArray array = recode.optJSONArray(i);
                    // Each row is an array of id, type, name, rate and time; missing fields fall
                    // back to -1, 0, an empty string, 0 and 0.
                    int id = array.optInt(0, -1);
                    int type = array.optInt(1, 0);
                    String name = array.optString(2, "");
                    int rate = array.optInt(3, 0);
                    int time = array.optInt(4, 0);
                    // type 0 carries the streak summary instead of a playable item
                    if(type == 0) {
                        continueCount = time;
                        continueRate = rate;
                    }else {
                        ScoreRecord record = new ScoreRecord();
                        record.name = name;
                        // A rate of 0 shows "--"; otherwise integer division by 100 is used, e.g.
                        // 8550 gives "85%".
                        if(rate == 0) {
                            record.rateText = "--";
                        }else {
                            record.rateText = rate/100 +"%";
                        }
                        if(time == 0){
                            record.timeText = "--";
                        }else {
                            // Minutes come from time/60 and the remainder from time%60 with no
                            // zero padding, e.g. 125 gives 2'5"; a time of 0 shows "--".
                            record.timeText = time / 60 + "'"
                                    + time % 60 + "\"";
                        }
                        record.id = id;
                        record.type = type;
                        // Taken before the add, so index equals the record's position; type 0 rows
                        // are skipped and use up no index.
                        record.index = gameItems.size();
                        gameItems.add(record);
                    }
                }
            }
            adapter.notifyDataSetChanged();

            // Shown even when recode is null, in which case the count and rate stay 0.
            this.continueLayout.setVisibility(View.VISIBLE);
            String continueText = "已连过"+continueCount+"关";
            this.continueCountView.setText(continueText);
            String rateText = "总正确率" + continueRate/100 +"%";
            this.continueRateView.setText(rateText);
            FrameLayout continueFrameLayout = rootView.findViewById(R.id.flContinueTitle);
            // The lock drawable is laid over the streak title unless the book is purchased or ads
            // are disabled; the click listener is attached either way.
            if(MainApp.session.purchased || MainApp.adsDisabled) {
                continueFrameLayout.setForeground(null);
            }else{
                continueFrameLayout.setForeground(getResources().getDrawable(R.drawable.ic_locked));
            }
            this.continueLayout.setOnClickListener(new GameStartListener(this));

            // The popup is dismissed only after all views are filled.
            if(popupWindow != null){
                popupWindow.dismiss();
                popupWindow =null;
            }
        }

    }



}
