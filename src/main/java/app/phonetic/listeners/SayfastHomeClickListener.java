/*
 * Click handler on the fast-speaking screen that returns to the phonetic home destination through
 * the main activity's navigation controller.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticSayfast;

public final class SayfastHomeClickListener implements View.OnClickListener {

    public final PhoneticSayfast owner;

    public SayfastHomeClickListener(PhoneticSayfast sayfast) {
        this.owner = sayfast;
    }


    @Override
    public void onClick(View v) {
        owner.mainActivity.navController.navigate(R.id.id_phonetichome);
    }
}
