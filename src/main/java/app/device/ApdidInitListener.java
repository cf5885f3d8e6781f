/*
 * Hands the security SDK's init token to a waiting thread through a shared array slot and a
 * condition variable.
 */
package app.device;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public final class ApdidInitListener implements APSecuritySdk.InitResultListener {

    public final String[] tokens;
    public final ConditionVariable condition;

    public ApdidInitListener(String[] result, ConditionVariable var) {
        tokens = result;
        condition = var;
    }

    @Override
    public final void onResult(APSecuritySdk.TokenResult tokenResult) {
        if (tokenResult != null) {
            tokens[0] = tokenResult.apdidToken;
        }
        // Opened even on a null result, leaving tokens[0] unchanged.
        condition.open();
    }
}
