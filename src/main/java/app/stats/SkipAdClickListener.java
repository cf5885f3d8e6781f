/*
 * Marks the advert as skipped when the skip control is tapped. AdvertCountdownTask sees the flag
 * on its next tick and finishes the advert.
 */
package app.stats;

import android.view.View;

import com.quaderel.gzyytbx.Advert;

public final class SkipAdClickListener implements View.OnClickListener {

    public final Advert advert;

    public SkipAdClickListener(Advert advert) {
        this.advert = advert;
    }

    @Override
    public final void onClick(View v) {
        advert.skipped = true;
    }
}
