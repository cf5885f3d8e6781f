/*
 * Sends a signed request carrying function code 43 to the Alipay find-auth endpoint when the view
 * is tapped. The task is built around the Alifind screen and runs on HttpRequestTask's shared
 * cached executor, so the click handler returns at once.
 */
package alipay.auth;

import android.view.View;

import com.quaderel.gzyytbx.aliapi.Alifind;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

public final class AlipayAuthClickListener implements View.OnClickListener {
    public final Alifind alifind;

    public AlipayAuthClickListener(Alifind find){
        alifind = find;
    }

    @Override public void onClick(View v) {
        HttpRequestTask requestTask = new HttpRequestTask(alifind);
        HashMap<String,String> params = new HashMap<>();
        params.put("funcid", String.valueOf(43));
        requestTask.signRequest(params);
        // Each tap creates a fresh task, so repeated taps send separate requests with newly signed
        // parameters.
        requestTask.mode = 1;
        requestTask.url = "https://service.example/v3/ALIpay/findaliauth";
        requestTask.executeOnExecutor(HttpRequestTask.cachedExecutor);
    }
}
