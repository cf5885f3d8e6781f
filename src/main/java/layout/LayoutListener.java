package layout;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog;
import com.quaderel.gzyytbx.utilitis.InfoDialog;

/**
 * After the first layout of a dialog's text (kind 3 the sentence of SentenceReadDialog, kind 4
 * the detail of InfoDialog), caps its height at 60% of MainApp.screenHeight so the dialog fits.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object owner;

    public LayoutListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onGlobalLayout() {
        View view = kind == 3 ? ((SentenceReadDialog) owner).textView : ((InfoDialog) owner).detailView;
        // removed first, because changing the height lays the view out again
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int maxHeight = (int) (MainApp.screenHeight * 0.6);
        if (view.getMeasuredHeight() > maxHeight) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = maxHeight;
            view.setLayoutParams(params);
        }
    }
}
