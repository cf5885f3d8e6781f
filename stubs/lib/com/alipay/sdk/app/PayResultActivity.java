// Stand-in for the Alipay SDK's PayResultActivity: the app only finishes it, and the stand-in
// PayTask never opens it.
package com.alipay.sdk.app;

import android.app.Activity;

public final class PayResultActivity extends Activity {
}
