package app.countdown;

import android.view.ViewGroup;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.GifView;

/**
 * Sizes the view as a square from the smaller of MainApp.screenWidth and screenHeight. Mode 0 uses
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
				
				// Example: screenWidth 1080 and screenHeight 800 give (int)(800 * 0.66) = 528.
				if (MainApp.screenWidth > MainApp.screenHeight) {
					i = (int) (MainApp.screenHeight * 0.66);
				} else {
					i = (int) (MainApp.screenWidth * 0.75);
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

				if (MainApp.screenWidth > MainApp.screenHeight) {
					i = (int) (MainApp.screenHeight * 0.33);
				} else {
					i = (int) (MainApp.screenWidth * 0.5);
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
