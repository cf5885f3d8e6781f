package app.controller;

import android.view.View;
import android.widget.Toast;

/**
 * Tells the user, from the image viewer's pager, how saving the shown image to the gallery went.
 */
public final class ImageTranslateController {
    public final View view;

    public ImageTranslateController(View view) {
        this.view = view;
    }

    public static ImageTranslateController from(View view) {
        return new ImageTranslateController(view);
    }

    public void onSaveSucceeded() {
        Toast.makeText(view.getContext(), "图片已保存到相册。", Toast.LENGTH_SHORT).show();
    }
}
