package com.quaderel.gzyytbx.columns.abdc;

import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.utilitis.HostFragment;

public final class NoteBackClickListener implements View.OnClickListener {
    public final AbdcMain owner;

    public NoteBackClickListener(AbdcMain main) {
        this.owner = main;
    }

    @Override
    public void onClick(View view) {
        HostFragment host = owner;
        // The click sound plays ahead of every navigate. The destination is always id_abdcunit,
        // whichever view was tapped.
        host.mainActivity.playClickSound();
        host.mainActivity.navController.navigate(R.id.id_abdcunit);
    }
}
