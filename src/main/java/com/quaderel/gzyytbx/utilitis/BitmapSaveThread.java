package com.quaderel.gzyytbx.utilitis;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Writes a downloaded bitmap to filePath (PNG for a ".png" path, else JPEG, quality 100), then
 * closes the download stream. A null or empty bitmap writes nothing.
 */
public final class BitmapSaveThread extends Thread {
    public final Bitmap bitmap;
    public final String filePath;
    public final InputStream stream;

    public BitmapSaveThread(Bitmap bitmap, String filePath, InputStream stream) {
        this.bitmap = bitmap;
        this.filePath = filePath;
        this.stream = stream;
    }

    @Override
    public void run() {
        try {
            if (bitmap != null && bitmap.getByteCount() > 0) {
                FileOutputStream out = new FileOutputStream(filePath);
                try {
                    bitmap.compress(filePath.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
