/*
 * onViewCreated builds the question list from GameState.items. showItem then turns one question
 * into FlagRecord rows for a UnitListAdapter, and routes item clicks through ItemClickDispatcher
 * with code 19. The continue and play buttons get listeners that receive this fragment. The player
 * field is released when the view is destroyed. When the shared data is empty, a toast is shown
 * and the app navigates to id_phoneticfollow.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import app.adapter.UnitListAdapter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.ArrayList;

import app.phonetic.listeners.ExerciseNextClickListener;
import app.phonetic.listeners.ExercisePlayClickListener;

import app.model.ExerciseRecord;
import app.model.FlagRecord;
import app.model.PhoneticItem;

import app.data.GameState;

/**
 * Shows the type 4 questions of the first unit in GameState.items one at a time, as a list of
 * options to pick from.
 */
public class PhoneticExercise extends HostFragment {

    /**
     * Position in items of the question now on screen.
     */
    public int currentIndex = 0;

    /**
     * Refers to the same list as GameState.items. Only element 0 is read.
     */
    public ArrayList columnData;

    public Button continueButton;

    public ImageView playButton;

    public TextView questionView;

    public ListView listView;

    public UnitListAdapter adapter;

    /**
     * Holds only the type 4 records, in their original order.
     */
    public ArrayList items;

    public ExerciseRecord currentItem;

    public MediaPlayer player;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PhoneticExercise";
        return inflater.inflate(R.layout.fragment_phoneticexercise, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The player is stopped only while it is playing, then released and set to null, so a
        // second destroy does nothing.
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    /**
     * Set only when the last question is shown. It is true when the unit also has a type 3 record,
     * which leaves the continue button text unchanged.
     */
    public boolean hasHomeAction = false;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        super.mainActivity.setBarTitles("国际音标", "练一练");

        continueButton = rootView.findViewById(R.id.continue_bt);
        listView = rootView.findViewById(R.id.lvSelectItems);
        questionView = rootView.findViewById(R.id.tvQuestion);
        playButton = rootView.findViewById(R.id.play_iv);
        continueButton.setOnClickListener(new ExerciseNextClickListener(this));
        playButton.setOnClickListener(new ExercisePlayClickListener(this));
        columnData = GameState.items;

        if (columnData != null && columnData.size() > 0) {

            // 过滤出“练一练”题目（类型 == 4）
            items = new ArrayList();
            if (((PhoneticItem) columnData.get(0)).records != null && ((PhoneticItem) columnData.get(0)).records.size() > 0) {
                for (int i = 0; i < ((PhoneticItem) columnData.get(0)).records.size(); i++) {
                    if (((ExerciseRecord) ((PhoneticItem) columnData.get(0)).records.get(i)).type == 4) {
                        items.add((ExerciseRecord) ((PhoneticItem) columnData.get(0)).records.get(i));
                    }
                }
            }

            // With no type 4 records, showItem never runs, and the question, options and play
            // button keep their layout defaults.
            if (items.size() > 0) {
                showItem(0);
            }
        } else {
            Toast.makeText(mainActivity, "数据初始化失败", Toast.LENGTH_SHORT).show();
            mainActivity.navController.navigate(R.id.id_phoneticfollow);
        }
    }

    public final void showItem(int index) {
        // 选项列表由题目的选项字段拆分组成，正确项由答案字段给出的下标确定
        currentIndex = index;
        // index must lie within items, because showItem does not check bounds.
        currentItem = (ExerciseRecord) items.get(index);
        ArrayList list = new ArrayList();

        questionView.setText(currentItem.text);
        // Each CRLF-separated line of options becomes one row; for example, "cat\r\ncut\r\ncot"
        // gives three rows.
        String[] words = currentItem.options.split("\r\n");
        String[] symbols = null;

        // Symbols are split on CRLF when any is present, otherwise on the literal text "&nbsp;",
        // so "a&nbsp;b" gives two symbols.
        if (currentItem.optionText.contains("\r\n")) {
            symbols = currentItem.optionText.split("\r\n");
        } else {
            symbols = currentItem.optionText.split("&nbsp;");
        }

        for (int i = 0; i < words.length; i++) {
            FlagRecord ui = new FlagRecord();
            ui.correct = false;
            ui.answered = false;
            ui.text = words[i];
            // When there are fewer symbols than options, the extra rows keep no translation.
            if (i < symbols.length) {
                ui.translation = symbols[i];
            }
            // answer is a zero-based row index, so "1" marks the second row as correct. A
            // non-numeric answer makes parseInt throw NumberFormatException.
            if (i == Integer.parseInt(currentItem.answer)) {
                ui.correct = true;
            }
            ui.answered = false;
            list.add(ui);
        }

        // The play button is shown only when the question names an audio file.
        if (!TextUtils.isEmpty(currentItem.audioFile)) {
            playButton.setVisibility(View.VISIBLE);
        } else {
            playButton.setVisibility(View.GONE);
        }

        if (currentIndex == items.size() - 1) {
            // 最后一题显示的内容
            hasHomeAction = false;
            // 检测本练习内是否还有类型为3的题目，没有则显示“回到主页”
            if (((PhoneticItem) columnData.get(0)).records != null && ((PhoneticItem) columnData.get(0)).records.size() > 0) {
                for (int i = 0; i < ((PhoneticItem) columnData.get(0)).records.size(); i++) {
                    if (((ExerciseRecord) ((PhoneticItem) columnData.get(0)).records.get(i)).type == 3) {
                        hasHomeAction = true;
                        break;
                    }
                }
            }
            if (!hasHomeAction) {
                continueButton.setText("回到主页");
            }
        }

        // A new adapter is built for every question, so all rows start unanswered.
        adapter = new UnitListAdapter(this, mainActivity, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(19, this));
    }

}
