/*
 * Plays one follow-reading record's audio when its list row is tapped. It builds the cache path
 * the same way the exercise player does, falls back to a proxied server URL when the file is
 * missing or empty, and passes the path and the row's imageA to PhoneticFollow.startPlayback. The
 * adapter's source must be a PhoneticFollow, or the cast throws.
 */
package app.phonetic.listeners;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;

import java.io.File;

import app.adapter.UnitListAdapter;
import app.model.ExerciseRecord;

public final class FollowPlayClickListener implements View.OnClickListener {

    public final UnitListAdapter follow;
    /**
     * Holds the record that supplies the audio file name and URL.
     */
    public final ExerciseRecord audioListener;
    public final MainViews holder;

    public FollowPlayClickListener(UnitListAdapter follow, ExerciseRecord record, MainViews holder) {
        this.follow = follow;
        this.audioListener = record;
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        String path;
        String cache = MainApp.videoCacheDir;
        int sessionId = MainApp.session.bookId;
        String path2 = cache + sessionId +"_"+ audioListener.audioFile;
        File file = new File(path2);
        if (!file.exists() || file.length() <= 0) {
            path = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(audioListener.audioUrl + "&filename=" + audioListener.audioFile));
        } else {
            path =path2;
        }
        PhoneticFollow.startPlayback((PhoneticFollow) follow.source, path, holder.imageA);
    }
}
