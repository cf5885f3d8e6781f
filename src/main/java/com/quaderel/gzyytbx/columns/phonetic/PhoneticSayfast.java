/*
 * Shows the quick-speaking exercise list for the first entry of GameState.items. The list is built
 * from that entry's records, keeping only type 3, the type that PhoneticRead gives to server type
 * 17. It uses a MultiTypeAdapter filled field by field. The continue button is relabelled and
 * wired as a return-home button.
 */
package com.quaderel.gzyytbx.columns.phonetic;

import app.list.adapter.MultiTypeAdapter;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.video.ItemClickDispatcher;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.ArrayList;

import app.data.GameState;

import app.phonetic.listeners.SayfastHomeClickListener;
import app.model.ExerciseRecord;
import app.model.PhoneticItem;


public class PhoneticSayfast extends HostFragment {

    public ImageView coverImage;
    public MediaPlayer mediaPlayer;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = "PhoneticSayfast";
        return inflater.inflate(R.layout.fragment_phoneticsayfast, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles("国际音标", "看谁说的快");

        Button continueBtn = rootView.findViewById(R.id.continue_bt);

        ListView listView = rootView.findViewById(R.id.listview);

        ArrayList list = GameState.items;

        if (list != null && list.size() > 0) {
            // 练习，只需要 快说 类型
            ArrayList newSummary = new ArrayList();
            // A missing or empty records list yields an empty adapter rather than an error;
            // records of types 1, 3, 3 give a two-row list in the same order.
            if (((PhoneticItem)(list.get(0))).records != null && ((PhoneticItem)(list.get(0))).records.size() > 0) {
                for (int i = 0; i < ((PhoneticItem)(list.get(0))).records.size(); ++i) {
                    if (((ExerciseRecord)((PhoneticItem)(list.get(0))).records.get(i)).type == 3) {
                        newSummary.add((ExerciseRecord)((PhoneticItem)(list.get(0))).records.get(i));
                    }
                }
            }
            MultiTypeAdapter adapter = new MultiTypeAdapter(4);
            // Items and inflater are assigned directly on the adapter before it is attached to the
            // list.
            adapter.items = newSummary;
            adapter.inflater = LayoutInflater.from(mainActivity);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new ItemClickDispatcher(21, this));
        } else {
            Toast.makeText(mainActivity, "数据初始化失败", Toast.LENGTH_SHORT).show();
            mainActivity.navController.navigate(R.id.id_phoneticexercise);
        }

        // 按钮行
        continueBtn.setText("回到主页");
        // This runs after the if/else, so the button is relabelled and wired even when the page
        // has just navigated away for lack of data.
        continueBtn.setOnClickListener(new SayfastHomeClickListener(this));

    }
}
