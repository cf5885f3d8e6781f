package app.animation;

import android.graphics.Bitmap;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.SizeChangeListener;

/**
 * Listener with no screen behind it, chosen by kind: the background downloads of slides (3),
 * notes (4) and phonetic sounds (15) only need the file on disk; the exit question (12) ends the
 * app when confirmed.
 */
public final class AnimatorListener implements SizeChangeListener, AbdcViewCallback, BitmapCallback {
    public final int kind;

    public AnimatorListener(int kind) {
        this.kind = kind;
    }

    // the exit question: 1 is OK
    @Override
    public void onSizeChanged(int result, int code) {
        if (kind == 12 && result == 1)
            MainApp.exitApp();
    }

    @Override
    public void onProgress(Integer... progress) {
    }

    @Override
    public void onResult(String result) {
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
    }
}
