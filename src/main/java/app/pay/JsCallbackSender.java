/*
 * Delivers one JSON result by building a javascript: call to
 * window.AlipayJSBridge.callBackFromNativeFunc and passing it to the held object's 〇8〇O0〇 method.
 */
package app.pay;

import android.text.TextUtils;

import com.alipay.sdk.m.c0.e;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class JsCallbackSender {
    public final String callbackId;
    public final String callbackName;
    public boolean called;
    /**
     * Weak, so this sender does not keep the held object alive.
     */
    public final WeakReference webViewRef;

    public JsCallbackSender(e eVar, String str, String str2) {
        this.called = false;
        this.webViewRef = new WeakReference(eVar);
        this.callbackId = str;
        this.callbackName = str2;
    }

    public final void sendResult(JSONObject jSONObject) {
        // At most one delivery: called is set only when the referent still exists, and if it is
        // gone nothing is sent.
        if (!this.called) {
            WeakReference weakReference = this.webViewRef;
            e eVar = weakReference == null ? null : (e) weakReference.get();
            if (eVar != null) {
                this.called = true;
                String str = this.callbackName;
                if (TextUtils.isEmpty(str)) {
                    str = "";
                } else {
                    // Single quotes are removed because both values sit inside single-quoted
                    // JavaScript literals; for example {"m":"it's"} becomes {"m":"its"}.
                    str = str.replace("'", "");
                }
                String jSONObject2 = jSONObject.toString();
                if (TextUtils.isEmpty(jSONObject2)) {
                    jSONObject2 = "";
                } else {
                    jSONObject2 = jSONObject2.replace("'", "");
                }
                eVar.〇8〇O0〇("javascript:window.AlipayJSBridge.callBackFromNativeFunc('" + str + "','" + jSONObject2 + "');");
            }
        }
    }
}
