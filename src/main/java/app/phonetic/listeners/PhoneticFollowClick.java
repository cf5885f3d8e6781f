/*
 * Click handler for a follow-along list row that passes the row's audio URL and the holder's
 * playIconB to PhoneticFollow.startPlayback.
 */
package app.phonetic.listeners;

import app.adapter.UnitListAdapter;
import app.model.ExerciseRecord;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;

public final class PhoneticFollowClick implements android.view.View.OnClickListener {

    public final UnitListAdapter fragment;
    public final ExerciseRecord item;
    public final MainViews holder;

    public PhoneticFollowClick(UnitListAdapter adapter, ExerciseRecord item, MainViews holder) {
        this.fragment = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(android.view.View view) {
        // The cast assumes the adapter's source is a PhoneticFollow. Any other source throws
        // ClassCastException on click.
        PhoneticFollow.startPlayback((PhoneticFollow) this.fragment.source, this.item.audioUrl, this.holder.playIconB);
    }
}
