/*
 * Closes the ImageViewerDialog's dialog on click; the holder's dialog field must be set before any
 * click arrives.
 */
package app.translate.ui;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final ImageViewerDialog holder;

    public DismissClickListener(ImageViewerDialog holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        holder.dialog.dismiss();
    }
}
