/*
 * Handles server replies for three kinds of caller, chosen by type: 0 for a BaseActivity, 1 for a
 * VideoTaskRunnable whose payload is a HostFragment, and any other value for a LoginClickListener
 * whose owner is a UserSelectDialog. Each branch parses the envelope as a JSON array. It shows a
 * toast for empty or unparsable data or a non-zero status, and copies the message into letter.body
 * when body is empty. Branches 0 and 1 then check for command 152 and may show a re-login notice.
 * The default branch handles command 151 by switching the stored user and restarting.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.video.VideoTaskRunnable;

import org.json.JSONArray;
import org.json.JSONException;

import app.login.dialog.LoginClickListener;
import app.login.dialog.UserSelectDialog;

public final class ItemPlayClickListener implements ResultListener {
    /**
     * Selects the branch in onDataLoaded and fixes the runtime class that target must have. A
     * mismatch throws ClassCastException at the cast.
     */
    public final int type;
    public final Object target;

    public ItemPlayClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onDataLoaded(Letter letter) {
        switch (this.type) {
            case 0: {
                BaseActivity activity = (BaseActivity) this.target;
                // A finishing or destroyed activity gets no toast or dialog, so the reply is
                // dropped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(letter.envelope)) {
                    Toast.makeText(activity, "服务器数据为空。", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray array;
                try {
                    array = new JSONArray(letter.envelope);
                } catch (JSONException e) {
                    Toast.makeText(activity, "解析数据错误。", Toast.LENGTH_LONG).show();
                    return;
                }
                // The envelope is laid out as [status, message, command, unused here, data]. A
                // missing status reads as -1, and the message text becomes the toast.
                final int i = array.optInt(0, -1);
                final String string = array.optString(1, "");
                if (i != 0) {
                    Toast.makeText(activity, string, Toast.LENGTH_LONG).show();
                    return;
                }
                int i2 = array.optInt(2, 0);
                if (letter.body.isEmpty()) {
                    letter.body = string;
                }
                JSONArray optJSONArray = array.optJSONArray(4);
                // 152 with state 2 for the current account: it was signed in on another device
                if (i2 == 152) {
                    if (optJSONArray != null) {
                        int accountId = optJSONArray.optInt(0, 0);
                        // Data for 152 is [account id, state]. The notice appears only when the id
                        // matches the signed-in user and the state is 2. Any other pair ends with
                        // no feedback.
                        int optInt = optJSONArray.optInt(1, 0);
                        if (accountId == MainApp.settings.userId && optInt == 2) {
                            // The notice is built with ActionDispatcher(0, this), which tags it
                            // with this branch's type and listener.
                            new app.list.adapter.ActionDispatcher(activity, "系统检测到您的设备信息变化，可能您已从其他设备登录。您重新打开App后，可在个人中心选择“重新登录”，以取回您的账号。",
                                    true, new ActionDispatcher(0, this)).showDialog();
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            case 1: {
                VideoTaskRunnable temp = (VideoTaskRunnable) this.target;

                HostFragment hostFragment = (HostFragment) temp.payload;
                // With no attached activity there is no context for toasts or dialogs, so the
                // reply is ignored.
                if (hostFragment.getActivity() == null) return;

                if (TextUtils.isEmpty(letter.envelope)) {
                    Toast.makeText(hostFragment.getActivity(), "服务器数据为空。", Toast.LENGTH_LONG).show();
                    return;
                }

                JSONArray array;
                try {
                    array = new JSONArray(letter.envelope);
                } catch (JSONException e) {
                    Toast.makeText(hostFragment.getActivity(), "解析数据错误。", Toast.LENGTH_LONG).show();
                    return;
                }
                final int i = array.optInt(0, -1);
                final String string = array.optString(1, "");
                if (i != 0) {
                    Toast.makeText(hostFragment.getActivity(), string, Toast.LENGTH_LONG).show();
                    return;
                }
                int i2 = array.optInt(2, 0);
                if (letter.body.isEmpty()) {
                    letter.body = string;
                }
                JSONArray optJSONArray = array.optJSONArray(4);
                // Same 152 rule as the activity branch, written with early returns.
                if (i2 != 152) return;
                if (optJSONArray == null) return;

                int optInt = optJSONArray.optInt(0, 0);
                int optInt2 = optJSONArray.optInt(1, 0);
                if (optInt == MainApp.settings.userId && optInt2 == 2) {
                    new app.list.adapter.ActionDispatcher(hostFragment.getActivity(),
                            "系统检测到您的设备信息变化，可能您已从其他设备登录。您重新打开App后，可在个人中心选择“重新登录”，以取回您的账号。", true,
                            new ActionDispatcher(1, this)).showDialog();
                }
                return;
            }
            default: {
                boolean empty = TextUtils.isEmpty(letter.envelope);
                // The owning dialog's activity supplies the context for toasts, preferences and
                // the restart.
                UserSelectDialog selectDialog = ((LoginClickListener) this.target).owner;
                if (empty) {
                    Toast.makeText(selectDialog.activity, "服务器数据为空。", Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray array;
                try {
                    array = new JSONArray(letter.envelope);
                } catch (JSONException e) {
                    Toast.makeText(selectDialog.activity, "解析数据错误。", Toast.LENGTH_LONG).show();
                    // Only this branch also logs a parse failure besides showing the toast.
                    Log.e("SelectUserDialog", "SAVEUSERINFO ERROR");
                    return;
                }
                final int i = array.optInt(0, -1);
                final String string = array.optString(1, "");
                if (i != 0) {
                    Toast.makeText(selectDialog.activity, string, Toast.LENGTH_LONG).show();
                    return;
                }
                int i2 = array.optInt(2, 0);
                if (letter.body.isEmpty()) {
                    letter.body = string;
                }
                JSONArray optJSONArray = array.optJSONArray(4);
                // 151: store the chosen user and restart from the advert screen
                if (i2 == 151 && optJSONArray != null) {
                    // Data for 151 is [account id, user index]. The index is saved only when the
                    // account matches the signed-in user.
                    int accountId = optJSONArray.optInt(0, 0);
                    int userIndex = optJSONArray.optInt(1, 0);
                    if (accountId == MainApp.settings.userId) {
                        SharedPreferences.Editor editor = selectDialog.activity.getApplicationContext()
                                .getSharedPreferences("WSGZYYTBXFiles", 0).edit();
                        editor.putInt("UserIndex", userIndex);
                        // apply updates the in-memory preferences at once and writes the file in
                        // the background, before user data is reloaded.
                        editor.apply();
                        MainApp.reloadUserData();
                        // The Advert screen is started with hasadv 0, using the application
                        // instance as the intent's context.
                        Intent intent = new Intent(MainApp.instance, Advert.class);
                        intent.putExtra("hasadv", 0);
                        selectDialog.activity.startActivity(intent);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final void onDismissed() {
        int i = this.type;
    }

    private void releaseHandle() {
    }
    private void resetState() {
    }
    private void clearListeners() {
    }
}
