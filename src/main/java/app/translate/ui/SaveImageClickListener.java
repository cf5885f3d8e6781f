/*
 * Saves the page currently shown in an ImageViewerDialog's pager as a PNG in the shared Pictures
 * collection. Below API 29 it hands the dialog and bitmap to the activity's permission request in
 * a MultiRoleHolder and writes nothing itself. On API 29 and above it inserts a pending MediaStore
 * entry, streams the compressed bytes into it and then clears the pending flag. On success it
 * notifies the ImageTranslateController found from the pager.
 */
package app.translate.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;

import app.controller.ImageTranslateController;
import app.ui.dispatch.MultiRoleHolder;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SaveImageClickListener implements View.OnClickListener {
    public final ImageViewerDialog holder;

    public SaveImageClickListener(ImageViewerDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        ImageViewerDialog imageViewerDialog = holder;
        // images must hold one Bitmap per pager page at the same index as the current item.
        Bitmap bitmap = (Bitmap) imageViewerDialog.images.get(imageViewerDialog.viewPager.getCurrentItem());
        // On older releases the save depends on the write-storage grant, and 10 and 27 are passed
        // through unchanged for the holder to use afterwards.
        if (Build.VERSION.SDK_INT < 29) {
            ((MainActivity) imageViewerDialog.activity).requestPermissions(10, new MultiRoleHolder(imageViewerDialog, bitmap, 27, false), "android.permission.WRITE_EXTERNAL_STORAGE");
            return;
        }
        // The four random characters keep two saves made in the same second from getting the same
        // name.
        String str = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + BitmapUtils.randomString(4) + ".png";
        boolean z = false;
        if (Build.VERSION.SDK_INT >= 29) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("description", "translate picture");
            contentValues.put("_display_name", str);
            contentValues.put("mime_type", "image/png");
            // A pending entry stays hidden from other apps until the flag is reset to 0 below.
            contentValues.put("is_pending", 1);
            contentValues.put("relative_path", "Pictures");
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = imageViewerDialog.activity.getContentResolver();
            // insert can return null, in which case nothing is written, z stays false and no
            // success callback runs.
            Uri insert = contentResolver.insert(uri, contentValues);
            if (insert != null) {
                try {
                    // The whole image is compressed into memory first and then copied to the
                    // content stream through a 4 KB buffer; PNG is lossless, so the quality value
                    // of 100 does not change the output.
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());
                    OutputStream openOutputStream = contentResolver.openOutputStream(insert);
                    if (openOutputStream != null) {
                        byte[] bArr = new byte[4096];
                        while (true) {
                            int read = byteArrayInputStream.read(bArr);
                            if (read == -1) {
                                break;
                            }
                            openOutputStream.write(bArr, 0, read);
                        }
                        openOutputStream.flush();
                        openOutputStream.close();
                        byteArrayInputStream.close();
                    }
                    z = true;
                } catch (IOException unused) {
                }
                // An IOException is caught above, so the pending flag is cleared and the entry
                // made visible whether or not the write finished.
                contentValues.clear();
                contentValues.put("is_pending", 0);
                contentResolver.update(insert, contentValues, null, null);
            }
        }
        // Only the API 29 and above path can set z.
        if (z) {
            ImageTranslateController.from(imageViewerDialog.viewPager).onSaveSucceeded();
        }
    }
}
