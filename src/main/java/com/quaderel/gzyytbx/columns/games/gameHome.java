/*
 * Shows the word-game menu with two game entries, and gives them click handlers only once the game
 * parameters are in the shared session. If the session already has them, the listeners are
 * attached at once. Otherwise a signed request with function id 121 is sent. onServerResponse then
 * copies the six returned values into the session, sets the loaded flag and attaches the same two
 * listeners. Until that response arrives, tapping either entry does nothing.
 */
package com.quaderel.gzyytbx.columns.games;

import app.countdown.ChallengeModeClickListener;
import app.countdown.NormalModeClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

import org.json.JSONArray;

public class gameHome extends HostFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        title = "GameHome";
        return inflater.inflate(R.layout.fragment_gamehome, container, false);
    }

    public LinearLayout linkGameButton, crossWordButton;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);

        mainActivity.setBarTitles(MainApp.session.bookName, "单词游戏");

        linkGameButton = rootView.findViewById(R.id.llLinkLink);
        crossWordButton = rootView.findViewById(R.id.llCrossWord);
        ImageView linkIcon = rootView.findViewById(R.id.ivLinkLink);
        ImageView crosswordIcon = rootView.findViewById(R.id.ivCrossword);

        // The loaded flag lives in the shared session, so after one successful response every
        // later visit to this screen skips the request.
        if (MainApp.session.gameParamsLoaded) {
            linkGameButton.setOnClickListener(new NormalModeClickListener(this));
            crossWordButton.setOnClickListener(new ChallengeModeClickListener(this));
        } else {
            HttpRequestTask task = new HttpRequestTask(mainActivity);
            HashMap map = new HashMap<>();
            map.put("funcid", String.valueOf(121));
            task.signRequest(map);
            // Mode and url must be set before executeOnExecutor starts the task; the reply comes
            // back through onServerResponse, tagged with the same function id.
            task.mode = 1;
            task.url = "https://app.vendor.example/v3/game/gamepara";
            task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
        }

        linkIcon.setImageResource(R.drawable.pic_link);
        crosswordIcon.setImageResource(R.drawable.pic_cross);
    }

    @Override
    public final void onServerResponse(int funcId, String errMsg, JSONArray result, String ext) {
        // Only a non-empty result for function 121 is handled; another id, a null result or an
        // empty one leaves the session and buttons unchanged. Each optInt falls back to its
        // default when its slot is missing or not a number, so a row of [45, 90] gives linkSeconds
        // 45, linkPercent 90, crossSeconds 120, crossPercent 95, targetPercent 70 and decayBase
        // 98.
        if (funcId == 121 && result != null && result.length() > 0) {
            JSONArray jsonArray = result.optJSONArray(0);
            MainApp.session.linkSeconds = jsonArray.optInt(0, 60);
            MainApp.session.linkPercent = jsonArray.optInt(1, 95);
            MainApp.session.crossSeconds = jsonArray.optInt(2, 120);
            MainApp.session.crossPercent = jsonArray.optInt(3, 95);
            MainApp.session.targetPercent = jsonArray.optInt(4, 70);
            MainApp.session.decayBase = jsonArray.optInt(5, 98);
            // The flag is set before the listeners are attached, so any visit after this one takes
            // the direct path in onViewCreated.
            MainApp.session.gameParamsLoaded = true;

            linkGameButton.setOnClickListener(new NormalModeClickListener(this));
            crossWordButton.setOnClickListener(new ChallengeModeClickListener(this));
        }
    }
}
