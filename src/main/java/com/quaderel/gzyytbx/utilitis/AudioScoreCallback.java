/*
 * Uploads a recorded audio file for scoring and turns the server's reply into a call to onSelected
 * on the given InfoCallback. The constructor builds, signs and launches an HttpRequestTask with
 * this object as its listener, then keeps the task's nonce. onDataLoaded reports a score only for
 * command 21 replies that carry that nonce. Failures give codes -1 to -5, a lost connection gives
 * 101, and success gives 0.
 */
package com.quaderel.gzyytbx.utilitis;

import app.text.StringHelper;
import android.text.TextUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;


public final class AudioScoreCallback implements ResultListener {
    public final InfoCallback callback;
    /**
     * Read from the task after it is launched. A reply whose fourth element differs from it is
     * dropped without any callback.
     */
    public final String nonce;

    public AudioScoreCallback(String audioPath, String unitTitle, String unitName, int unitId, InfoCallback callback) {
        this.callback = callback;
        final HttpRequestTask httpRequestTask;
        HttpRequestTask task = httpRequestTask = new HttpRequestTask(this);
        HashMap<String, String> variable = StringHelper.twoPairMap("funcid", String.valueOf(21), "unitid", String.valueOf(unitId));//21号功能为打分。
        variable.put("format", "pcm");
        task.signRequest(variable);
        task.mode = 3;
        task.url = "https://app.audio-service.example/v3/Ufiles/audioscore";
        task.setUploadParams("AudioScore", unitTitle, audioPath, unitName);
        task.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
        this.nonce = httpRequestTask.nonce;
    }

    @Override
    public final void onDataLoaded(Letter letter) {

        boolean resultIsEmpty = TextUtils.isEmpty(letter.envelope);
        InfoCallback callback = this.callback;
        if (resultIsEmpty) {
            callback.onSelected(-1, "", 0, "-1：打分出现错误。", "-1");
            return;
        }

        JSONArray array;
        try {
            array = new JSONArray(letter.envelope);
        } catch (JSONException e) {
            callback.onSelected(-2, "", 0, "-2：打分出现错误。", "-1");
            return;
        }
        // The envelope is laid out as [status, message, command, nonce, data]. A missing status
        // reads as -1 and counts as a failure.
        int ret = array.optInt(0, -1);
        final String msg = array.optString(1, "");
        if (ret != 0) {
            callback.onSelected(-3, "", 0, "-3：打分出现错误。", "-1");
            return;
        }


        int cmd = array.optInt(2, 0);
        String optString2 = array.optString(3, "");
        if (letter.body.isEmpty()) {
            letter.body = msg;
        }
        // A mismatch returns quietly, so the callback may never run for this reply.
        if (cmd != 21 || !optString2.equals(this.nonce)) {
            return;
        }

        final JSONArray optJSONArray = array.optJSONArray(4);
        if (optJSONArray == null) {
            callback.onSelected(-4, "", 0, "-4：打分出现错误。", "-1");
            return;
        }

        // "-1.0" is both the default for a missing score and the failure marker. For example, data
        // ["85.5","Good",3," ok "] gives onSelected(0, "85.5", 3, "Good", "ok").
        final String optString = optJSONArray.optString(0, "-1.0");
        final String optString3 = optJSONArray.optString(1, "加油哦～");
        final int optInt = optJSONArray.optInt(2, 0);
        final String trim = optJSONArray.optString(3, "").trim();
        String remark = trim;
        if (TextUtils.isEmpty(trim)) {
            remark = "-1";
        }
        if (optString.equals("-1.0")) {
            callback.onSelected(-5, "", 0, "-5：打分失败，请重试。", remark);
            return;
        }
        callback.onSelected(0, optString, optInt, optString3, remark);
    }

    @Override
    public final void onDismissed() {
        this.callback.onSelected(101, "", 0, "101：网络连接中断。", "-1");
    }
}
