package app.countdown;

import android.view.ViewGroup;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.GifView;

/**
 * Sizes the view as a square from the smaller of MainApp.debugLevel and pendingCount. Mode 0 uses
 * 0.66 or 0.75 of it; other modes use half that.
 */
public final class GifSizeTask implements Runnable {
    public final int mode;
    public final GifView view;

	
    public GifSizeTask(GifView view, int mode) {
		
        this.mode = mode;
        this.view = view;
    }

	
    @Override
    public final void run() {
		
        
        switch (mode) {
			case 0:
			{ 
				int i;
				
				// Example: debugLevel 1080 and pendingCount 800 give (int)(800 * 0.66) = 528.
				if (MainApp.debugLevel > MainApp.pendingCount) {
					i = (int) (MainApp.pendingCount * 0.66);
				} else {
					i = (int) (MainApp.debugLevel * 0.75);
				}

				ViewGroup.LayoutParams params = view.getLayoutParams();

				params.height = i;
				params.width = i;

				view.setLayoutParams(params);
				break;
			}
			default:
			{
				int i;

				if (MainApp.debugLevel > MainApp.pendingCount) {
					i = (int) (MainApp.pendingCount * 0.33);
				} else {
					i = (int) (MainApp.debugLevel * 0.5);
				}

				ViewGroup.LayoutParams params = view.getLayoutParams();

				params.height = i;
				params.width = i;

				view.setLayoutParams(params);
				break;
			}	
		}
    }
}
