/*
 * Acts as a multipurpose callback whose behaviour is chosen by the kind tag fixed at construction.
 * It answers bitmap-ready, done and complete events for lesson lists, word and letter recording
 * and a card game, and can also hold a game-finish dialog or act as an animator-listener registry.
 * The untyped slots data, extra and owner hold different objects for each kind, and the callbacks
 * cast them to match. A holder built for one kind therefore throws ClassCastException if it is
 * driven through another kind's path.
 */
package app.reading.ui;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.huiben.hbGameLink;
import com.quaderel.gzyytbx.columns.huiben.hbWordRead;
import com.quaderel.gzyytbx.columns.letter.LetterMain;
import com.quaderel.gzyytbx.columns.spoken.spokenList;
import com.quaderel.gzyytbx.columns.spoken.spokenUnit;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.AudioScoreCallback;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.Callback;
import com.quaderel.gzyytbx.utilitis.CompletionListener;
import com.quaderel.gzyytbx.utilitis.GifView;

import app.adapter.UnitListAdapter;
import app.animation.StateAnimatorEntry;
import app.task.DispatchRunnable;
import app.letter.ui.RecordPermissionClickListener;
import app.model.PageRecord;
import app.model.TextRecord;
import app.playback.PlaybackRunnable;
import app.spoken.ui.LessonRowHolder;
import app.spoken.ui.LessonViewHolder;
import app.data.GameState;
import app.text.DialogBuilderHelper;
import app.text.StringHelper;
import app.textfield.ListenerWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public final class CallbackHolder
        implements CompletionListener, Callback, BitmapCallback {
    /**
     * Selects the branch in each callback; the dialog constructor fixes it to 0 and the
     * no-argument constructor to 8.
     */
    public final int kind;
    public final Object data;
    public Object extra;
    public final Object owner;

    public CallbackHolder(final Object owner, final Object data, final Object extra, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.data = data;
        this.extra = extra;
    }

    /**
     * Fills the same slots as the first constructor, but types data as a String and extra as a
     * Serializable, and takes data before owner.
     */
    public CallbackHolder(final String data, final Object owner, final Serializable serializable, final int kind) {
        this.kind = kind;

        this.data = data;
        this.extra = serializable;
        this.owner = owner;
    }

    @Override
    public void onBitmapReady(final Bitmap p0) {
        switch (this.kind) {
            // Lesson-row icon: the adapter's source is a spokenList, the row index is the
            // TextRecord's progress, and the target views come from the LessonRowHolder in extra.
            case 5: {
                final spokenList list = (spokenList) ((UnitListAdapter) this.owner).source;
                final int index = ((TextRecord) this.data).progress;
                final LessonRowHolder rowHolder = (LessonRowHolder) this.extra;
                spokenList.updateUnitIcon(list, p0, index, rowHolder.iconView, rowHolder.container);
                return;
            }
            // Any other kind treats the adapter source as a spokenUnit and takes the index from
            // the PageRecord's lineCount instead.
            default: {
                final spokenUnit unit = (spokenUnit) ((UnitListAdapter) this.owner).source;
                final int index = ((PageRecord) this.data).lineCount;
                final LessonViewHolder viewHolder = (LessonViewHolder) this.extra;
                spokenUnit.setUnitLockState(unit, p0, index, viewHolder.iconView, viewHolder.container);
                return;
            }
        }
    }


    /**
     * Works only on a holder from the no-argument constructor, where owner is the ListenerWrapper
     * and data the ArrayList. The animator reports to that shared wrapper, while the
     * StateAnimatorEntry pairing the int array with the animator is queued in data.
     */
    public void addAnimatorListener(int[] _callback, ValueAnimator valueAnimator) {
        StateAnimatorEntry listener = new StateAnimatorEntry(_callback, valueAnimator);
        valueAnimator.addListener((ListenerWrapper) owner);
        ((ArrayList) data).add(listener);
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 3: return String.format("<UrlConnectionConfigure url=%s headers=%s>",
                    (String) this.data,
                    (Map) this.owner);
            default: return super.toString();
        }
    }

    @Override
    public void onDone() {
        switch (this.kind) {
            // Word-reading recording finished: owner's hbWordRead is updated, and nothing happens
            // once the activity is finishing or the screen is stopped.
            case 2: {
                final hbWordRead read = ((RecordClickListener) owner).read;
                if (!read.mainActivity.isFinishing() && !read.stopped) {
                    String tempFile = (String) this.data;
                    final String pcmPath = StringHelper.appendTwo(new StringBuilder(), tempFile, "_out.pcm");
                    final String convert1 = tempFile + ".wav";
                    BitmapUtils.convertPcmToWav(pcmPath, convert1);
                    // The flags are reset before the WAV check, so they are cleared even when
                    // conversion left no file.
                    read.state = 2;
                    read.audioReady = false;
                    read.recording = false;
                    if (StringHelper.fileExists(convert1)) {
                        tempFile = read.wordText.getText().toString();
                        final ActionDispatcher dispatcher = new ActionDispatcher(11, read);

                        // Scores the word text against the recorded WAV with difficulty 0, reports
                        // through an ActionDispatcher built with 11, then posts the UI runnable to
                        // the activity's thread.
                        new AudioScoreCallback(tempFile, (String) extra, convert1, 0, dispatcher);
                        read.mainActivity.runOnUiThread(new DispatchRunnable(this, convert1, 17));
                    }
                }
                return;
            }
            // Any other kind handles the letter screen, reached through the
            // RecordPermissionClickListener in owner, with the same PCM-to-WAV step on paths
            // derived from data.
            default: {
                final LetterMain main = ((RecordPermissionClickListener) owner).main;

                if (!main.mainActivity.isFinishing() && !main.stopped) {
                    String tempFile = (String) this.data;
                    final String pcmPath = StringHelper.appendTwo(new StringBuilder(), tempFile, "_out.pcm");
                    final String convert1 = tempFile + ".wav";
                    BitmapUtils.convertPcmToWav(pcmPath, convert1);
                    main.lastIndexField = 2;
                    main.pendingFlag = false;
                    main.flagB = false;
                    if (StringHelper.fileExists(convert1)) {
                        // The index is captured once and passed to both the score helper and the
                        // playback runnable, so both refer to the same item.
                        int callback = main.currentIndex;
                        tempFile = main.wordEnText.getText().toString();
                        // Throws NumberFormatException if GameState.selectedNumber is not an integer
                        // string.
                        final int difficulty = Integer.parseInt(GameState.selectedNumber);
                        final DialogBuilderHelper scoreHelper = new DialogBuilderHelper(callback, main);

                        new AudioScoreCallback(tempFile, (String) extra, convert1, difficulty,
                                scoreHelper);
                        main.mainActivity.runOnUiThread(new PlaybackRunnable(this, callback, convert1));
                    }
                }
                return;
            }
        }
    }


    @Override
    public void onComplete() {
        // Clears the row's listener and sets its index to 5 before the game screen redraws the
        // card layout held in extra.
        final WordRowHolder playbackRecord = (WordRowHolder) this.data;
        playbackRecord.listener = null;
        playbackRecord.index = 5;
        ((hbGameLink) this.owner).updateCardView((LinearLayout) this.extra);
    }

    /**
     * Game-finish dialog: data holds the Dialog, extra the inflated view and owner the listener,
     * which the two button listeners reach through this holder.
     */
    public CallbackHolder(Context context, String title, String message, ActionDispatcher listener) {
        kind = 0;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_gamefinish, null);
        extra = contentView;
        data = new Dialog(context, R.style.DialogTools);
        ((TextView) contentView.findViewById(R.id.tvTime)).setText(title);
        ((TextView) contentView.findViewById(R.id.tvRate)).setText(message);
        Button button = (Button) contentView.findViewById(R.id.btBack);
        Button button2 = (Button) contentView.findViewById(R.id.btNext);
        button2.setText("我还要玩");
        owner = listener;
        button.setOnClickListener(new DialogDismissGameListener(this));
        ((GifView) contentView.findViewById(R.id.ivTitle)).setMovieResource(BitmapUtils.animateIcons[new Random().nextInt(14)]);
        button2.setOnClickListener(new DialogGameLinkClickListener(this));
    }

    /**
     * Animator registry: it starts with an empty entry list and a ListenerWrapper built with 5
     * around this holder, which is what addAnimatorListener expects.
     */
    public CallbackHolder() {
        kind = 8;
        data = new ArrayList();
        extra = null;
        owner = new ListenerWrapper(5, this);
    }
}
