/*
 * Runs the advert screen's countdown and its exit. Action 0 ticks once a second, showing the
 * remaining seconds on the skip label, and finishes the advert once it is skipped or the count
 * runs out. Any other action closes every activity and opens MainActivity as a fresh task.
 */
package app.stats;

import android.content.Intent;

import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.application.MainApp;

public final class AdvertCountdownTask implements Runnable {

    public final int action;
    public final Advert advert;

    public AdvertCountdownTask(Advert advert, int action){
        this.action = action;
        this.advert = advert;
    }

    @Override
    public final void run(){
        switch (action) {
            case 0:
                if (advert.skipped) {
                    // The finished check keeps finishAdvert from running a second time if the task
                    // is posted again.
                    if (!advert.finished) advert.finishAdvert();
                    return;
                }
                // Pre-decrement: a countdown of 3 shows 2, 1 and 0 on successive ticks, then drops
                // to -1 and marks the advert skipped.
                if (--advert.countdown >= 0) {
                    advert.skipText.setText(String.valueOf(advert.countdown).concat("  跳过广告"));
                    advert.handler.postDelayed(this, 1000L);
                } else {
                    advert.skipped = true;
                    advert.handler.postDelayed(this, 0L);
                }
                break;
            default:
                MainApp.instance.finishAllActivities();
                advert.startActivity(new Intent(advert, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
        }
    }
}
