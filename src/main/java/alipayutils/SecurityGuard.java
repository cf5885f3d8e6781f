package alipayutils;

import android.content.Context;

/**
 * A source of the device's open anonymous id; null when the device has none.
 */
public interface SecurityGuard {
    String getOpenId(Context context);
}
