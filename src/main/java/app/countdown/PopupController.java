/*
 * Bundles several unrelated jobs into one class and picks among them with the integer kind. The
 * three untyped slots payload, value and view hold different objects for each job. Some kinds
 * build game dialogs (tips, finish, common confirm) that the caller then displays with show().
 * Others serve as callbacks: they draw unit cover bitmaps into list rows, finish a voice recording
 * by turning it into a WAV and starting scoring, react to a finished download, or refresh a game
 * cell. Kind 7 wraps a TypedArray and a Context to resolve drawable and color attributes through
 * AppCompat, and the array must be recycled only after the last read. Kind 23 shows a volume level
 * in a reused Toast.
 */
package app.countdown;

import androidx.appcompat.content.res.AppCompatResources;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.widget.AppCompatDrawableManager;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.Dictionary;
import com.quaderel.gzyytbx.columns.abdc.DialogDismissListener;
import com.quaderel.gzyytbx.columns.abdc.RecordPermissionClickListener;
import com.quaderel.gzyytbx.columns.abdc.WordReadDialog;
import com.quaderel.gzyytbx.columns.diandu.DianduUnit;
import com.quaderel.gzyytbx.columns.diandu.MultiCallbackAdapter;
import com.quaderel.gzyytbx.columns.diandu.PlaylistItemHolder;
import com.quaderel.gzyytbx.columns.diandu.RecordClickListener;
import com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog;
import com.quaderel.gzyytbx.columns.exercise.ExerType8RecordClickListener;
import com.quaderel.gzyytbx.columns.exercise.exerType8;
import com.quaderel.gzyytbx.columns.games.gameLink;
import com.quaderel.gzyytbx.columns.ganhuo.ItemViewHolder;
import com.quaderel.gzyytbx.columns.ganhuo.classUnit;
import com.quaderel.gzyytbx.columns.listening.listeningUnit;
import com.quaderel.gzyytbx.columns.notes.NoteViewHolder;
import com.quaderel.gzyytbx.columns.notes.notesUnit;
import com.quaderel.gzyytbx.columns.pattern.PatternItemHolder;
import com.quaderel.gzyytbx.columns.pattern.PatternScoreCallback;
import com.quaderel.gzyytbx.columns.pattern.PlayClickListener;
import com.quaderel.gzyytbx.columns.pattern.RecordPermissionListener;
import com.quaderel.gzyytbx.columns.pattern.patternMain;
import com.quaderel.gzyytbx.columns.pattern.patternUnit;
import com.quaderel.gzyytbx.columns.song.SongItemHolder;
import com.quaderel.gzyytbx.columns.song.songUnit;
import com.quaderel.gzyytbx.columns.textbook.ScoreResultCallback;
import com.quaderel.gzyytbx.columns.textbook.TextbookItemHolder;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.textbook.TextbookOwner;
import com.quaderel.gzyytbx.columns.textbook.TextbookUnit;
import com.quaderel.gzyytbx.columns.textbook.WordDialog;
import com.quaderel.gzyytbx.columns.video.VideoRowHolder;
import com.quaderel.gzyytbx.columns.video.VolumnView;
import com.quaderel.gzyytbx.columns.video.videoUnit;
import com.quaderel.gzyytbx.columns.word.RecordAudioClickListener;
import com.quaderel.gzyytbx.columns.word.WordItemViews;
import com.quaderel.gzyytbx.columns.word.WordRead;
import com.quaderel.gzyytbx.columns.word.WordUnit;
import com.quaderel.gzyytbx.columns.wordvideo.UnitItemHolder;
import com.quaderel.gzyytbx.columns.wordvideo.WordvideoUnit;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.ActionListener;
import com.quaderel.gzyytbx.utilitis.AudioScoreCallback;
import com.quaderel.gzyytbx.utilitis.BaseActivity;
import com.quaderel.gzyytbx.utilitis.BitmapCallback;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.Callback;
import com.quaderel.gzyytbx.utilitis.CancelListener;
import com.quaderel.gzyytbx.utilitis.CompletionListener;
import com.quaderel.gzyytbx.utilitis.GifView;
import com.quaderel.gzyytbx.utilitis.ItemSelectClickListener;

import app.adapter.ListItemViews;
import app.adapter.UnitListAdapter;
import app.drawing.DeviceInfoProvider;
import app.dispatch.ConfirmActionListener;
import com.quaderel.gzyytbx.utilitis.AudioPathHelper;
import app.model.PageRecord;
import app.navigation.FontLoader;
import app.navigation.NavUtils;
import app.pay.AddWordClickListener;
import app.task.DispatchRunnable;
import app.text.StringHelper;

import java.io.File;
import java.util.Random;

/**
 * Each interface method reads the slots with casts chosen by kind, so a caller must only call the
 * method that matches the kind it built. A mismatched pair throws ClassCastException at the first
 * cast.
 */
public final class PopupController implements CompletionListener, BitmapCallback, AbdcViewCallback, Callback {
    public static PopupController instance;
    // selects which of the roles below this instance plays
    public final int kind;
    /**
     * Slot meaning depends on kind. For the dialog kinds, value is the Dialog and view is the
     * inflated root. For kind 7, value is the Context and view is the TypedArray. For the bitmap
     * callbacks, payload is the UnitListAdapter.
     */
    public Object payload;
    public Object value;
    public Object view;

    /**
     * Only kind is set; the slots stay null until a caller or a lazy method such as showVolume
     * fills them.
     */
    public PopupController(int i) {
        this.kind = i;
    }

    private void clearState(Integer... numArr) {
    }

    /**
     * Reads the attribute set with defStyleAttr i and defStyleRes 0, then wraps the result in a
     * kind 7 controller; the caller owns the array and must end with recycleAttrs.
     */
    public static PopupController obtainStyledWithDefault(Context context, AttributeSet attributeSet, int[] iArr, int i) {
        return new PopupController(context, context.obtainStyledAttributes(attributeSet, iArr, i, 0));
    }

    private void resetState(Integer... numArr) {
    }

    private void clearFlags(Integer... numArr) {
    }

    /**
     * Same as obtainStyledWithDefault, but the attribute set is read with no default style; the
     * resulting array still has to be recycled through recycleAttrs.
     */
    public static PopupController obtainStyled(Context context, AttributeSet attributeSet, int[] iArr) {
        return new PopupController(context, context.obtainStyledAttributes(attributeSet, iArr));
    }

    @Override
    public final void onBitmapReady(Bitmap bitmap) {
        switch (kind) {
            case 4: {
                listeningUnit unit = (listeningUnit) ((UnitListAdapter) payload).source;
                // In kind 4, value holds a PageRecord rather than a BookInfo.UnitInfo, so the
                // creator must pass that type for this kind.
                int i = ((PageRecord) value).userType;
                ListItemViews listItemViews = (ListItemViews) view;
                listeningUnit.setUnitCover(unit, bitmap, i, listItemViews.iconView, listItemViews.row);
                return;
            }
            case 11: {
                DianduUnit dianduUnit = (DianduUnit) ((UnitListAdapter) payload).source;
                int i2 = ((BookInfo.UnitInfo) value).userType;
                PlaylistItemHolder contentViewHolder = (PlaylistItemHolder) view;
                DianduUnit.applyLockState(dianduUnit, bitmap, i2, contentViewHolder.iconView, contentViewHolder.container);
                return;
            }
            case 14: {
                classUnit unit = (classUnit) ((UnitListAdapter) payload).source;
                // Kinds 14, 22 and 26 swap the last two slots, with value holding the view holder
                // and view holding the UnitInfo, so the constructor arguments must follow that
                // order for these kinds.
                ItemViewHolder itemViewHolder = (ItemViewHolder) value;
                classUnit.applyUnitState(unit, itemViewHolder.container, bitmap,
                        ((BookInfo.UnitInfo) view).userType, itemViewHolder.playIcon, itemViewHolder.coverImage,
                        itemViewHolder.nameText);
                return;
            }
            case 15: {
                notesUnit notesunit = (notesUnit) ((UnitListAdapter) payload).source;
                int i4 = ((BookInfo.UnitInfo) value).userType;
                NoteViewHolder noteViewHolder = (NoteViewHolder) view;
                notesUnit.setUnitIcon(notesunit, bitmap, i4, noteViewHolder.thumbView, noteViewHolder.subtitleView);
                return;
            }
            case 18: {
                patternUnit patternunit = (patternUnit) ((UnitListAdapter) payload).source;
                int i5 = ((BookInfo.UnitInfo) value).userType;
                PatternItemHolder contentItem = (PatternItemHolder) view;
                patternUnit.updateUnitCover(patternunit, bitmap, i5, contentItem.iconView, contentItem.rowLayout);
                return;
            }
            case 19: {
                songUnit songunit = (songUnit) ((UnitListAdapter) payload).source;
                int i6 = ((BookInfo.UnitInfo) value).userType;
                SongItemHolder songItemHolder = (SongItemHolder) view;
                songUnit.applyLockOverlay(songunit, bitmap, i6, songItemHolder.iconView, songItemHolder.rowLayout);
                return;
            }
            case 22: {
                TextbookUnit textbookUnit = (TextbookUnit) ((UnitListAdapter) payload).source;
                TextbookItemHolder itemViewHolder2 = (TextbookItemHolder) value;
                TextbookUnit.updateCellView(textbookUnit, itemViewHolder2.container, bitmap,
                        ((BookInfo.UnitInfo) view).userType, itemViewHolder2.coverView, itemViewHolder2.iconView,
                        itemViewHolder2.subtitleView);
                return;
            }
            case 24: {
                videoUnit videounit = (videoUnit) ((UnitListAdapter) payload).source;
                int i8 = ((BookInfo.UnitInfo) value).userType;
                VideoRowHolder videoRowHolder = (VideoRowHolder) view;
                videoUnit.loadCoverImage(videounit, bitmap, i8, videoRowHolder.statusIcon, videoRowHolder.subText);
                return;
            }
            case 26: {
                WordUnit wordUnit = (WordUnit) ((UnitListAdapter) payload).source;
                WordItemViews wordItemViews = (WordItemViews) value;
                WordUnit.updateUnitView(wordUnit, wordItemViews.container, bitmap,
                        ((BookInfo.UnitInfo) view).userType, wordItemViews.thumbView, wordItemViews.iconView,
                        wordItemViews.titleView);
                return;
            }
            // Any kind not listed above lands here and is treated as a word-video unit, so a new
            // bitmap kind needs its own case or its source cast fails.
            default: {
                WordvideoUnit wordvideoUnit = (WordvideoUnit) ((UnitListAdapter) payload).source;
                int i10 = ((BookInfo.UnitInfo) value).userType;
                UnitItemHolder unitItemHolder = (UnitItemHolder) view;
                WordvideoUnit.applyLockState(wordvideoUnit, bitmap, i10, unitItemHolder.iconView, unitItemHolder.container);
                return;
            }
        }
    }

    /**
     * Reads a drawable attribute from the kind 7 array held in view, resolving resource ids
     * through the Context held in value. If the attribute is absent the TypedArray call returns
     * null.
     */
    public final Drawable getDrawableAttr(int i) {
        TypedArray typedArray = (TypedArray) view;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            // A real resource id goes through AppCompatResources. Inline values such as a literal
            // color have no id and fall back to the TypedArray.
            if (resourceId != 0) {
                return AppCompatResources.getDrawable((Context) value, resourceId);
            }
        }
        return typedArray.getDrawable(i);
    }

    /**
     * Kind 0, the finish dialog, sizes itself from the screen and keeps outside touches at the
     * Dialog default. Every other kind goes to the default branch, which forces 90% width and
     * blocks outside-touch dismissal.
     */
    public void show() {
        switch (kind) {
            case 0: {
                Dialog dialog = (Dialog) value;
                // A null dialog or a dialog with no window is skipped quietly, and nothing is
                // shown.
                if (dialog != null && dialog.getWindow() != null) {
                    int width = MainApp.screenWidth;
                    int height = MainApp.screenHeight;
                    double base;
                    double ratio;
                    // landscape: 66% of the height, otherwise 75% of the width
                    if (width > height) {
                        base = height;
                        ratio = 0.66;
                    } else {
                        base = MainApp.screenWidth;
                        ratio = 0.75;
                    }
                    // Example in portrait at 1080x1920: base 1080, times 0.75, gives 810. In
                    // landscape at 1920x1080: 1080 times 0.66 is 712.8, which truncates to 712.
                    int contentWidth = (int) (base * ratio);
                    // Adds 16dp and one pixel to the content width; for example, at density 3.0,
                    // 810 + 48 + 1 = 859.
                    int dialogWidth = BitmapUtils.dpToPx(dialog.getContext(), 16.0F) + contentWidth + 1;
                    dialog.getWindow().setContentView((View) view);
                    // -2 is WRAP_CONTENT, so the height follows the content while the width is
                    // fixed.
                    dialog.getWindow().setLayout(dialogWidth, -2);
                    // With cancel disabled, the back key no longer closes the dialog, so its
                    // buttons are the only way out.
                    dialog.setCancelable(false);
                    dialog.show();
                }
                return;
            }
            default: {
                Dialog dialog = (Dialog) value;
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    Window window = dialog.getWindow();
                    window.setContentView((View) view);
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    // Example: on a 1080-pixel-wide screen, 1080 × 0.9 = 972.0, which casts to
                    // 972.
                    attributes.width = (int) (MainApp.screenWidth * 0.9);
                    // 17 is Gravity.CENTER.
                    attributes.gravity = 17;
                    window.setAttributes(attributes);
                    // 0.7 dims the activity behind the dialog to 70% darkness.
                    dialog.getWindow().setDimAmount(0.7F);
                    dialog.show();
                }
                return;
            }
        }
    }

    /**
     * Same lookup as getDrawableAttr but for color state lists. When AppCompat yields null for a
     * real id, it also falls back to the TypedArray.
     */
    public final ColorStateList getColorStateListAttr(int i) {
        TypedArray typedArray = (TypedArray) view;
        if (typedArray.hasValue(i)) {
            int resourceId = typedArray.getResourceId(i, 0);
            if (resourceId != 0) {
                Context context = (Context) value;
                ColorStateList colorStateList = AppCompatResources.getColorStateList(context, resourceId);
                if (colorStateList != null) {
                    return colorStateList;
                }
            }
        }
        return typedArray.getColorStateList(i);
    }

    @Override
    public final void onDone() {
        switch (kind) {
            case 10: {
                WordReadDialog scoreImageView = ((RecordPermissionClickListener) payload).owner;
                // Skips all work once the activity is finishing or the dialog is dismissed, so a
                // closed screen never has its fields changed or a scorer started.
                if (!scoreImageView.activity.isFinishing() && !scoreImageView.dismissed) {
                    StringBuilder builder = new StringBuilder();
                    String pcmPath = (String) value;
                    String outPath = StringHelper.appendTwo(builder, pcmPath, "_out.pcm");
                    // Example: a base path "/r/w1" gives the WAV path "/r/w1.wav".
                    String wavPath = pcmPath + ".wav";
                    BitmapUtils.convertPcmToWav(outPath, wavPath);
                    // These state fields are reset before the file check, so they change even when
                    // conversion produced no WAV.
                    scoreImageView.scoreLevel = 2;
                    scoreImageView.autoPlay = false;
                    scoreImageView.recording = false;
                    if (StringHelper.fileExists(wavPath)) {
                        String unit = scoreImageView.wordEnView.getText().toString();
                        int i = scoreImageView.wordData.id;
                        ConfirmActionListener completionListener = new ConfirmActionListener(26, scoreImageView);
                        String text = (String) view;
                        // The scorer receives the spoken word, the reference text, the WAV path,
                        // the word id and a completion listener bound to the dialog; this method
                        // keeps no reference to it.
                        new AudioScoreCallback(unit, text, wavPath, i, completionListener);
                        scoreImageView.activity.runOnUiThread(new DispatchRunnable(this, wavPath, 6));
                    }
                }
                return;
            }
            case 12: {
                SentenceReadDialog sentenceReadDialog = ((RecordClickListener) payload).dialog;
                Dialog dialog = sentenceReadDialog.dialog;
                // Here the guard is the dialog still having a window rather than an activity
                // check, and recordState is set before conversion.
                if (dialog != null && dialog.getWindow() != null) {
                    sentenceReadDialog.recordState = 2;
                    StringBuilder builder = new StringBuilder();
                    String pcmPath = (String) value;
                    String outPath = StringHelper.appendTwo(builder, pcmPath, "_out.pcm");
                    String wavPath = pcmPath + ".wav";
                    BitmapUtils.convertPcmToWav(outPath, wavPath);
                    if (StringHelper.fileExists(wavPath)) {
                        // Scoring is optional in this kind, but the UI runnable below is posted
                        // whenever the WAV exists. An empty string is passed where other kinds
                        // pass the word.
                        if (sentenceReadDialog.sentence.scoringEnabled) {
                            int i2 = sentenceReadDialog.unitInfo._id;
                            MultiCallbackAdapter callback = new MultiCallbackAdapter(0, sentenceReadDialog);
                            String text = (String) view;
                            new AudioScoreCallback("", text, wavPath, i2, callback);
                        }
                        sentenceReadDialog.activity.runOnUiThread(new DispatchRunnable(this, wavPath, 7));
                    }
                }
                return;
            }
            case 13: {
                exerType8 exertype8 = ((ExerType8RecordClickListener) payload).owner;
                // Follows the same flow as kind 10, but for the exercise screen and its own
                // fields.
                if (!exertype8.mainActivity.isFinishing() && !exertype8.stopped) {
                    StringBuilder builder = new StringBuilder();
                    String pcmPath = (String) value;
                    String outPath = StringHelper.appendTwo(builder, pcmPath, "_out.pcm");
                    String wavPath = pcmPath + ".wav";
                    BitmapUtils.convertPcmToWav(outPath, wavPath);
                    exertype8.attemptCount = 2;
                    exertype8.isEnabled = false;
                    exertype8.isRecording = false;
                    if (StringHelper.fileExists(wavPath)) {
                        String unit = exertype8.wordEn.getText().toString();
                        int i3 = exertype8.unitInfo._id;
                        MultiCallbackAdapter multiCallbackAdapter = new MultiCallbackAdapter(3, exertype8);
                        String text = (String) view;
                        new AudioScoreCallback(unit, text, wavPath, i3, multiCallbackAdapter);
                        exertype8.mainActivity.runOnUiThread(new DispatchRunnable(this, wavPath, 8));
                    }
                }
                return;
            }
            case 17: {
                patternMain patternmain = ((RecordPermissionListener) payload).main;
                if (!patternmain.mainActivity.isFinishing() && !patternmain.stopped) {
                    StringBuilder builder = new StringBuilder();
                    String pcmPath = (String) value;
                    String outPath = StringHelper.appendTwo(builder, pcmPath, "_out.pcm");
                    String wavPath = pcmPath + ".wav";
                    BitmapUtils.convertPcmToWav(outPath, wavPath);
                    // Uses the current pattern's word as the text and passes 0 as the id, unlike
                    // the other kinds, which pass a unit id.
                    patternmain.elapsedSeconds = 2;
                    patternmain.paused = false;
                    patternmain.recording = false;
                    if (StringHelper.fileExists(wavPath)) {
                        String text = patternmain.currentPattern.word;
                        PatternScoreCallback patternScoreCallback = new PatternScoreCallback(patternmain);
                        String referenceText = (String) view;
                        new AudioScoreCallback(text, referenceText, wavPath, 0, patternScoreCallback);
                        patternmain.mainActivity.runOnUiThread(new DispatchRunnable(this, wavPath, 11));
                    }
                }
                return;
            }
            case 21: {
                TextbookMain textbookMain = ((TextbookOwner) payload).owner;
                // This kind only checks stopped, not whether the activity is finishing. It also
                // posts a UI task before conversion starts.
                if (!textbookMain.stopped) {
                    textbookMain.playIndex = 2;
                    textbookMain.showTextMode = false;
                    textbookMain.sectionPlayedFlag = false;
                    textbookMain.mainActivity.runOnUiThread(new AddWordClickListener(28, this));
                    StringBuilder builder = new StringBuilder();
                    String pcmPath = (String) value;
                    String outPath = StringHelper.appendTwo(builder, pcmPath, "_out.pcm");
                    String wavPath = pcmPath + ".wav";
                    BitmapUtils.convertPcmToWav(outPath, wavPath);
                    if (StringHelper.fileExists(wavPath)) {
                        // With scoring, the reference id comes from the current section's text4
                        // field. Without it, text mode is turned on and the record and playback
                        // icons are updated directly.
                        if (textbookMain.hasScore) {
                            String audioId = textbookMain.sectionItems.get(textbookMain.currentSectionIndex).text4;
                            int i4 = textbookMain.unitInfo._id;
                            ScoreResultCallback scoreResultCallback = new ScoreResultCallback(textbookMain);
                            String text = (String) view;
                            new AudioScoreCallback(audioId, text, wavPath, i4, scoreResultCallback);
                        } else {
                            textbookMain.showTextMode = true;
                            if (textbookMain.sectionPlayedFlag) {
                                textbookMain.recordImage.setImageLevel(1);
                                StringBuilder f13 = new StringBuilder();
                                f13.append(textbookMain.audioDir);
                                f13.append(MainApp.settings.userId);
                                f13.append("_");
                                // The path starts with audioDir, the user id and an underscore,
                                // and is completed from the current section id and the .wav
                                // suffix.
                                String appendIntAndString = StringHelper.appendIntAndString(f13, textbookMain.currentSectionId, ".wav");
                                File file = new File(appendIntAndString);
                                // The playback icon is set to level 1 only for an existing,
                                // regular, non-empty file; any other case gets level 0.
                                if (file.exists() && file.isFile() && file.length() > 0L) {
                                    textbookMain.playRecordImage.setImageLevel(1);
                                } else {
                                    textbookMain.playRecordImage.setImageLevel(0);
                                }
                                textbookMain.playIndex = 0;
                            }
                        }
                        // This post happens in both branches, scored or not, as long as the WAV
                        // exists.
                        textbookMain.mainActivity.runOnUiThread(new DispatchRunnable(this, wavPath, 13));
                    }
                }
                return;
            }
            default: {
                // Default branch for the word-reading screen; it mirrors kind 10, with a callback
                // bound to WordRead.
                WordRead wordRead = ((RecordAudioClickListener) payload).wordRead;
                if (!wordRead.mainActivity.isFinishing() && !wordRead.stopped) {
                    StringBuilder builder = new StringBuilder();
                    String pcmPath = (String) value;
                    String outPath = StringHelper.appendTwo(builder, pcmPath, "_out.pcm");
                    String wavPath = pcmPath + ".wav";
                    BitmapUtils.convertPcmToWav(outPath, wavPath);
                    wordRead.currentAudioIndex = 2;
                    wordRead.recordingStarted = false;
                    wordRead.recordingStopped = false;
                    if (StringHelper.fileExists(wavPath)) {
                        String unit = wordRead.wordEnText.getText().toString();
                        int i5 = wordRead.currentUnit._id;
                        MultiCallbackAdapter multiCallbackAdapter = new MultiCallbackAdapter(28, wordRead);
                        String text = (String) view;
                        new AudioScoreCallback(unit, text, wavPath, i5, multiCallbackAdapter);
                        wordRead.mainActivity.runOnUiThread(new DispatchRunnable(this, wavPath, 15));
                    }
                }
                return;
            }
        }
    }

    /**
     * Kind 23 path. The first call creates the Toast from the activity in payload and stores it in
     * value, and the VolumnView in view. Later calls reuse both, so only the progress changes
     * between shows.
     */
    public final void showVolume(float f) {
        if (((Toast) value) == null) {
            BaseActivity activity = (BaseActivity) payload;
            value = new Toast(activity);
            View root = LayoutInflater.from(activity).inflate(R.layout.vv_ling, null);
            view = (VolumnView) root.findViewById(R.id.volumnView);
            ((Toast) value).setView(root);
            ((Toast) value).setGravity(80, 0, 100);
            ((Toast) value).setDuration(0);
        }
        ((VolumnView) view).setProgress(f);
        ((Toast) value).show();
    }

    @Override
    public final void onProgress(Integer... numArr) {
        int currentKind = kind;
    }

    @Override
    public final void onComplete() {
        ItemState linkItemTag = (ItemState) value;
        linkItemTag.listener = null;
        linkItemTag.index = 5;
        ((gameLink) payload).refreshCell((LinearLayout) view);
    }

    /**
     * After this call the TypedArray must not be read again, so every getDrawableAttr and
     * getColorStateListAttr call has to come first.
     */
    public final void recycleAttrs() {
        ((TypedArray) view).recycle();
    }

    @Override
    public final void onResult(String s) {
        switch (kind) {
            case 9: {
                String path = (String) value;
                boolean matches = s.equals(path);
                Dictionary dictionary = (Dictionary) payload;
                if (!matches) {
                    // Example: a result "timeout" shows the long toast "Download error: timeout",
                    // and the play icon stays unchanged.
                    Toast.makeText(dictionary.mainActivity, "Download error: ".concat(s), Toast.LENGTH_LONG).show();
                } else {
                    dictionary.setPlayIcon((TextView) view, path);
                }
                return;
            }
            case 16: {
                String path = (String) value;
                if (s.equals(path)) {
                    patternMain main = (patternMain) payload;
                    // The button is tagged with the path first, then the play listener's onClick
                    // is called directly, as if the user had tapped it.
                    main.audioButton.setTag(path);
                    ImageView audioButton = main.audioButton;
                    ((PlayClickListener) view).onClick(audioButton);
                }
                return;
            }
            default: {
                // This branch ignores s and checks instead that the file at the expected path
                // exists, is a regular file and is non-empty.
                String path = (String) value;
                File file = new File(path);
                if (file.exists() && file.isFile() && file.length() > 0L) {
                    WordDialog wordDialog = (WordDialog) payload;
                    Drawable icon = wordDialog.resources.getDrawable(R.drawable.ic_icon_indicator);
                    if (icon != null) {
                        // setCompoundDrawables draws nothing without bounds, so the icon is sized
                        // to 24dp square before use; a null drawable is passed on as no icon.
                        icon.setBounds(0, 0, wordDialog.resources.getDimensionPixelSize(R.dimen.App_size_dp24),
                                wordDialog.resources.getDimensionPixelSize(R.dimen.App_size_dp24));
                    }
                    View target = (View) view;
                    // The target may be a TextView, which gets a left icon, or an ImageView, which
                    // switches to level 1 and is enabled. In both cases the path is stored as the
                    // tag before the shared click listener is attached.
                    if (target instanceof TextView) {
                        TextView textView = (TextView) target;
                        textView.setCompoundDrawables(icon, null, null, null);
                        textView.setCompoundDrawablePadding(wordDialog.resources.getDimensionPixelSize(R.dimen.App_size_dp2));
                        textView.setTag(path);
                        textView.setOnClickListener(wordDialog.audioClickListener);
                    } else if (target instanceof ImageView) {
                        ImageView imageView = (ImageView) target;
                        imageView.setTag(path);
                        imageView.setImageLevel(1);
                        imageView.setOnClickListener(wordDialog.audioClickListener);
                        imageView.setEnabled(true);
                    }
                }
                return;
            }
        }
    }

    /**
     * General constructor used by the callback kinds; argument order maps to payload, value and
     * view in that order, which the per-kind casts rely on.
     */
    public PopupController(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.payload = obj;
        this.value = obj2;
        this.view = obj3;
    }

    /**
     * Sets up the volume toast; value and view are filled on the first showVolume call.
     */
    public PopupController(BaseActivity activity) {
        this.kind = 23;
        this.payload = activity;
    }

    /**
     * Builds the kind 2 game-tips dialog without showing it; the caller must call show(), which
     * takes the default branch. Every string must be non-null, because each one is compared with
     * equals.
     */
    public PopupController(Context context, String word1, String word2, String word3, String hint1, String hint2,
            String hint3, DeviceInfoProvider tipsListener) {
        this.kind = 2;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_gametips, null);
        this.view = inflate;
        this.value = new Dialog(context, R.style.DialogTools);
        // An empty word or hint hides its row with GONE (8) instead of showing blank text.
        if (word1.equals("")) {
            inflate.findViewById(R.id.tvwWord1).setVisibility(8);
        } else {
            ((TextView) inflate.findViewById(R.id.tvwWord1)).setText(word1);
        }
        if (word2.equals("")) {
            inflate.findViewById(R.id.tvwWord2).setVisibility(8);
        } else {
            ((TextView) inflate.findViewById(R.id.tvwWord2)).setText(word2);
        }
        if (word3.equals("")) {
            inflate.findViewById(R.id.tvwWord3).setVisibility(8);
        } else {
            ((TextView) inflate.findViewById(R.id.tvwWord3)).setText(word3);
        }
        if (hint1.equals("")) {
            inflate.findViewById(R.id.tvhWord1).setVisibility(8);
        } else {
            ((TextView) inflate.findViewById(R.id.tvhWord1)).setText(hint1);
        }
        if (hint2.equals("")) {
            inflate.findViewById(R.id.tvhWord2).setVisibility(8);
        } else {
            ((TextView) inflate.findViewById(R.id.tvhWord2)).setText(hint2);
        }
        if (hint3.equals("")) {
            inflate.findViewById(R.id.tvhWord3).setVisibility(8);
        } else {
            ((TextView) inflate.findViewById(R.id.tvhWord3)).setText(hint3);
        }
        GifView gifView = (GifView) inflate.findViewById(R.id.ivTitle);
        // nextInt(14) returns 0 to 13, so animateIcons must hold at least 14 entries.
        int nextInt = new Random().nextInt(14);
        gifView.setMovieResource(BitmapUtils.animateIcons[nextInt]);
        gifView.post(new GifSizeTask(gifView, 1));
        View backButton = (Button) inflate.findViewById(R.id.btBack);
        // The tips listener is stored before the back button's listener is created from this
        // controller.
        this.payload = tipsListener;
        backButton.setOnClickListener(new DismissClickListener(this));
    }

    /**
     * Builds the kind 0 finish dialog with the time text and rate text. i selects the result: 1
     * enables Next, while -1 and other values hide Next and its spacer, leaving only Back.
     */
    public PopupController(Context context, String str, String str2, int i, ConfirmActionListener confirmActionListener) {
        this.kind = 0;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_gamefinish, null);
        this.view = inflate;
        this.value = new Dialog(context, R.style.DialogTools);
        ((TextView) inflate.findViewById(R.id.tvTime)).setText(str);
        ((TextView) inflate.findViewById(R.id.tvRate)).setText(str2);
        View button = (Button) inflate.findViewById(R.id.btBack);
        View button2 = (Button) inflate.findViewById(R.id.btNext);
        this.payload = confirmActionListener;
        button.setOnClickListener(new BackClickListener(this));
        GifView gifView = (GifView) inflate.findViewById(R.id.ivTitle);
        int[] iArr = BitmapUtils.animateIcons;
        if (i == 1) {
            gifView.setMovieResource(iArr[new Random().nextInt(14)]);
            button2.setOnClickListener(new FinishNextClickListener(this));
        } else {
            if (i == -1) {
                // For i == -1 a face is picked from animateFaces with an index from 0 to 11, so
                // that array needs at least 12 entries; other results use the 14-entry icon pick.
                int nextInt = new Random().nextInt(12);
                gifView.setMovieResource(BitmapUtils.animateFaces[nextInt]);
            } else {
                gifView.setMovieResource(iArr[new Random().nextInt(14)]);
            }
            ((Space) inflate.findViewById(R.id.spMiddle)).setVisibility(8);
            button2.setVisibility(8);
        }
        gifView.post(new GifSizeTask(gifView, 0));
    }

    /**
     * Builds the kind 28 confirm dialog. The button set comes from getLayoutMode(4): 0 keeps OK, 1
     * keeps Cancel, 2 keeps Close, 3 keeps Cancel and OK, and 4 keeps Close and OK. Any other
     * value leaves every button visible.
     */
    public PopupController(Activity context, String str, String str2, ActionListener actionListener) {
        this.kind = 28;
        this.payload = actionListener;
        Dialog alertdialog = new Dialog(context, R.style.DialogTools);
        this.value = alertdialog;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        this.view = inflate;
        ((TextView) inflate.findViewById(R.id.tvTitle)).setText(str);
        ((TextView) inflate.findViewById(R.id.tvMessage)).setText(str2);
        View btCancel = (Button) inflate.findViewById(R.id.btCancel);
        View spCancel = (Space) inflate.findViewById(R.id.spCancel);
        View btClose = (Button) inflate.findViewById(R.id.btClose);
        View spClose = (Space) inflate.findViewById(R.id.spClose);
        View btOk = (Button) inflate.findViewById(R.id.btOK);
        switch (AudioPathHelper.getLayoutMode(4)) {
            case 0: {
                btCancel.setVisibility(8);
                spCancel.setVisibility(8);
                btClose.setVisibility(8);
                spClose.setVisibility(8);
                break;
            }
            case 1: {
                spCancel.setVisibility(8);
                btClose.setVisibility(8);
                spClose.setVisibility(8);
                btOk.setVisibility(8);
                break;
            }
            case 2: {
                btCancel.setVisibility(8);
                btOk.setVisibility(8);
                break;
            }
            case 3: {
                btClose.setVisibility(8);
                spClose.setVisibility(8);
                break;
            }
            case 4: {
                btCancel.setVisibility(8);
                spCancel.setVisibility(8);
                break;
            }
        }
        // A single listener serves all three buttons and tells them apart by tag: 1 for OK, 2 for
        // Close and 0 for Cancel.
        ItemSelectClickListener itemSelectClickListener = new ItemSelectClickListener(this);
        btOk.setTag(Integer.valueOf(1));
        btOk.setOnClickListener(itemSelectClickListener);
        btClose.setTag(Integer.valueOf(2));
        btClose.setOnClickListener(itemSelectClickListener);
        btCancel.setTag(Integer.valueOf(0));
        btCancel.setOnClickListener(itemSelectClickListener);
        // Dismiss and cancel are both routed back through this controller. show() still disables
        // cancel for this kind, though.
        alertdialog.setOnDismissListener(new DialogDismissListener(7, this));
        alertdialog.setOnCancelListener(new CancelListener(this));
    }

    /**
     * Kind 7 attribute reader: value is the Context used for AppCompat lookups, and view is the
     * TypedArray, which the caller must release through recycleAttrs.
     */
    public PopupController(Context context, TypedArray typedArray) {
        this.kind = 7;
        this.value = context;
        this.view = typedArray;
    }
}
