/*
 * Click handler on the PhoneticYulan screen that goes to the phonetic home destination through the
 * main activity's navigation controller.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticYulan;

public final class YulanHomeClickListener implements View.OnClickListener {

    public final PhoneticYulan owner;

    public YulanHomeClickListener(PhoneticYulan yulan) {
        this.owner = yulan;
    }


    @Override
    public void onClick(View v) {
        owner.mainActivity.navController.navigate(R.id.id_phonetichome);
    }
}
