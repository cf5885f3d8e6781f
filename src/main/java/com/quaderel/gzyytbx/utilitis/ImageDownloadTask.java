/*
 * Downloads an image from a URL passed through MainApp.serverUrl, decodes it to a Bitmap, saves it
 * to a file path and gives the bitmap to a BitmapCallback on the UI thread. The one-argument
 * constructor hands the bitmap, path and still-open stream to a BitmapSaveThread, and the
 * two-argument constructor compresses and writes the file inside the task, then closes the stream.
 * Errors are printed, and the callback still receives the bitmap, which may be null.
 */
package com.quaderel.gzyytbx.utilitis;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

public final class ImageDownloadTask extends AsyncTask {
    public final boolean deferSave;
    public final BitmapCallback callback;
    public ImageDownloadTask( BitmapCallback callback) {
       this.callback = callback;
       // The file is written by a separate thread.
       deferSave = true;
    }

    /**
     * The file is written inside this task, before the callback gets the bitmap.
     */
    public ImageDownloadTask(int mode, BitmapCallback callback) {
       this.callback = callback;
       deferSave = false;
    }

    @Override
    public final Object doInBackground(Object[] args) {
        String url = (String) args[0];
        String filePath = (String) args[1];
        Bitmap bmp = null;
        InputStream stream = null;
        try {
            stream = new URL(com.quaderel.gzyytbx.application.MainApp.serverUrl(url)).openStream();
            bmp = BitmapFactory.decodeStream(stream);
            if(deferSave){
                new BitmapSaveThread(bmp,filePath, stream).start();
            }else{
                // BitmapFactory.decodeStream returns null for data it cannot decode, so this call
                // then throws, the catch closes the stream, and null reaches the callback.
                if(bmp.getByteCount()>0){
                    Bitmap.CompressFormat type;
                    // The check is case-sensitive, so a path ending in ".PNG" is saved as JPEG.
                    if(filePath.endsWith(".png")){
                        type = Bitmap.CompressFormat.PNG;
                    }else{
                        type = Bitmap.CompressFormat.JPEG;
                    }
                    File file = new File(filePath);
                    FileOutputStream stream1 = new FileOutputStream(file);
                    bmp.compress(type, 100, stream1);
                    stream1.flush();
                    stream1.close();

                }
                stream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // In deferred mode the stream stays open even after an error, because the save thread
            // already holds it.
            if (!deferSave && stream != null) {
                try {
                    stream.close();
                } catch (Exception ignored) {
                }
            }
        }
       return bmp;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bmp = (Bitmap)result;

            // Unlike BackgroundTask, there is no null check here, so the callback must be
            // non-null.
            this.callback.onBitmapReady(bmp);

    }
}
