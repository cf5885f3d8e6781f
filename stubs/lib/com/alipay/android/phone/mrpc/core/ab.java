// Stand-in for the Alipay SDK's RPC settings, in the form the app uses: a class whose a(String)
// sets the application id the calls are made for.
package com.alipay.android.phone.mrpc.core;

public class ab {
    public String appId;

    public void a(String id) {
        appId = id;
    }
}
