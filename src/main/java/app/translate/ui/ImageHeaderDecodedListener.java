package app.translate.ui;

import android.graphics.ImageDecoder;

/**
 * ImageDecoder calls this after reading the header and before decoding pixels.
 */
public final class ImageHeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final void onHeaderDecoded(ImageDecoder imageDecoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Configures the decoder once the image header is known
        imageDecoder.setMutableRequired(true);
    }
}
