// Stand-in for the Alipay SDK's RPC client: it hands out the service interface asked for, but there
// is no Alipay gateway here, so every call on it fails with an exception (the app's callers catch it
// and record a failed report).
package com.alipay.android.phone.mrpc.core;

import android.content.Context;

import java.lang.reflect.Proxy;

public final class h {
    public final Context a;

    public h(Context context) {
        a = context;
    }

    @SuppressWarnings("unchecked")
    public final <T> T a(Class<T> service, ab settings) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class[]{service}, (proxy, method, args) -> {
            throw new IllegalStateException("no Alipay RPC gateway here (" + service.getSimpleName() + "." + method.getName() + ", app " + settings.appId + ")");
        });
    }
}
