/*
 * Callback that receives a Bitmap once one is ready.
 */
package com.quaderel.gzyytbx.utilitis;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
