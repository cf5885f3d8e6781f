/*
 * Sends a request for words similar to the word on the study screen, keyed by the id of
 * main.wordEntry.
 */
package com.quaderel.gzyytbx.columns.word;

import android.view.View;

import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

public final class WordSimilarClickListener implements View.OnClickListener {
    public final WordMain main;

    public WordSimilarClickListener(WordMain main) {
        this.main = main;
    }
    @Override public void onClick(View v) {
        HttpRequestTask hrt = new HttpRequestTask(main.mainActivity);
        // 请求相似单词
        HashMap<String, String> params = new HashMap<>();
        // Both request fields, funcid 73 and the current word id as similarid, are in the map
        // before signRequest is given it.
        params.put("funcid", String.valueOf(73));
        params.put("similarid", String.valueOf(main.wordEntry.wordId));
        hrt.signRequest(params);
        // mode and url are set on the task before it is executed in the next step.
        hrt.mode = 1;
        hrt.url = "https://app.example/v3/bookdata/wordsimilar";
        // Runs on the shared cachedExecutor with no positional arguments; all inputs travel in params.
        hrt.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
    }
}
