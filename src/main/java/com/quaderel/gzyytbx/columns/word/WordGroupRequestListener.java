/*
 * Records which group was tapped on the WordMain screen, then sends a signed asynchronous HTTP
 * request for word group data on the shared cached executor.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

public final class WordGroupRequestListener implements View.OnClickListener {

    public final WordMain main;
    public final int groupIndex;

    public WordGroupRequestListener(final WordMain main, final int groupIndex) {
        this.main = main;
        this.groupIndex = groupIndex;
    }

    @Override
    public void onClick(View v) {
        // Stored first, so WordMain already holds the selection while the request is running.
        this.main.selectedExample = this.groupIndex;
        HttpRequestTask task = new HttpRequestTask(this.main.mainActivity);
        HashMap<String,String> parameters = new HashMap<>();
        parameters.put("funcid", String.valueOf(74));
        parameters.put("groupid", String.valueOf(this.main.wordEntry.wordId));
        // Signing comes after both parameters are added, so both are in the map that signRequest
        // receives.
        task.signRequest(parameters);
        task.mode = 1;
        task.url = "https://app.textbook.example/v3/bookdata/wordgroup";
        task.executeOnExecutor(HttpRequestTask.cachedExecutor);
    }
}
