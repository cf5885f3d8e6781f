/*
 * Parses the server reply to an agreement-link fetch and shows the returned text in a
 * PolicyLicenseDialog. resultType, set by AgreementLinkSpan, picks the branch: 0 expects content
 * type 102 and opens dialog mode 0, while any other value expects 101 and opens mode 1. The
 * envelope is a JSON array of status, message and content type, with a nested array at index 4
 * whose first string is the content. Replies that are empty, cannot be parsed or carry a non-zero
 * status produce a toast instead.
 */
package app.login.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.Letter;
import com.quaderel.gzyytbx.utilitis.PolicyLicenseDialog;
import com.quaderel.gzyytbx.utilitis.ResultListener;

import org.json.JSONArray;
import org.json.JSONException;

public final class LoginResponseCallback implements ResultListener {
    public final int resultType;
    public final AgreementLinkSpan owner;

    public LoginResponseCallback(AgreementLinkSpan link, int arg) {
        resultType = arg;
        owner = link;
    }

    private void clearState() {}

    private void releaseState() {}

    @Override
    public final void onDataLoaded(Letter letter){
        JSONArray jsonArray;
        switch (resultType){
            case 0:
                // TextUtils.isEmpty treats both a null and an empty envelope as no data.
                if (TextUtils.isEmpty(letter.envelope)){
                    Toast.makeText((Context) owner.textbookPage.extra, "服务器数据为空。", Toast.LENGTH_LONG).show();
                    break;
                }
                try { jsonArray = new JSONArray(letter.envelope); }
                catch (JSONException e) {
                    Toast.makeText((Context) owner.textbookPage.extra, "解析数据错误。", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    break;
                }
                // optInt with default -1 turns a missing or non-numeric status into a failure, so
                // only an explicit 0 goes on. Otherwise the message at index 1 is shown as the
                // toast.
                int msgType = jsonArray.optInt(0, -1);
                String msg = jsonArray.optString(1,"");
                if (msgType!=0){
                    Toast.makeText((Context) owner.textbookPage.extra, msg, Toast.LENGTH_LONG).show();
                    break;
                }
                int contentType = jsonArray.optInt(2,0);
                // letter.body must not be null, because equals is called on it. An empty body is
                // filled with the server message.
                if (letter.body.equals("")) letter.body = msg;
                // Index 3 is never read. For example, [0,"ok",102,x,["text"]] opens dialog mode 0
                // showing "text".
                jsonArray = jsonArray.optJSONArray(4);
                // A content type that does not match the requested file, or a missing nested
                // array, ends the branch silently without a toast.
                if (contentType!=102) break;
                if (jsonArray==null) break;
                String content = jsonArray.optString(0,"");
                new PolicyLicenseDialog(0, (Context) owner.textbookPage.extra, content).show();
                break;
            // Same steps as case 0, but for the policy file, which uses content type 101 and
            // dialog mode 1.
            default:
                if (TextUtils.isEmpty(letter.envelope)){
                    Toast.makeText((Context) owner.textbookPage.extra, "服务器数据为空。", Toast.LENGTH_LONG).show();
                    break;
                }
                try { jsonArray = new JSONArray(letter.envelope); }
                catch (JSONException e) {
                    Toast.makeText((Context) owner.textbookPage.extra, "解析数据错误。", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                    break;
                }
                // msgType, msg, contentType and content were declared in case 0. All switch cases
                // share one scope, so they are only reassigned here.
                msgType = jsonArray.optInt(0, -1);
                msg = jsonArray.optString(1,"");
                if (msgType!=0){
                    Toast.makeText((Context) owner.textbookPage.extra, msg, Toast.LENGTH_LONG).show();
                    break;
                }
                contentType = jsonArray.optInt(2,0);
                if (letter.body.equals("")) letter.body = msg;
                jsonArray = jsonArray.optJSONArray(4);
                if (contentType!=101) break;
                if (jsonArray==null) break;
                content = jsonArray.optString(0,"");
                new PolicyLicenseDialog(1, (Context) owner.textbookPage.extra, content).show();
                break;
        }
    }
    
    @Override
    public final void onDismissed(){
        switch (resultType){
            case 0:
                break;
            default:
        }
    }
}
