// Stand-in for the Alipay security SDK's APSecuritySdk: only the token callback types that the app
// implements. No device token is ever issued here.
package com.alipay.apmobilesecuritysdk.face;

public class APSecuritySdk {
    public interface InitResultListener {
        void onResult(TokenResult tokenResult);
    }

    public static class TokenResult {
        public String apdidToken;
    }
}
