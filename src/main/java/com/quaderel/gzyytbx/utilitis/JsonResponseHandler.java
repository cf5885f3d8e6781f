/*
 * Reacts to a server reply held in a Letter on behalf of a PolicyDialog, and reports problems as
 * long toasts on that dialog's SplashActivity context. The envelope must be a JSON array holding
 * code, message, status, an unread slot, and an array whose first entry is a URL. Type 0 opens a
 * license dialog for status 102, and every other type opens one for status 101.
 */
package com.quaderel.gzyytbx.utilitis;

import android.text.TextUtils;
import android.widget.Toast;

import com.quaderel.gzyytbx.SplashActivity;

import org.json.JSONArray;
import org.json.JSONException;

public final class JsonResponseHandler implements ResultListener {
    /**
     * 0 selects the status-102 path; any other value selects the status-101 path.
     */
    public final int type;
    public final AgreementSpan owner;

    public JsonResponseHandler(AgreementSpan owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onDataLoaded(Letter letter) {
        switch (this.type) {
            // Every exit from this case breaks out of the outer switch or returns, so type 0 never
            // falls into the default path.
            case 0:
                PolicyDialog ctrl = this.owner.owner;

                if (TextUtils.isEmpty(letter.envelope)) {
                    // TextUtils.isEmpty also covers a null envelope; the toast says the server
                    // data is empty.
                    Toast.makeText((SplashActivity) ctrl.context, "服务器数据为空。", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    JSONArray json;
                    try {
                        json = new JSONArray(letter.envelope);
                    } catch (JSONException e) {
                        // Unparseable text gets a data-parse-error toast and ends the method.
                        Toast.makeText((SplashActivity) ctrl.context, "解析数据错误。", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }
                    // A missing code becomes -1, so an array without one is treated as a failure
                    // and its message is toasted.
                    int code = json.optInt(0, -1);
                    String msg = json.optString(1, "");
                    if (code != 0) {
                        Toast.makeText((SplashActivity) ctrl.context, msg, Toast.LENGTH_LONG).show();
                        break;
                    } else {
                        // A missing status becomes 0, which matches no case, so no dialog opens.
                        int status = json.optInt(2, 0);
                        // An empty body takes the server message, e.g. body "" with message "OK"
                        // leaves body "OK"; a null body throws NullPointerException.
                        if (letter.body.equals("")) {
                            letter.body = msg;
                        }
                        // optJSONArray yields null when index 4 is absent or not an array, and
                        // then the dialog is skipped.
                        JSONArray arr = json.optJSONArray(4);
                        switch (status) {
                            // For example, envelope [0,"ok",102,null,["u"]] with type 0 opens a
                            // license dialog for u.
                            case 102:
                                if (arr != null) {
                                    String url = arr.optString(0, "");
                                    // Passes 0 as the first argument, where the other path passes
                                    // 1.
                                    PolicyLicenseDialog licenseDialog = new PolicyLicenseDialog(0, (SplashActivity) ctrl.context, url);
                                    licenseDialog.show();
                                    break;
                                }
                                break;
                        }
                        break;
                    }
                }
            default:
                PolicyDialog ctrl2 = this.owner.owner;
                if (TextUtils.isEmpty(letter.envelope)) {
                    Toast.makeText((SplashActivity) ctrl2.context, "服务器数据为空。", Toast.LENGTH_LONG).show();
                    break;
                } else {
                    JSONArray json;
                    try {
                        json = new JSONArray(letter.envelope);
                    } catch (JSONException e) {
                        Toast.makeText((SplashActivity) ctrl2.context, "解析数据错误。", Toast.LENGTH_LONG).show();
                        e.printStackTrace();
                        return;
                    }
                    int code = json.optInt(0, -1);
                    String msg = json.optString(1, "");
                    if (code != 0) {
                        Toast.makeText((SplashActivity) ctrl2.context, msg, Toast.LENGTH_LONG).show();
                        return;
                    } else {
                        int status = json.optInt(2, 0);
                        if (letter.body.equals("")) {
                            letter.body = msg;
                        }
                        JSONArray arr = json.optJSONArray(4);
                        switch (status) {
                            case 101:
                                if (arr != null) {
                                    String url = arr.optString(0, "");
                                    // Mirrors the type-0 dialog, but is reached by status 101 and
                                    // passes 1 first.
                                    PolicyLicenseDialog licenseDialog = new PolicyLicenseDialog(1, (SplashActivity) ctrl2.context, url);
                                    licenseDialog.show();
                                    break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
        }
    }

    private final void onDismissedForTypeZero() {}
    private final void onDismissedForOtherTypes() {}

    @Override
    public final void onDismissed() {
        int type = this.type;
    }
}
