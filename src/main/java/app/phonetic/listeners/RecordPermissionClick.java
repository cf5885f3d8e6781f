/*
 * On click, asks the hosting activity for the record-audio permission. It hands the activity a
 * GradientColorHolder built from the adapter, the row index and the row's playIconB.
 */
package app.phonetic.listeners;

import android.widget.ImageView;

import app.adapter.UnitListAdapter;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.tingxie.GradientColorHolder;
import com.quaderel.gzyytbx.utilitis.BaseActivity;

public final class RecordPermissionClick implements android.view.View.OnClickListener {

    public final UnitListAdapter fragment;
    public final int index;
    public final MainViews holder;

    public RecordPermissionClick(UnitListAdapter adapter, int index, MainViews holder) {
        this.fragment = adapter;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(android.view.View view) {
        UnitListAdapter adapter = this.fragment;
        // The adapter's source must be a PhoneticFollow, or this cast throws ClassCastException.
        BaseActivity activity = ((PhoneticFollow) adapter.source).mainActivity;
        ImageView playIcon = this.holder.playIconB;
        int index = this.index;
        GradientColorHolder holder = new GradientColorHolder(adapter, index, playIcon);

        // Runs the callback once recording permission is granted
        activity.requestPermissions(9, holder, "android.permission.RECORD_AUDIO");
    }
}
