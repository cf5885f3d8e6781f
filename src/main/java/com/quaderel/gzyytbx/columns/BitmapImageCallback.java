/*
 * Receives a finished bitmap and shows it in the image view it was built with. The mode number is
 * kept alongside the view and is chosen by whoever creates the callback.
 */
package com.quaderel.gzyytbx.columns;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quaderel.gzyytbx.utilitis.BitmapCallback;

public final class BitmapImageCallback implements BitmapCallback {
    public final int mode;
    public final ImageView imageView;

    public BitmapImageCallback(ImageView imageView, int mode) {
        this.mode = mode;
        this.imageView = imageView;
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        // Every branch, the default included, does the same thing and puts the bitmap into the
        // image view, so the mode value never changes the result.
        switch (mode) {
            case 0:
                imageView.setImageBitmap(bitmap);
                return;
            case 1:
                imageView.setImageBitmap(bitmap);
                return;
            case 2:
                imageView.setImageBitmap(bitmap);
                return;
            case 3:
                imageView.setImageBitmap(bitmap);
                return;
            case 4:
                imageView.setImageBitmap(bitmap);
                return;
            case 5:
                imageView.setImageBitmap(bitmap);
                return;
            default:
                imageView.setImageBitmap(bitmap);
        }
    }
}
