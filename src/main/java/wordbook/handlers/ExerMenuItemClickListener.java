/*
 * Plays the audio file whose path is stored as the tapped view's tag, using the word book's shared
 * player. Any clip already playing is paused first and its icon restored. The tapped ImageView is
 * then recorded as the active one.
 */
package wordbook.handlers;

import android.view.View;
import android.widget.ImageView;

import com.quaderel.gzyytbx.columns.danci.WordBook;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.io.File;
import java.io.IOException;

public final class ExerMenuItemClickListener implements View.OnClickListener {
    public final WordBook wordBook;
    public ExerMenuItemClickListener(WordBook wordBook){
        this.wordBook = wordBook;
    }
    @Override
    public void onClick(View v) {
        if (wordBook.player==null) return;
        String path = (String) v.getTag();
        File ray = new File(path);
        // Missing or zero-length files return before the player is touched, so a clip already
        // playing keeps playing.
        if (!ray.exists() || ray.length()<=0) return;

        if (wordBook.player.isPlaying()) {
            HostFragment.applyLocalImageLevel(wordBook.imageView);
            wordBook.player.pause();
        }
        // The tapped view must be an ImageView, because it becomes the icon restored on the next
        // pause.
        wordBook.imageView = (ImageView) v;
        wordBook.player.reset();
        try {
            wordBook.player.setDataSource(path);
            wordBook.player.prepare();
        } catch (IOException e) { e.printStackTrace(); return; }
        wordBook.player.start();
    }
}
