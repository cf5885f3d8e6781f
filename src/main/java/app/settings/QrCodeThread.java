/*
 * Writes a bitmap to a file off the main thread, in one of two modes set by the constructor. Mode
 * 0 generates a QR code image with the logo. It saves the image as PNG only when the given file
 * did not exist yet, then posts the bitmap to an ImageView. Mode 1 saves a given bitmap to a path
 * and then closes an input stream it was handed.
 */
package app.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.task.DispatchRunnable;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.settings.productInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class QrCodeThread extends Thread {
    public final int mode;
    public final Object source;
    public final Object payload;
    public final Object target;

    /**
     * Fields are reused per mode: here source holds the stream to close, payload the bitmap and
     * target the output path string.
     */
    public QrCodeThread(Bitmap res, String file, InputStream target) {
        super();
        this.mode = 1;
        this.payload = res;
        this.target = file;
        this.source = target;
    }

    /**
     * Here source is the fragment used for resources, payload the file to create, and target the
     * ImageView that hands the result to the UI thread.
     */
    public QrCodeThread(productInfo context, File qrFile, ImageView view) {
        super();
        this.mode = 0;
        this.source = context;
        this.payload = qrFile;
        this.target = view;
    }

    @Override
    public final void run() {
        switch (mode)
        {
            case 0:
                productInfo root = (productInfo) source;
                File qrFile = (File) payload;
                try {
                    // createNewFile returns false when the file already exists, so an existing QR
                    // file is neither rebuilt nor posted.
                    if (qrFile.createNewFile()) {
                        Bitmap icon = BitmapFactory.decodeResource(root.getResources(), R.drawable.logo_bar);
                        Bitmap qrCode = BitmapUtils.generateQrCode("https://api.vendor.example/v3/Ufiles/wxlink?appid=com.quaderel.gzyytbx&source=com.quaderel.gzyytbx", 200, 200, "0", root.getResources().getColor(R.color.colorPrimaryDark), 0, icon);
                        // A null code means generation failed; the empty file just created is
                        // deleted so a later run passes the createNewFile check again.
                        if (qrCode != null) {
                            FileOutputStream out = new FileOutputStream(qrFile);
                            try {
                                qrCode.compress(Bitmap.CompressFormat.PNG, 100, out);
                                out.flush();
                            } finally {
                                out.close();
                            }
                            ImageView blind = (ImageView) target;
                            // post runs the DispatchRunnable on the view's UI thread, since views
                            // must not be touched from this worker thread.
                            blind.post(new DispatchRunnable(this, qrCode, 5, false));
                        } else {
                            qrFile.delete();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Deleting on failure keeps a partial file from being treated as finished by
                    // the createNewFile check next time.
                    qrFile.delete();
                }
                break;
            default:
                String targetUri= (String)target;
                Bitmap source = (Bitmap) payload;
                try
                {
                    // A bitmap with zero bytes is skipped and no file is written.
                    if (source.getByteCount() > 0) {
                        Bitmap.CompressFormat format;
                        // Only a lowercase .png suffix picks PNG; for example, shot.PNG or
                        // shot.webp is saved as JPEG at quality 100.
                        if(targetUri.endsWith(".png"))
                            format= Bitmap.CompressFormat.PNG;
                        else
                            format= Bitmap.CompressFormat.JPEG;
                        File file = new File(targetUri);
                        OutputStream outputStream = new FileOutputStream(file);
                        try {
                            source.compress(format, 100, outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // The input stream is closed in every case: after a write, a skip or an error.
                    try
                    {
                        InputStream in = (InputStream) this.source;
                        in.close();
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }
}
