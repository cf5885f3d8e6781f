package app.translate.ui;

import android.graphics.ImageDecoder;

import androidx.appcompat.widget.t3ymtn7hgfdpwt84_2;

/**
 * ImageDecoder calls this after reading the header and before decoding pixels.
 */
public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Configures the decoder once the image header is known
        t3ymtn7hgfdpwt84_2.颠鏸鯳悑阔阄筯(imageDecoder);
    }
}
