/*
 * Builds the row views for about thirty list and grid screens, choosing the layout from a viewType
 * code that the constructor sets from the host type it is given. Each constructor overload stores
 * the host, the host's data list and an inflater, and fixes a code from 0 to 28. getView switches
 * on that code: codes 0 to 12 are built inline, 13 to 27 go to private builders, and 28 falls to
 * the default branch. Each row reuses a holder kept in the view tag and reads state from both the
 * item and host fields. Cover images are decoded from a local file, or an ImageDownloadTask is
 * given the remote URL and that path.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.countdown.PopupController;
import app.dispatch.ConfirmActionListener;
import app.letter.ui.LetterItemHolder;
import app.letter.ui.LetterUnitHolder;
import app.model.AudioRecord;
import app.model.ExerciseRecord;
import app.model.FlagRecord;
import app.model.ItemRecord;
import app.model.LessonRecord;
import app.model.PageRecord;
import app.model.ScoreStats;
import app.model.TextRecord;
import app.model.WordRecord;
import app.phonetic.listeners.FollowPlayClickListener;
import app.phonetic.listeners.ItemHolder;
import app.phonetic.listeners.MainViews;
import app.phonetic.listeners.PhoneticFollowClick;
import app.phonetic.listeners.PhoneticItemViewHolder;
import app.phonetic.listeners.RecordPermissionClick;
import app.reading.ui.CallbackHolder;
import app.reading.ui.ItemImageHolder;
import app.spoken.ui.LessonRowHolder;
import app.spoken.ui.LessonViewHolder;
import app.text.StringHelper;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.UnitViewHolder;
import com.quaderel.gzyytbx.columns.abdc.AbdcUnit;
import com.quaderel.gzyytbx.columns.diandu.DianduSection;
import com.quaderel.gzyytbx.columns.diandu.DianduUnit;
import com.quaderel.gzyytbx.columns.diandu.PlaylistItemHolder;
import com.quaderel.gzyytbx.columns.diandu.RoleSelectDialog;
import com.quaderel.gzyytbx.columns.diandu.RoleViewHolder;
import com.quaderel.gzyytbx.columns.diandu.SectionRequest;
import com.quaderel.gzyytbx.columns.diandu.SingleCheckListener;
import com.quaderel.gzyytbx.columns.diandu.TrackItemHolder;
import com.quaderel.gzyytbx.columns.exercise.ExerciseViews;
import com.quaderel.gzyytbx.columns.exercise.exerUnit;
import com.quaderel.gzyytbx.columns.ganhuo.ItemViewHolder;
import com.quaderel.gzyytbx.columns.ganhuo.ViewHolder;
import com.quaderel.gzyytbx.columns.ganhuo.classMain;
import com.quaderel.gzyytbx.columns.ganhuo.classUnit;
import com.quaderel.gzyytbx.columns.huiben.hbHome;
import com.quaderel.gzyytbx.columns.letter.LetterInduction;
import com.quaderel.gzyytbx.columns.letter.LetterUnit;
import com.quaderel.gzyytbx.columns.listening.listeningUnit;
import com.quaderel.gzyytbx.columns.notes.NoteViewHolder;
import com.quaderel.gzyytbx.columns.notes.notesUnit;
import com.quaderel.gzyytbx.columns.pattern.PatternItemHolder;
import com.quaderel.gzyytbx.columns.pattern.patternUnit;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticExercise;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticFollow;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;
import com.quaderel.gzyytbx.columns.pindu.PDMain;
import com.quaderel.gzyytbx.columns.song.SongItemHolder;
import com.quaderel.gzyytbx.columns.song.songUnit;
import com.quaderel.gzyytbx.columns.spoken.spokenList;
import com.quaderel.gzyytbx.columns.spoken.spokenUnit;
import com.quaderel.gzyytbx.columns.textbook.TextbookItemHolder;
import com.quaderel.gzyytbx.columns.textbook.TextbookUnit;
import com.quaderel.gzyytbx.columns.tingxie.DictationUnit;
import com.quaderel.gzyytbx.columns.tingxie.DtTextOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;
import com.quaderel.gzyytbx.columns.tingxie.ImageHolder;
import com.quaderel.gzyytbx.columns.tingxie.ImageTextDetailHolder;
import com.quaderel.gzyytbx.columns.tingxie.ImageTextHolder;
import com.quaderel.gzyytbx.columns.tingxie.RowViewHolder;
import com.quaderel.gzyytbx.columns.tingxie.WordItemHolder;
import com.quaderel.gzyytbx.columns.video.VideoRowHolder;
import com.quaderel.gzyytbx.columns.video.videoUnit;
import com.quaderel.gzyytbx.columns.word.WordItemViews;
import com.quaderel.gzyytbx.columns.word.WordUnit;
import com.quaderel.gzyytbx.columns.wordvideo.UnitItemHolder;
import com.quaderel.gzyytbx.columns.wordvideo.WordvideoUnit;
import com.quaderel.gzyytbx.userdata.BookInfo.UnitInfo;
import com.quaderel.gzyytbx.userdata.SectionData;
import com.quaderel.gzyytbx.utilitis.ActionDispatcher;
import com.quaderel.gzyytbx.utilitis.ColumnView;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

// Single large BaseAdapter used by most "list" columns. It dispatches to many internal views by viewType.
public final class UnitListAdapter extends BaseAdapter {
    /**
     * Set once by the constructor overload and read by every switch in the adapter. The codes in
     * use run from 0 to 28, one per host type. Code 28 (PDMain) has no case of its own in any
     * switch, so it is served by each default branch. Because the code never changes after
     * construction, one adapter instance only ever builds one kind of row.
     */
    public final int viewType;
    /**
     * Host that created the adapter, kept as Object and cast back to its concrete type inside the
     * branch or builder for the matching code. Every constructor sets viewType and source
     * together, so each cast matches the host that was passed in. The builders read live host
     * fields such as currentItem, stopped2, isPrepared, imageHeight and the cover directories on
     * every bind.
     */
    public final Object source;
    /**
     * Holds the list reference the host passed in, not a copy. Items the host adds, removes or
     * edits are therefore seen the next time the list calls getCount or getView. Elements are cast
     * per code to PageRecord, UnitInfo, ScoreStats, LessonRecord, HashMap and other types, so a
     * list holding the wrong type throws ClassCastException when its row is bound.
     */
    public final ArrayList items;
    /**
     * Created from the activity or context given to the constructor. Every row is inflated with
     * attachToRoot false, so the ListView or GridView adds the row itself.
     */
    public final LayoutInflater inflater;

    /**
     * The constructors differ only in the host parameter type and the code they store. Java picks
     * the overload from the static type of the first argument, so a caller must pass the host
     * typed as its concrete class. This one selects code 0, the listening-unit row built inline in
     * getView.
     */
    public UnitListAdapter(listeningUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 0;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 1: a word-unit row with a split name and index, a lock foreground, a check box and the
     * four-segment level bar.
     */
    public UnitListAdapter(AbdcUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 1;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 2: a section row with an optional cover, a title and a Chinese subtitle that carries
     * the page range.
     */
    public UnitListAdapter(DianduSection parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 2;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 3: a unit row whose cover is decorated through DianduUnit.applyLockState.
     */
    public UnitListAdapter(DianduUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 3;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row for code 27, where the host is PhoneticRead and the items are AudioRecord. A new row is
     * inflated only when convertView is null; a recycled row reuses the holder stored in its tag.
     * Items with a non-empty translation get a white background and show both the text and the
     * translation as HTML. Items without one get the tinted background and plain text, and the
     * detail line is set INVISIBLE, so it still keeps its space.
     */
    private View buildPhoneticReadView(int index, View convertView, ViewGroup parent) {
        PhoneticItemViewHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phonetic_read, parent, false);
            view = new PhoneticItemViewHolder();
            view.label = (TextView) convertView.findViewById(R.id.tv1);
            view.detail = (TextView) convertView.findViewById(R.id.tv2);
            view.image = (ImageView) convertView.findViewById(R.id.play_iv);
            convertView.setTag(view);
        } else {
            view = (PhoneticItemViewHolder) convertView.getTag();
        }
        AudioRecord audio = (AudioRecord) items.get(index);
        if (!TextUtils.isEmpty(audio.translation)) {
            // Colours come from the PhoneticRead host's resources, so this builder works only when
            // source is a PhoneticRead. The label is set red in both branches, and background and
            // detail visibility are also reset on every bind, so a recycled row keeps nothing from
            // its earlier item.
            convertView.setBackgroundColor(((PhoneticRead) source).getResources().getColor(R.color.colorWhite));
            view.detail.setVisibility(View.VISIBLE);
            view.label.setText(Html.fromHtml(audio.text));
            view.label.setTextColor(Color.RED);
            view.detail.setText(Html.fromHtml(audio.translation));
        } else {
            convertView.setBackgroundColor(((PhoneticRead) source).getResources().getColor(R.color.colorPrimaryBKLT));
            view.label.setText(audio.text);
            view.label.setTextColor(Color.RED);
            view.detail.setVisibility(View.INVISIBLE);
        }
        // The play icon appears only when both fileName and url are longer than three
        // characters. Both must be non-null, or length() throws.
        if (audio.fileName.length() > 3 && audio.url.length() > 3) {
            view.image.setVisibility(View.VISIBLE);
        } else {
            view.image.setVisibility(View.GONE);
        }
        // The icon switches to pause while the item's playing flag is set. It is swapped even when
        // the icon is GONE, so it shows the right image as soon as it becomes visible.
        if (audio.playing) {
            view.image.setImageResource(R.drawable.ic_pausedd);
        } else {
            view.image.setImageResource(R.drawable.ic_playdd);
        }
        return convertView;
    }

    /**
     * Row for code 24, where the host is spokenUnit and the items are PageRecord. The cover path
     * is unitDir plus photo. If that file is present, its bitmap and lineCount go to
     * spokenUnit.setUnitLockState along with the icon and container. If not, unit.text is used as
     * the download URL. A CallbackHolder carrying this adapter, the item, the holder and code 6
     * receives the result.
     */
    private View buildDianduUnitView(int index, View convertView, ViewGroup parent) {
        LessonViewHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dianduunit, parent, false);
            view = new LessonViewHolder();
            view.container = (LinearLayout) convertView.findViewById(R.id.llBase);
            view.iconView = (ImageView) convertView.findViewById(R.id.ivUnitface);
            view.titleView = (TextView) convertView.findViewById(R.id.tven);
            view.subtitleView = (TextView) convertView.findViewById(R.id.tvcn);
            TextView freeText = (TextView) convertView.findViewById(R.id.tvFree);
            convertView.setTag(view);
        } else {
            view = (LessonViewHolder) convertView.getTag();
        }
        PageRecord unit = (PageRecord) items.get(index);
        String path = ((spokenUnit) source).unitDir + unit.photo;
        File file = new File(path);
        // The file must exist, be a regular file and have a size above zero before it is decoded.
        // A directory or an empty file at the path falls through to the download branch.
        // BitmapFactory.decodeFile returns null for data it cannot decode, and that null is passed
        // on unchanged.
        if (file.exists() && file.isFile() && file.length() > 0L) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            spokenUnit.setUnitLockState((spokenUnit) source, bmp, unit.lineCount, view.iconView, view.container);
        } else {
            new ImageDownloadTask(new CallbackHolder(this, unit, view, 6)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{unit.text, path});
        }

        // Labels are set after the cover work starts, so they fill in at once while a download is
        // still running on the executor.
        view.titleView.setText(unit.title);
        view.subtitleView.setText(unit.label);
        return convertView;
    }

    // DtTextPaper (听写纸本): highlights the current item, hides the phonetic line and shows the play icon on the playing item.
    private View buildDtTextPaperView(int position, View convertView, ViewGroup parent) {
        // Row for code 14, where the host is DtTextPaper and the items are ScoreStats. Both
        // drawables are reapplied on every bind, so a recycled row never keeps the highlight of
        // the row it showed before.
        final int SHAPE_SELECTED = R.drawable.shape_textview_p;    // selected bg
        final int SHAPE_DEFAULT = R.drawable.shape_textview;       // default bg
        ImageTextDetailHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dttext, parent, false);
            view = new ImageTextDetailHolder();
            view.iconView = (ImageView) convertView.findViewById(R.id.ivclickplay);
            view.titleView = (TextView) convertView.findViewById(R.id.tvShowen);
            view.subtitleView = (TextView) convertView.findViewById(R.id.tvPhonetic);
            view.detailView = (TextView) convertView.findViewById(R.id.tvTxtcn);
            convertView.setTag( view );
        } else {
            view = (ImageTextDetailHolder) convertView.getTag();
        }

        // The host's currentItem is read fresh on each bind. Moving the highlight therefore needs
        // only a change to that field followed by a refresh of the list.
        ScoreStats item = (ScoreStats) items.get(position);
        ScoreStats selected = ((DtTextPaper) this.source).currentItem;

        // Selection is matched by index, the row the item holds in the shown list, so the highlight
        // follows the item after a reshuffle. A null current item leaves every row in the default state.
        if (selected != null && item.index == selected.index) {
            convertView.setBackgroundResource(SHAPE_SELECTED);
        } else {
            convertView.setBackgroundResource(SHAPE_DEFAULT);
        }

        view.titleView.setText(item.text);
        // item_dttext is shared with the word-paper rows (code 16), which fill the phonetic line.
        // Text items always hide it, so only text and subtext are shown.
        view.subtitleView.setVisibility(View.GONE);
        view.detailView.setText(item.subtext);

        // The icon shows only while the item's playing flag is true. For example, with three rows
        // and only the second playing, only the second row shows it.
        if (item.playing) {
            view.iconView.setVisibility(View.VISIBLE);
        } else {
            view.iconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Row for code 15, where the host is DtWordOnline and the items are LessonRecord. It uses
     * item_dtonline, the same layout as the DtTextOnline rows. The highlight follows
     * host.currentRecord by index, so a null currentRecord leaves every row on the default
     * background.
     */
    private View buildDtOnlineView(int index, View convertView, ViewGroup parent) {
        WordItemHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dtonline, parent, false);
            view = new WordItemHolder();
            view.playIcon = (ImageView) convertView.findViewById(R.id.ivclickplay);
            view.indexText = (TextView) convertView.findViewById(R.id.tvShowen);
            view.titleText = (TextView) convertView.findViewById(R.id.tvTxtcn);
            convertView.setTag(view);
        } else {
            view = (WordItemHolder) convertView.getTag();
        }
        LessonRecord item = (LessonRecord) items.get(index);
        DtWordOnline host = (DtWordOnline) source;
        if (host.currentRecord != null && item.index == host.currentRecord.index) {
            convertView.setBackgroundResource(R.drawable.shape_textview_p);
        } else {
            convertView.setBackgroundResource(R.drawable.shape_textview);
        }
        // The view held as indexText always receives the meaning, so the meaning is visible
        // whether or not the answer has been revealed.
        view.indexText.setText(item.meaning);
        // The answer text is revealed only after the host's stopped2 flag is set. Until then only
        // the meaning is shown.
        if (host.stopped2) {
            view.titleText.setText(item.word);
            view.titleText.setVisibility(View.VISIBLE);
        } else {
            view.titleText.setVisibility(View.GONE);
        }
        if (item.playing) {
            view.playIcon.setVisibility(View.VISIBLE);
        } else {
            view.playIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Row for code 26, where the host is PhoneticFollow and the items are ExerciseRecord. A row
     * counts as scored when recordPath is non-null and score is zero or more. A scored row shows
     * score icons, the score panel and a click handler on mainList. An unscored row hides all of
     * these and clears the handler, so a recycled row cannot act on a stale item.
     */
    private View buildPhoneticFollowView(int index, View convertView, ViewGroup parent) {
        MainViews view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_phonetic_follow, parent, false);
            view = new MainViews();
            view.statusText = (TextView) convertView.findViewById(R.id.tv1);
            view.titleText = (TextView) convertView.findViewById(R.id.tvRecording);
            view.replayIcon = (ImageView) convertView.findViewById(R.id.iv_s1);
            view.playButtonBottom = (ImageView) convertView.findViewById(R.id.iv_s2);
            view.playIconA = (ImageView) convertView.findViewById(R.id.iv_s4);
            view.imageB = (ImageView) convertView.findViewById(R.id.iv_s5);
            view.playButtonTop = (ImageView) convertView.findViewById(R.id.iv_s6);
            view.playIconB = (ImageView) convertView.findViewById(R.id.hf_iv);
            view.mainList = (LinearLayout) convertView.findViewById(R.id.ll2);
            view.sideList = (LinearLayout) convertView.findViewById(R.id.score_ll);
            view.imageA = (ImageView) convertView.findViewById(R.id.plays_iv);
            view.imageC = (ImageView) convertView.findViewById(R.id.fayin_iv);
            convertView.setTag(view);
        } else {
            view = (MainViews) convertView.getTag();
        }
        ExerciseRecord item = (ExerciseRecord) items.get(index);
        view.statusText.setText(Html.fromHtml(item.text));
        if (item.recordPath != null && item.score >= 0) {
            // All five icons are hidden first, then the score bucket turns three of them back on.
            // A score of 80 or more shows playIconA, imageB and playButtonTop. A score of 60 to 79
            // shows playIconA, imageB and replayIcon. A lower score shows playIconA, replayIcon
            // and playButtonBottom. For example, a score of 72 shows playIconA, imageB and
            // replayIcon.
            view.replayIcon.setVisibility(View.GONE);
            view.playButtonBottom.setVisibility(View.GONE);
            view.playIconA.setVisibility(View.GONE);
            view.imageB.setVisibility(View.GONE);
            view.playButtonTop.setVisibility(View.GONE);
            if (item.score >= 80) {
                view.playIconA.setVisibility(View.VISIBLE);
                view.imageB.setVisibility(View.VISIBLE);
                view.playButtonTop.setVisibility(View.VISIBLE);
            } else if (item.score >= 60) {
                view.playIconA.setVisibility(View.VISIBLE);
                view.imageB.setVisibility(View.VISIBLE);
                view.replayIcon.setVisibility(View.VISIBLE);
            } else {
                view.playIconA.setVisibility(View.VISIBLE);
                view.replayIcon.setVisibility(View.VISIBLE);
                view.playButtonBottom.setVisibility(View.VISIBLE);
            }
            view.sideList.setVisibility(View.VISIBLE);
            view.playIconB.setVisibility(View.VISIBLE);
            view.mainList.setOnClickListener(new PhoneticFollowClick(this, item, view));
        } else {
            // Unscored rows set the icon strip INVISIBLE, so the row keeps its height. The score
            // panel and its icon are set GONE.
            view.replayIcon.setVisibility(View.INVISIBLE);
            view.playButtonBottom.setVisibility(View.INVISIBLE);
            view.playIconA.setVisibility(View.INVISIBLE);
            view.imageB.setVisibility(View.INVISIBLE);
            view.playButtonTop.setVisibility(View.INVISIBLE);
            view.sideList.setVisibility(View.GONE);
            view.playIconB.setVisibility(View.GONE);
            view.mainList.setOnClickListener(null);
        }
        // While recording, the record button shows the pause image and titleText is visible.
        // Otherwise both return to the idle state.
        if (item.recording) {
            view.imageC.setImageResource(R.drawable.ic_pause_accent);
            view.titleText.setVisibility(View.VISIBLE);
        } else {
            view.imageC.setImageResource(R.drawable.ic_record_accent);
            view.titleText.setVisibility(View.GONE);
        }
        // New listeners are built on every bind. FollowPlayClickListener gets the item and
        // RecordPermissionClick gets the position. If items move, the record button addresses the
        // new position only after the row has been bound again.
        view.imageA.setOnClickListener(new FollowPlayClickListener(this, item, view));
        view.imageC.setOnClickListener(new RecordPermissionClick(this, index, view));
        return convertView;
    }

    /**
     * Code 25: answer options for the PhoneticExercise host, built by buildSelectOptionView.
     */
    public UnitListAdapter(PhoneticExercise parent, Context context, ArrayList data) {
        this.viewType = 25;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Row for code 25, where the items are FlagRecord options. Until the host's current question
     * is answered, only the option label is shown, and both the translation and the mark strip are
     * GONE. After that, the translation is shown and the strip marks the answers. Which mark each
     * option gets depends on that option's own answered and correct flags.
     */
    private View buildSelectOptionView(int position, View convertView, ViewGroup parent) {
        ItemHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_option, parent, false);
            view = new ItemHolder();
            view.container = (LinearLayout) convertView.findViewById(R.id.iv_ll);      // wrapper with icon
            view.subtitle = (TextView) convertView.findViewById(R.id.tvSelect);
            view.title = (TextView) convertView.findViewById(R.id.tvSelect2);
            view.icon = (ImageView) convertView.findViewById(R.id.ivSelect);            // correct/wrong icon
            convertView.setTag( view );
        } else {
            view = (ItemHolder) convertView.getTag();
        }
        FlagRecord item = (FlagRecord) items.get(position);
        // Trim the option texts
        String optionLabel = !TextUtils.isEmpty(item.text) ? item.text.trim() : "";
        String optionText = !TextUtils.isEmpty(item.translation) ? item.translation.trim() : "";

        view.subtitle.setText(Html.fromHtml(optionLabel));
        view.title.setText(Html.fromHtml(optionText));

        PhoneticExercise host = (PhoneticExercise) this.source;
        // host.currentItem must be non-null here, because answered is read from it for every
        // option.
        if (host.currentItem.answered) {
            view.title.setVisibility(View.VISIBLE);
            // Example: the learner picked B, which is wrong, and C is the correct option. B shows
            // word_error and C shows word_correct. A and D keep an INVISIBLE strip, so all four
            // rows stay aligned.
            if (item.answered) {
                if (item.correct) {
                    view.icon.setImageResource(R.drawable.word_correct);
                } else {
                    view.icon.setImageResource(R.drawable.word_error);
                }
                view.container.setVisibility(View.VISIBLE);
            } else {
                if (item.correct) {
                    view.icon.setImageResource(R.drawable.word_correct);
                    view.container.setVisibility(View.VISIBLE);
                } else {
                    view.container.setVisibility(View.INVISIBLE);
                }
            }
        } else {
            view.title.setVisibility(View.GONE);
            view.container.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Code 28 has no case in getView, getCount, getItem or getItemId, so each default branch
     * serves it. In getView, the default branch renders letter rows highlighted by each item's own
     * selected flag.
     */
    public UnitListAdapter(PDMain parent, Context context, ArrayList data) {
        this.viewType = 28;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Row for code 21, where the host is LetterInduction and the items are ItemRecord. The
     * highlight compares host.currentIndex with the item's own index field, not with the row
     * position. If the host numbers items differently from their list order, the accent colour
     * lands on the item whose index matches, wherever it sits.
     */
    private View buildLetterView(int index, View convertView, ViewGroup parent) {
        LetterItemHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_letters, parent, false);
            view = new LetterItemHolder();
            view.title = (TextView) convertView.findViewById(R.id.tv);
            view.container = (LinearLayout) convertView.findViewById(R.id.ll);
            convertView.setTag(view);
        } else {
            view = (LetterItemHolder) convertView.getTag();
        }
        ItemRecord item = (ItemRecord) items.get(index);
        // With no purchase and ads enabled, positions 0, 1 and 2 hide the lock layer and positions
        // from 3 on show it. Either the purchased flag or the ads-disabled flag hides it on every
        // row.
        if (index < 3 || MainApp.session.purchased || MainApp.adsDisabled) {
            view.container.setVisibility(View.GONE);
        } else {
            view.container.setVisibility(View.VISIBLE);
        }
        view.title.setText(item.text);
        if (((LetterInduction) source).currentIndex == item.index) {
            view.title.setBackgroundColor(((LetterInduction) source).getResources().getColor(R.color.colorAccent));
        } else {
            view.title.setBackgroundColor(Color.WHITE);
        }
        return convertView;
    }

    // letter induction list (lock shown from position 3 on)
    public UnitListAdapter(LetterInduction parent, Context context, ArrayList data) {
        // Code 21 is the only code whose getCount tolerates a null list, where it reports 0 rows.
        this.viewType = 21;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Code 20: cover grid rows whose lock rule frees only the first item.
     */
    public UnitListAdapter(hbHome parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 20;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row for code 20, where the host is hbHome and the items are WordRecord. Each bind resets the
     * row's layout params to full width and the host's imageHeight, so a change to imageHeight
     * takes effect as rows are rebound. The cover comes from bookDir plus imageUrl when that file
     * is present and non-empty. Otherwise coverUrl and the path go to an ImageDownloadTask whose
     * ActionDispatcher holds the holder and code 0x6.
     */
    private View buildHbBookView(int index, View convertView, ViewGroup parent) {
        ItemImageHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_hbbook, parent, false);
            view = new ItemImageHolder();
            view.container = (LinearLayout) convertView.findViewById(R.id.lock_ll);
            view.image = (ImageView) convertView.findViewById(R.id.iv_hbbook);
            convertView.setTag(view);
        } else {
            view = (ItemImageHolder) convertView.getTag();
        }
        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ((hbHome) source).imageHeight));
        WordRecord item = (WordRecord) items.get(index);
        String path = ((hbHome) source).bookDir + item.imageUrl;
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            view.image.setImageBitmap(BitmapFactory.decodeFile(path));
        } else {
            new ImageDownloadTask(new ActionDispatcher(0x6, view)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{
                    item.coverUrl, path
            });
        }
        // Only index 0 is free here, unlike the three free rows in the letter lists. Without a
        // purchase and with ads on, index 1 and every later index show the lock.
        if (index > 0 && !MainApp.session.purchased && !MainApp.adsDisabled) {
            view.container.setVisibility(View.VISIBLE);
        } else {
            view.container.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Row for code 17, where the host is videoUnit and the items are UnitInfo. A cached cover from
     * bookPath plus photo goes, with userType, to videoUnit.loadCoverImage along with the cover
     * view and subText. A missing cover is downloaded from photourl with a PopupController
     * carrying code 0x18. The done marker and its text are always GONE in this list.
     */
    private View buildVideoUnitView(int position, View convertView, ViewGroup parent) {
        VideoRowHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_unit, parent, false);
            view = new VideoRowHolder();
            view.statusIcon = (ImageView) convertView.findViewById(R.id.imgUnitface);      // unit cover
            view.timeText = (TextView) convertView.findViewById(R.id.tven);
            view.nameText = (TextView) convertView.findViewById(R.id.tvcn);
            view.thumbImage = (ImageView) convertView.findViewById(R.id.imgdone);
            view.partText = (TextView) convertView.findViewById(R.id.tvdone);
            view.subText = (TextView) convertView.findViewById(R.id.tvFree);
            convertView.setTag( view );
        } else {
            view = (VideoRowHolder) convertView.getTag();
        }
        UnitInfo item = (UnitInfo) items.get(position);
        String path = ((videoUnit) source).bookPath + item.photo; // local thumbnail path
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            videoUnit.loadCoverImage((videoUnit) source, bitmap, item.userType, view.statusIcon, view.subText);
        } else {
            new ImageDownloadTask(new PopupController(this, item, view, 0x18)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{
                    item.photourl, path
            });
        }
        view.timeText.setText(item.fullName);
        view.nameText.setText(item.namecn);
        view.thumbImage.setVisibility( View.GONE );
        view.partText.setVisibility( View.GONE );
        return convertView;
    }

    /**
     * Code 17: video unit rows built by buildVideoUnitView.
     */
    public UnitListAdapter(videoUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 17;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 6: classMain section rows built from HashMap items inside getView. This overload takes
     * a Context rather than an activity.
     */
    public UnitListAdapter(classMain parent, Context context, ArrayList data) {
        this.viewType = 6;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Row for code 18, where the host is WordUnit and the items are UnitInfo. A cached cover goes
     * to WordUnit.updateUnitView with the container, bitmap, userType, thumbnail, lock icon and
     * tvFree view. A missing cover is downloaded with a PopupController built from this adapter,
     * the holder, the item and code 26.
     */
    private View buildWordUnitView(int position, View convertView, ViewGroup parent) {
        WordItemViews view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_wordunit, parent, false);
            view = new WordItemViews();
            view.container = (FrameLayout) convertView.findViewById(R.id.flBase);
            view.thumbView = (ImageView) convertView.findViewById(R.id.ivUnitface);      // unit thumbnail
            view.iconView = (ImageView) convertView.findViewById(R.id.ivLock);
            view.countView = (TextView) convertView.findViewById(R.id.tvTitle);
            view.statusView = (TextView) convertView.findViewById(R.id.tven);
            view.valueView = (TextView) convertView.findViewById(R.id.tvcn);
            view.titleView = (TextView) convertView.findViewById(R.id.tvFree);
            view.detailView = (TextView) convertView.findViewById(R.id.tvDonecount);        // "done/total" count
            view.progressBar = (ProgressBar) convertView.findViewById(R.id.pbDonecount);
            view.subtitleView = (TextView) convertView.findViewById(R.id.tvUnittype);

            convertView.setTag(view);
        } else {
            view = (WordItemViews) convertView.getTag();
        }
        UnitInfo item = (UnitInfo) items.get(position);
        String path = ((WordUnit) source).unitDir + item.photo; // local thumbnail path
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            WordUnit.updateUnitView((WordUnit) source,
                    view.container,
                    bitmap,
                    item.userType,
                    view.thumbView,
                    view.iconView,
                    view.titleView);
        } else {
            new ImageDownloadTask(new PopupController(this, view, item, 26)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{item.photourl, path});
        }
        view.countView.setText(item.unitname);
        // unittitle and namecn are read with length(), so a null value throws here. An empty value
        // falls back to unitname.
        if (item.unittitle.length() > 0) {
            view.statusView.setText(item.unittitle);
        } else {
            view.statusView.setText(item.unitname);
        }

        if (item.namecn.length() > 0) {
            view.valueView.setText(item.namecn);
        } else {
            view.valueView.setText(item.unitname);
        }

        // A unittype above 0 shows the fixed tag. Otherwise the text is cleared and the view is
        // set GONE, so a recycled row never keeps the tag.
        if (item.unittype > 0) {
            view.subtitleView.setText("（小学基础词）");
            view.subtitleView.setVisibility(View.VISIBLE);
        } else {
            view.subtitleView.setText("");
            view.subtitleView.setVisibility(View.GONE);
        }
        // Progress text
        String progressText = String.format(Locale.getDefault(), "%d/%d", item.donecount, item.wordcount);
        view.detailView.setText(progressText);
        // Progress bar: max = total, progress = done
        view.progressBar.setMax(item.wordcount);
        view.progressBar.setProgress(item.donecount);
        return convertView;
    }

    /**
     * Code 18: word unit rows with done/total progress.
     */
    public UnitListAdapter(WordUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 18;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row for code 22, where the host is LetterUnit and the items are PageRecord. The cover file
     * name comes from note and the download URL from text. The cached bitmap goes straight into
     * the icon with no host helper, and this method sets the lock itself from lineCount.
     */
    private View buildSmallUnitView(int position, View convertView, ViewGroup parent) {
        LetterUnitHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_smallunit, parent, false);
            view = new LetterUnitHolder();
            view.lockLayout = (LinearLayout) convertView.findViewById(R.id.llLock);
            view.iconView = (ImageView) convertView.findViewById(R.id.ivUnitface);
            view.nameView = (TextView) convertView.findViewById(R.id.tvUnitname);
            convertView.setTag(view);
        } else {
            view = (LetterUnitHolder) convertView.getTag();
        }
        PageRecord item = (PageRecord) items.get(position);
        String path = ((LetterUnit) source).unitPath + item.note;
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            view.iconView.setImageBitmap(bitmap);
        } else {
            // The ActionDispatcher gets only code 0x16 and the holder, not the item.
            new ImageDownloadTask(new ActionDispatcher(0x16, view)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{
                    item.text, path
            });
        }
        // A lineCount above 0 unlocks the unit. 0 or below shows the lock layout.
        if (item.lineCount > 0) {
            view.lockLayout.setVisibility(View.GONE);
        } else {
            view.lockLayout.setVisibility(View.VISIBLE);
        }
        view.nameView.setText(item.title);
        return convertView;
    }

    /**
     * Code 22: small unit tiles with a lock layer driven by lineCount.
     */
    public UnitListAdapter(LetterUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 22;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row for code 16, where the host is DtWordPaper and the items are LessonRecord. It shares
     * item_dttext with the text-paper rows but fills the phonetic line. Word, phonetic and meaning
     * are set on every bind; only the highlight and the play icon depend on state.
     */
    private View buildDtTextPaperWordView(int position, View convertView, ViewGroup parent) {
        ImageTextHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dttext, parent, false);
            view = new ImageTextHolder();
            view.iconView = (ImageView) convertView.findViewById(R.id.ivclickplay);
            view.titleView = (TextView) convertView.findViewById(R.id.tvShowen);
            view.subtitleView = (TextView) convertView.findViewById(R.id.tvPhonetic);
            view.detailView = (TextView) convertView.findViewById(R.id.tvTxtcn);
            convertView.setTag( view );
        } else {
            view = (ImageTextHolder) convertView.getTag();
        }
        LessonRecord item = (LessonRecord) items.get(position);
        // Same index-based highlight as the other dictation lists. A null currentItem leaves every
        // row unhighlighted.
        LessonRecord selected = ((DtWordPaper) source).currentItem;

        if (selected != null && item.index == selected.index) {
            convertView.setBackgroundResource(R.drawable.shape_textview_p);
        } else {
            convertView.setBackgroundResource(R.drawable.shape_textview);
        }

        view.titleView.setText(item.word);
        view.subtitleView.setText(item.phonetic);
        view.detailView.setText(item.meaning);

        if (item.playing) {
            view.iconView.setVisibility(View.VISIBLE);
        } else {
            view.iconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Code 16: the word-paper dictation list.
     */
    public UnitListAdapter(DtWordPaper parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 16;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    // DtTextOnline (听写在线)
    // Highlights currentItem; shows the text line only when isPrepared; shows the play icon on the playing item.
    private View buildDtTextOnlineView(int position, View convertView, ViewGroup parent) {
        // 常量
        final int SHAPE_SELECTED = R.drawable.shape_textview_p;    // 选中状态背景
        final int SHAPE_DEFAULT = R.drawable.shape_textview;       // 默认状态背景
        // Row for code 13, where the host is DtTextOnline and the items are ScoreStats. It shares
        // item_dtonline with the DtWordOnline rows. Here subtext fills the top line in every
        // state, and item.text goes into the lower line. Highlight and play icon follow the same
        // rules as the other dictation rows.
        ImageHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dtonline, parent,false);
            view = new ImageHolder();
            view.iconView = (ImageView) convertView.findViewById(R.id.ivclickplay);
            view.titleView = (TextView) convertView.findViewById(R.id.tvShowen);
            view.subtitleView = (TextView) convertView.findViewById(R.id.tvTxtcn);
            convertView.setTag(view);
        } else {
            view = (ImageHolder) convertView.getTag();
        }

        ScoreStats item = (ScoreStats) items.get(position);
        DtTextOnline host = (DtTextOnline) this.source;
        ScoreStats current = host.currentItem;

        // 设置背景
        if (current != null && item.index == current.index) {
            convertView.setBackgroundResource(SHAPE_SELECTED);
        } else {
            convertView.setBackgroundResource(SHAPE_DEFAULT);
        }

        view.titleView.setText(item.subtext);
        if (host.isPrepared) {
            view.subtitleView.setText(item.text);
            view.subtitleView.setVisibility(View.VISIBLE);
        } else {
            view.subtitleView.setVisibility(View.GONE);
        }

        if (item.playing) {
            view.iconView.setVisibility(View.VISIBLE);
        } else {
            view.iconView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Code 13: the online text dictation list.
     */
    public UnitListAdapter(DtTextOnline parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 13;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row for code 23, where the host is spokenList and the items are TextRecord. The cover file
     * name comes from extra and the download URL from photoUrl. A cached cover goes, with
     * progress, to spokenList.updateUnitIcon along with the icon and container. A missing cover is
     * downloaded with a CallbackHolder carrying code 5.
     */
    private View buildSpokenListView(int position, View convertView, ViewGroup parent) {
        LessonRowHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dianduunit, parent, false);
            view = new LessonRowHolder();
            view.container = (LinearLayout) convertView.findViewById(R.id.llBase);
            view.iconView = (ImageView) convertView.findViewById(R.id.ivUnitface);
            view.titleView = (TextView) convertView.findViewById(R.id.tven);                 // unit primary label
            view.subtitleView = (TextView) convertView.findViewById(R.id.tvcn);              // unit secondary label (nameCn)
            TextView freeText = (TextView) convertView.findViewById(R.id.tvFree);
            convertView.setTag(view);
        } else {
            view = (LessonRowHolder) convertView.getTag();
        }

        TextRecord item = (TextRecord) items.get(position);
        String path = ((spokenList) source).spokenDir + item.extra;
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            Bitmap bmp = BitmapFactory.decodeFile(path);
            spokenList.updateUnitIcon((spokenList) source, bmp, item.progress, view.iconView, view.container);
        } else {
            new ImageDownloadTask(new CallbackHolder(this, item, view, 5)).executeOnExecutor(
                    HttpRequestTask.cachedExecutor,
                    new String[]{item.photoUrl, path}
            );
        }

        view.titleView.setText(item.title);
        view.subtitleView.setText(item.cnText);
        return convertView;
    }

    /**
     * Code 23: spoken lesson list rows.
     */
    public UnitListAdapter(spokenList parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 23;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 15: the online word dictation list, whose answers depend on host.stopped2.
     */
    public UnitListAdapter(DtWordOnline parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 15;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 14: the paper text dictation list.
     */
    public UnitListAdapter(DtTextPaper parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 14;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 27: phonetic reading rows with an optional translation line.
     */
    public UnitListAdapter(PhoneticRead parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 27;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 11: textbook unit rows built inline on item_textbookunit.
     */
    public UnitListAdapter(TextbookUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 11;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 10: song unit rows on the small-picture layout.
     */
    public UnitListAdapter(songUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 10;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Row for code 19, where the host is WordvideoUnit and the items are UnitInfo. A cached cover
     * goes, with userType, to WordvideoUnit.applyLockState; a missing one is downloaded with a
     * PopupController carrying code 27. fullName and namecn are set with no fallback, so empty
     * values show as blank labels.
     */
    private View buildWordvideoUnitView(int position, View convertView, ViewGroup parent) {
        UnitItemHolder view;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dianduunit, parent, false);
            view = new UnitItemHolder();
            view.container = (LinearLayout) convertView.findViewById(R.id.llBase);
            view.iconView = (ImageView) convertView.findViewById(R.id.ivUnitface);            // unit thumbnail
            view.titleText = (TextView) convertView.findViewById(R.id.tven);                   // unit display name
            view.subtitleText = (TextView) convertView.findViewById(R.id.tvcn);                // unit Chinese meaning
            TextView freeText = (TextView) convertView.findViewById(R.id.tvFree);              // unused
            convertView.setTag( view );
        } else {
            view = (UnitItemHolder) convertView.getTag();
        }
        UnitInfo item = (UnitInfo) items.get(position);
        String path = ((WordvideoUnit) source).unitDir + item.photo; // local thumbnail path
        File file = new File(path);
        if (file.exists() && file.isFile() && file.length() > 0L) {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            WordvideoUnit.applyLockState((WordvideoUnit) source, bitmap, item.userType, view.iconView, view.container);
        } else {
            new ImageDownloadTask( new PopupController(this, item, view, 27) )
                    .executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{
                            item.photourl, path
                    });
        }
        view.titleText.setText(item.fullName);
        view.subtitleText.setText(item.namecn);
        return convertView;
    }

    /**
     * Code 12: dictation unit rows on the exercise layout with the score area hidden.
     */
    public UnitListAdapter(DictationUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 12;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 26: follow-and-record rows. This overload takes a Context.
     */
    public UnitListAdapter(PhoneticFollow parent, Context context, ArrayList data) {
        this.viewType = 26;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Code 19: word-video unit rows.
     */
    public UnitListAdapter(WordvideoUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 19;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 7: classUnit rows on item_textbookunit.
     */
    public UnitListAdapter(classUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 7;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 9: pattern unit rows on the small-picture layout.
     */
    public UnitListAdapter(patternUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 9;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 8: notes unit rows on item_dianduunit.
     */
    public UnitListAdapter(notesUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 8;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 24: spokenUnit rows, built by buildDianduUnitView.
     */
    public UnitListAdapter(spokenUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 24;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Code 4: role selection rows holding SectionRequest items. This overload takes a Context.
     */
    public UnitListAdapter(RoleSelectDialog parent, Context context, ArrayList data) {
        this.viewType = 4;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Code 5: exercise unit rows showing the last score.
     */
    public UnitListAdapter(exerUnit parent, FragmentActivity activity, ArrayList data) {
        this.viewType = 5;
        this.source = parent;
        this.items = data;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public final int getCount() {
        ArrayList i;
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            case 2:
                return items.size();
            case 3:
                return items.size();
            case 4:
                return items.size();
            case 5:
                return items.size();
            case 6:
                return items.size();
            case 7:
                return items.size();
            case 8:
                return items.size();
            case 9:
                return items.size();
            case 10:
                return items.size();
            case 11:
                return items.size();
            case 12:
                return items.size();
            case 13:
                return items.size();
            case 14:
                return items.size();
            case 15:
                return items.size();
            case 16:
                return items.size();
            case 17:
                return items.size();
            case 18:
                return items.size();
            case 19:
                return items.size();
            case 20:
                return items.size();
            case 21:
                i = items;
                return i != null ? i.size() : 0;
            case 22:
                return items.size();
            case 23:
                return items.size();
            case 24:
                return items.size();
            case 25:
                return items.size();
            case 26:
                return items.size();
            case 27:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final Object getItem(int position) {
        ArrayList i;
        switch (viewType) {
            case 0:
                return items.get(position);
            case 1:
                return items.get(position);
            case 2:
                return items.get(position);
            case 3:
                return items.get(position);
            case 4:
                return null;
            case 5:
                return items.get(position);
            case 6:
                return null;
            case 7:
                return items.get(position);
            case 8:
                return items.get(position);
            case 9:
                return items.get(position);
            case 10:
                return items.get(position);
            case 11:
                return items.get(position);
            case 12:
                return items.get(position);
            case 13:
                return items.get(position);
            case 14:
                return items.get(position);
            case 15:
                return items.get(position);
            case 16:
                return items.get(position);
            case 17:
                return items.get(position);
            case 18:
                return items.get(position);
            case 19:
                return items.get(position);
            case 20:
                return items.get(position);
            case 21:
                return items.get(position);
            case 22:
                return items.get(position);
            case 23:
                return items.get(position);
            case 24:
                return items.get(position);
            case 25:
                return items.get(position);
            case 26:
                return items.get(position);
            case 27:
                return items.get(position);
            default:
                i = items;
                return i.get(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        switch (viewType) {
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            case 3:
                return position;
            case 4:
                return position;
            case 5:
                return position;
            case 6:
                return position;
            case 7:
                return position;
            case 8:
                return position;
            case 9:
                return position;
            case 10:
                return position;
            case 11:
                return position;
            case 12:
                return position;
            case 13:
                return position;
            case 14:
                return position;
            case 15:
                return position;
            case 16:
                return position;
            case 17:
                return position;
            case 18:
                return position;
            case 19:
                return position;
            case 20:
                return position;
            case 21:
                return position;
            case 22:
                return position;
            case 23:
                return position;
            case 24:
                return position;
            case 25:
                return position;
            case 26:
                return position;
            case 27:
                return position;
            default:
                return position;
        }
    }

    // Top-level entry — dispatches the item layout by viewType.
    @Override
    public final View getView(int index, View convertView, ViewGroup parent) {
        // Codes 0 to 12 are built inline below, 13 to 27 delegate to the private builders, and any
        // other code uses the default letter row; in practice that is 28, from the PDMain
        // constructor. BaseAdapter's single view type is kept, so any recycled row given back
        // comes from this adapter. An adapter never changes its code, so every tag cast matches
        // the holder stored there. strValue is filled only by code 1.
        String strValue = "";
        // These are local aliases of the two fields and point to the same list and host objects.
        final ArrayList itemList = items;
        final Object adapterContext = source;
        switch (viewType) {
            case 0:
                ListItemViews holder;
                View rowView;
                // Listening-unit row with PageRecord items. A cached cover from unitDir plus photo
                // is decoded and passed, with userType, to listeningUnit.setUnitCover. A missing
                // cover is downloaded from photoUrl with a PopupController carrying code 4.
                if (convertView == null) {
                    rowView = inflater.inflate(R.layout.item_dianduunit, parent, false);
                    holder = new ListItemViews();
                    holder.row = (LinearLayout) rowView.findViewById(R.id.llBase);             // root container
                    holder.iconView = (ImageView) rowView.findViewById(R.id.ivUnitface);         // unit cover
                    holder.labelView = (TextView) rowView.findViewById(R.id.tven);               // unit label
                    holder.timeView = (TextView) rowView.findViewById(R.id.tvcn);
                    TextView freeText = (TextView) rowView.findViewById(R.id.tvFree);          // unused
                    rowView.setTag(holder);
                } else {
                    holder = (ListItemViews) convertView.getTag();
                    rowView = convertView;
                }
                PageRecord pageItem = (PageRecord) itemList.get(index);
                listeningUnit unitParent = (listeningUnit) adapterContext;
                String basePath = unitParent.unitDir + pageItem.photo;
                File file = new File(basePath);
                if (file.exists() && file.isFile() && file.length() > 0L) {
                    Bitmap bitmap = BitmapFactory.decodeFile(basePath);
                    listeningUnit.setUnitCover(unitParent, bitmap, pageItem.userType, holder.iconView, holder.row);
                } else {
                    new ImageDownloadTask(new PopupController(this, pageItem, holder, 4)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{pageItem.photoUrl, basePath});
                }
                holder.labelView.setText(pageItem.name);            // unit english title
                holder.timeView.setText(pageItem.nameCn);       // unit chinese title
                return rowView;
            case 1:
                UnitViewHolder holder2;
                View rowView1;
                if (convertView == null) {
                    rowView1 = inflater.inflate(R.layout.item_abdcunit, parent, false);
                    holder2 = new UnitViewHolder();
                    holder2.contentFrame = (FrameLayout) rowView1.findViewById(R.id.flUnit);             // root container
                    holder2.wordText = (TextView) rowView1.findViewById(R.id.tvUnitName);
                    holder2.titleText = (TextView) rowView1.findViewById(R.id.tvUnitIndex);
                    holder2.promptText = (TextView) rowView1.findViewById(R.id.tvUnitTitle);
                    holder2.inputText = (TextView) rowView1.findViewById(R.id.tvUnitCn);
                    holder2.peekButton = (TextView) rowView1.findViewById(R.id.tvFree);
                    holder2.playIcon = (ImageView) rowView1.findViewById(R.id.ivSelectunit);           // check box icon
                    holder2.unitList = (ColumnView) rowView1.findViewById(R.id.cvWordinfo);          // level bar
                    holder2.contentText = (TextView) rowView1.findViewById(R.id.tvWordinfo);             // "level3/total" count
                    holder2.selectedCountText = (TextView) rowView1.findViewById(R.id.tvUnittype);
                    rowView1.setTag(holder2);
                } else {
                    holder2 = (UnitViewHolder) convertView.getTag();
                    rowView1 = convertView;
                }
                String unitNum;
                String unitIndex;
                // unitname is split by BitmapUtils.splitTrailingNumber. A single part fills only
                // the name. Two or three parts give a name and an index, and any third part is
                // ignored. Any other count falls back to the whole unitname with no index.
                UnitInfo unitItem = (UnitInfo) itemList.get(index);
                ArrayList parts = BitmapUtils.splitTrailingNumber(unitItem.unitname);
                if (parts.size() == 1) {
                    unitNum = (String) parts.get(0);
                    unitIndex = "";
                } else if (parts.size() == 2 || parts.size() == 3) {
                    unitNum = (String) parts.get(0);
                    unitIndex = (String) parts.get(1);
                } else {
                    unitNum = unitItem.unitname;
                    unitIndex = "";
                }
                // Hyphens are stripped from the index, and an empty index hides its view. For
                // example, an index part of "-2" displays as "2".
                unitIndex = unitIndex.replace("-", "");
                // The title prefers unittitle and falls back to unitname when unittitle is null or
                // empty.
                String unitLabel = TextUtils.isEmpty(unitItem.unittitle) ? unitItem.unitname : unitItem.unittitle;
                if ("".equals(unitIndex)) {
                    holder2.titleText.setVisibility(View.GONE);
                } else {
                    holder2.titleText.setVisibility(View.VISIBLE);
                    holder2.titleText.setText(unitIndex);
                }
                holder2.wordText.setText(unitNum);
                holder2.promptText.setText(unitLabel);
                holder2.inputText.setText(unitItem.namecn);
                if (unitItem.unittype > 0) {
                    holder2.selectedCountText.setText("小学基础词");
                    holder2.selectedCountText.setVisibility(View.VISIBLE);
                } else {
                    holder2.selectedCountText.setText("");
                    holder2.selectedCountText.setVisibility(View.GONE);
                }
                // A userType of 0 or below draws the locked foreground over the whole frame and
                // makes the check box INVISIBLE. A value above 0 clears the foreground and shows a
                // filled or empty box according to ischecked.
                if (unitItem.userType <= 0) {
                    holder2.contentFrame.setForeground(((AbdcUnit) adapterContext).getResources().getDrawable(R.drawable.ic_locked3));
                    holder2.playIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder2.contentFrame.setForeground(null);
                    if (unitItem.ischecked) {
                        holder2.playIcon.setImageResource(R.drawable.ic_check_box);
                    } else {
                        holder2.playIcon.setImageResource(R.drawable.ic_check_box_u);
                    }
                    holder2.playIcon.setVisibility(View.VISIBLE);
                }
                // tvFree shows only for userType 1 to 99. For example, 50 shows it, while 0
                // (locked) and 100 hide it.
                if (unitItem.userType <= 0 || unitItem.userType >= 100) {
                    holder2.peekButton.setVisibility(View.INVISIBLE);
                } else {
                    holder2.peekButton.setVisibility(View.VISIBLE);
                }
                // The count shows level3word over wordcount, for example "5/20".
                strValue = String.format(Locale.getDefault(), "%d/%d", Integer.valueOf(unitItem.level3word), Integer.valueOf(unitItem.wordcount));
                holder2.contentText.setText(strValue);
                float level1 = 0.0f;
                float level2 = 0.0f;
                float level3 = 0.0f;
                // With wordcount 0 all three ratios stay 0, so there is no float division by zero,
                // which would give NaN.
                if (unitItem.wordcount > 0) {
                    level1 = (unitItem.level1word * 1.0f) / unitItem.wordcount;
                    level2 = (unitItem.level2word * 1.0f) / unitItem.wordcount;
                    level3 = (unitItem.level3word * 1.0f) / unitItem.wordcount;
                }
                holder2.unitList.ratio1 = level1;
                holder2.unitList.ratio2 = level2;
                holder2.unitList.ratio3 = level3;
                float offsetLevel0 = 1.0f - level1 - level2 - level3;     // share of words without any level
                // The four rectangles lie end to end across barWidth in the order unlevelled,
                // level1, level2, level3. Example: wordcount 20 with levels 4, 6 and 5 gives
                // ratios 0.2, 0.3 and 0.25, leaving 0.25 unlevelled. With barWidth 200 the
                // segments are 0–50, 50–90, 90–150 and 150–200. With wordcount 0 the first segment
                // spans the whole bar and the others have zero width.
                holder2.unitList.rect1.set(0.0f, 0.0f, offsetLevel0 * holder2.unitList.barWidth, holder2.unitList.barHeight);
                holder2.unitList.rect2.set(holder2.unitList.barWidth * offsetLevel0, 0.0f, (level1 + offsetLevel0) * holder2.unitList.barWidth, holder2.unitList.barHeight);
                holder2.unitList.rect3.set((level1 + offsetLevel0) * holder2.unitList.barWidth, 0.0f, ((offsetLevel0 + level1) + level2) * holder2.unitList.barWidth, holder2.unitList.barHeight);
                holder2.unitList.rect4.set((offsetLevel0 + level1 + level2) * holder2.unitList.barWidth, 0.0f, holder2.unitList.barWidth, holder2.unitList.barHeight);
                // Only the ColumnView's fields were changed, so invalidate is needed for it to
                // redraw with the new ratios and rectangles.
                holder2.unitList.invalidate();
                return rowView1;
            case 2:
                TrackItemHolder holder3;
                View rowView2;
                if(convertView == null) {
                    rowView2 = inflater.inflate(R.layout.item_diandusection,parent,false);
                    holder3 = new TrackItemHolder();
                    holder3.titleText = (TextView) rowView2.findViewById( R.id.tvTitle);             // section title
                    holder3.subtitleText = (TextView) rowView2.findViewById( R.id.tvCn);             // section Chinese title + page range
                    holder3.icon = (ImageView)rowView2.findViewById( R.id.ivPhotoface);               // section cover icon
                    rowView2.setTag(holder3);
                } else {
                    holder3 = (TrackItemHolder) convertView.getTag();
                    rowView2 = convertView;
                }
                // DianduSection row with SectionData items. A cover is tried only when both photo
                // and photourl are non-empty; otherwise the launcher icon is shown. A cached file
                // is decoded; if it is missing, the download gets a ConfirmActionListener with
                // code 29 and the holder.
                SectionData sectionItem = (SectionData) itemList.get(index);
                DianduSection sectionParent = (DianduSection) adapterContext;
                if (!TextUtils.isEmpty(sectionItem.photo)
                        && !TextUtils.isEmpty(sectionItem.photourl)) {
                    String coverPath = sectionParent.sectionDir + sectionItem.photo;
                    File f = new File(coverPath);
                    if(f.exists() && f.isFile() && f.length() > 0L) {
                        holder3.icon.setImageBitmap(BitmapFactory.decodeFile(coverPath));   // load cached bitmap
                    } else {
                        new ImageDownloadTask(new ConfirmActionListener(29, holder3)).executeOnExecutor(
                                HttpRequestTask.cachedExecutor,new String[]{sectionItem.photourl,coverPath});
                    }
                } else {
                    holder3.icon.setImageResource(R.drawable.ic_launcher_playstore);
                }

                holder3.titleText.setText(sectionItem.sectionname);  // section english title
                String pageInfo = "";
                String rangeInfo = "";
                // The range is built only when both pages are above 0, and the smaller page is
                // always appended first. So start 12 with end 15 builds the same text as start 15
                // with end 12, and equal pages give a single page. If either page is 0 or below,
                // the range stays empty and only sectioncn is combined.
                if(sectionItem.page_start > 0 && sectionItem.page_end > 0) {
                    if(sectionItem.page_start == sectionItem.page_end) {
                        rangeInfo = StringHelper.appendIntAndString(new StringBuilder("（第"),sectionItem.page_start,"页）");
                    } else if(sectionItem.page_start < sectionItem.page_end) {
                        rangeInfo = StringHelper.appendIntAndString(new StringBuilder("（第").append(sectionItem.page_start).append("-"),sectionItem.page_end,"页）");
                    } else {
                        rangeInfo = StringHelper.appendIntAndString(new StringBuilder("（第").append(sectionItem.page_end).append("-"),sectionItem.page_start,"页）");
                    }
                }

                pageInfo = StringHelper.appendTwo(new StringBuilder(),sectionItem.sectioncn,rangeInfo);  // chinese page range
                holder3.subtitleText.setText(pageInfo);

                return rowView2;
            case 3:
                PlaylistItemHolder holder4;
                View rowView3;
                if (convertView == null) {
                    rowView3 = inflater.inflate(R.layout.item_dianduunit, parent, false);
                    holder4 = new PlaylistItemHolder();
                    holder4.container = (LinearLayout) rowView3.findViewById(R.id.llBase);                          // root container
                    holder4.iconView = (ImageView) rowView3.findViewById(R.id.ivUnitface);    // cover image
                    holder4.titleText = (TextView) rowView3.findViewById(R.id.tven);// unit english title
                    holder4.subtitleText = (TextView) rowView3.findViewById(R.id.tvcn);// unit Chinese title
                    TextView freeText = (TextView) rowView3.findViewById(R.id.tvFree);
                    rowView3.setTag(holder4);
                } else {
                    holder4 = (PlaylistItemHolder) convertView.getTag();
                    rowView3 = convertView;
                }
                // DianduUnit row with UnitInfo items. A cached cover from unitDir plus photo goes
                // through DianduUnit.applyLockState with userType; a missing one is downloaded
                // from photourl with a PopupController carrying code 11. fullName and namecn fill
                // the labels.
                UnitInfo unitItem4 = (UnitInfo) itemList.get(index);
                DianduUnit parent4 = (DianduUnit) adapterContext;
                String unitPath = parent4.unitDir + unitItem4.photo;
                File f4 = new File(unitPath);
                if (f4.exists() && f4.isFile() && f4.length() > 0L) {
                    Bitmap bmp = BitmapFactory.decodeFile(unitPath);
                    DianduUnit.applyLockState(parent4, bmp, unitItem4.userType, holder4.iconView, holder4.container);
                } else {
                    new ImageDownloadTask(new PopupController(this, unitItem4, holder4, 11)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{unitItem4.photourl, unitPath});
                }
                holder4.titleText.setText(unitItem4.fullName);
                holder4.subtitleText.setText(unitItem4.namecn);
                return rowView3;
            case 4:
                // Role dialog row. The item is read before any inflation, so a bad index throws
                // before a view is built. The labels show the SectionRequest's url and funcId, and
                // the box reflects useCache.
                SectionRequest section = (SectionRequest) itemList.get(index);
                RoleViewHolder holder5;
                View rowView5;
                if (convertView == null) {
                    rowView5 = inflater.inflate(R.layout.item_selectrole, parent, false);
                    holder5 = new RoleViewHolder();
                    holder5.checkBox = (CheckBox) rowView5.findViewById(R.id.cbSelect);
                    holder5.subtitleText = (TextView) rowView5.findViewById(R.id.tvrolename);
                    holder5.titleText = (TextView) rowView5.findViewById(R.id.tvroleinfo);
                    rowView5.setTag(holder5);
                } else {
                    holder5 = (RoleViewHolder) convertView.getTag();
                    rowView5 = convertView;
                }
                holder5.subtitleText.setText(section.url);
                holder5.titleText.setText(section.funcId);
                holder5.checkBox.setChecked(section.useCache);
                // A new SingleCheckListener with the current index and item replaces the listener
                // from the row's earlier use. Clicks on a recycled row therefore act on the item
                // it now shows.
                SingleCheckListener checkListener = new SingleCheckListener(this, index, section);
                holder5.checkBox.setOnClickListener(checkListener);
                return rowView5;
            case 5:
                ExerciseViews holder6;
                View rowView6;
                if (convertView == null) {
                    rowView6 = inflater.inflate(R.layout.item_exerunit, parent, false);
                    holder6 = new ExerciseViews();
                    holder6.containerLayout = (FrameLayout) rowView6.findViewById(R.id.flUnit);          // root container
                    holder6.indexView = (TextView) rowView6.findViewById(R.id.tvUnitName);
                    holder6.contentView = (TextView) rowView6.findViewById(R.id.tvUnitIndex);
                    holder6.nameView = (TextView) rowView6.findViewById(R.id.tvUnitTitle);
                    holder6.prevView = (TextView) rowView6.findViewById(R.id.tvUnitCn);
                    holder6.checkView = (TextView) rowView6.findViewById(R.id.tvFree);
                    LinearLayout llResp = (LinearLayout) rowView6.findViewById(R.id.llDone);                 // unused
                    holder6.iconView = (ImageView) rowView6.findViewById(R.id.ivDone);             // exercise done icon
                    holder6.nextButton = (TextView) rowView6.findViewById(R.id.tvDone);               // shows "未测" or score
                    holder6.titleView = (TextView) rowView6.findViewById(R.id.tvUnittype);
                    rowView6.setTag(holder6);
                } else {
                    holder6 = (ExerciseViews) convertView.getTag();
                    rowView6 = convertView;
                }
                // exerUnit row, laid out like the AbdcUnit row: split name and index, title
                // fallback and the basic-words tag, plus the last exercise score and a done icon.
                UnitInfo exItem = (UnitInfo) itemList.get(index);
                // channel 125 shows no unit name
                if ( MainApp.session.channel == 125) {
                    // This writes into the UnitInfo held in the host's list, so the blank name
                    // persists for later binds and for any other code that reads the item. The
                    // title then also ends up empty unless unittitle is set.
                    exItem.unitname = "";
                }
                        
                ArrayList exParts = BitmapUtils.splitTrailingNumber(exItem.unitname);
                String exLiW = "";
                String exVN = "";
                if (exParts.size() == 1) {
                    exLiW = (String) exParts.get(0);
                } else if (exParts.size() == 2 || exParts.size() == 3) {
                    exLiW = (String) exParts.get(0);
                    exVN = (String) exParts.get(1);
                } else {
                    exLiW = exItem.unitname;
                }
                
                exVN = exVN.replace("-", "");
                String exTV = TextUtils.isEmpty(exItem.unittitle) ? exItem.unitname : exItem.unittitle;
                if ("".equals(exVN)) {
                    holder6.contentView.setVisibility(View.GONE);
                } else {
                    holder6.contentView.setVisibility(View.VISIBLE);
                    holder6.contentView.setText(exVN);
                }

                holder6.indexView.setText(exLiW);
                holder6.nameView.setText(exTV);
                holder6.prevView.setText(exItem.namecn);

                if (exItem.unittype > 0) {
                    holder6.titleView.setText("小学基础词");
                    holder6.titleView.setVisibility(View.VISIBLE);
                } else {
                    holder6.titleView.setText("");
                    holder6.titleView.setVisibility(View.GONE);
                }
                // The lock foreground applies for userType 0 or below, and tvFree shows for 1 to
                // 99, the same rule as in the AbdcUnit rows.
                if (exItem.userType <= 0) {
                    holder6.containerLayout.setForeground(((exerUnit) adapterContext).getResources().getDrawable(R.drawable.ic_locked3));
                } else {
                    holder6.containerLayout.setForeground(null);
                }
                if (exItem.userType > 0 && exItem.userType < 100) {
                    holder6.checkView.setVisibility(View.VISIBLE);
                } else {
                    holder6.checkView.setVisibility(View.INVISIBLE);
                }
                // An exerlastscore below 0 shows the untested label. Any other value is shown in
                // tenths.
                if (exItem.exerlastscore < 0) {
                    holder6.nextButton.setText("未测");
                } else {
                    String scoreVal = "";
                    // Values from 0 to 9 all display as a plain 0 with no decimal, so 5 shows 0
                    // rather than 0.5.
                    if (exItem.exerlastscore <= 9) {
                        scoreVal = "得分：0";
                    } else {
                        // score is stored in tenths: insert the decimal point before the last digit
                        String numStr = String.valueOf(exItem.exerlastscore);
                        // For example, 875 becomes "87", then ".", then "5", shown as 87.5, and 10
                        // shows 1.0.
                        scoreVal = "得分：" + numStr.substring(0, numStr.length() - 1) + "." + numStr.substring(numStr.length() - 1, numStr.length());
                    }
                    holder6.nextButton.setText(scoreVal);
                }
                // Image level 1 marks a tested unit and level 0 an untested one, matching the
                // score text above.
                holder6.iconView.setImageLevel(exItem.exerlastscore >= 0 ? 1 : 0);
                return rowView6;
            case 6:
                ViewHolder holder7;
                View rowView7;
                if (convertView == null) {
                    rowView7 = inflater.inflate(R.layout.item_videosection, parent, false);
                    holder7 = new ViewHolder();
                    holder7.container = (RelativeLayout) rowView7.findViewById(R.id.rlSection);     // root container
                    holder7.durationText = (TextView) rowView7.findViewById(R.id.tvSectionName);     // lesson name text
                    holder7.titleText = (TextView) rowView7.findViewById(R.id.tvSubName);                  // sub lesson name text
                    holder7.subtitleText = (TextView) rowView7.findViewById(R.id.tvFree);               // mark text
                    holder7.thumbnail = (ImageView) rowView7.findViewById(R.id.ivLock);                   // lock icon
                    rowView7.setTag(holder7);
                } else {
                    holder7 = (ViewHolder) convertView.getTag();
                    rowView7 = convertView;
                }

                // classMain rows are HashMaps read by the keys LessonName, SubName and UserType.
                // UserType must hold an Integer: a missing key returns null, and unboxing that
                // null throws NullPointerException.
                HashMap sectionMap = (HashMap) itemList.get(index);
                String lsName = (String) sectionMap.get("LessonName");
                String subName = (String) sectionMap.get("SubName");
                int userType = ((Integer) sectionMap.get("UserType")).intValue();

                holder7.durationText.setText(lsName);
                holder7.titleText.setText(subName);

                classMain control = (classMain) adapterContext;
                // A userType of 0 gives the dark background, the lock icon and no mark. Any other
                // value, negative included, gives the primary background with no lock, and the
                // mark shows below 100. For example, 30 shows the mark and 100 does not.
                if (userType == 0) {
                    holder7.container.setBackgroundColor(control.getResources().getColor(R.color.colorPrimaryDark));
                    holder7.thumbnail.setVisibility(View.VISIBLE);
                    holder7.subtitleText.setVisibility(View.GONE);
                } else {
                    holder7.container.setBackgroundColor(control.getResources().getColor(R.color.colorPrimary));
                    holder7.thumbnail.setVisibility(View.GONE);
                    if (userType < 100) {
                        holder7.subtitleText.setVisibility(View.VISIBLE);
                    } else {
                        holder7.subtitleText.setVisibility(View.GONE);
                    }
                }
                return rowView7;
            case 7:
                ItemViewHolder holder8;
                View rowView8;
                if (convertView == null) {
                    rowView8 = inflater.inflate(R.layout.item_textbookunit, parent, false);
                    holder8 = new ItemViewHolder();
                    holder8.container = (FrameLayout) rowView8.findViewById(R.id.flBase);                          // root container
                    holder8.playIcon = (ImageView) rowView8.findViewById(R.id.ivUnitface);
                    holder8.coverImage = (ImageView) rowView8.findViewById(R.id.ivLock);
                    holder8.subText = (TextView) rowView8.findViewById(R.id.tvTitle);
                    holder8.statusText = (TextView) rowView8.findViewById(R.id.tven);
                    holder8.countText = (TextView) rowView8.findViewById(R.id.tvcn);
                    holder8.nameText = (TextView) rowView8.findViewById(R.id.tvFree);
                    rowView8.setTag(holder8);
                } else {
                    holder8 = (ItemViewHolder) convertView.getTag();
                    rowView8 = convertView;
                }
                // classUnit row. A cached cover from unitDirPath plus photo goes to
                // classUnit.applyUnitState with the container, userType, both images and the
                // tvFree view. A missing cover is downloaded with a PopupController that takes the
                // holder before the item, with code 14. Label fallbacks follow the WordUnit rows.
                UnitInfo item8 = (UnitInfo) itemList.get(index);
                classUnit parent8 = (classUnit) adapterContext;
                String basePath8 = parent8.unitDirPath + item8.photo;
                File imageFile8 = new File(basePath8);
                if (imageFile8.exists() && imageFile8.isFile() && imageFile8.length() > 0L) {
                    Bitmap likePhoto8 = BitmapFactory.decodeFile(basePath8);
                    classUnit.applyUnitState(parent8, holder8.container, likePhoto8,
                            item8.userType, holder8.playIcon, holder8.coverImage, holder8.nameText);
                } else {
                    new ImageDownloadTask(new PopupController(this, holder8, item8, 14)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{item8.photourl, basePath8});
                }

                holder8.subText.setText(item8.unitname);
                if (item8.unittitle.length() > 0) {
                    holder8.statusText.setText(item8.unittitle);
                } else {
                    holder8.statusText.setText(item8.unitname);
                }

                if (item8.namecn.length() > 0) {
                    holder8.countText.setText(item8.namecn);
                } else {
                    holder8.countText.setText(item8.unitname);
                }

                return rowView8;
            case 8:
                NoteViewHolder holder9;
                View rowView9;
                if (convertView == null) {
                    rowView9 = inflater.inflate(R.layout.item_dianduunit, parent, false);
                    holder9 = new NoteViewHolder();
                    holder9.thumbView = (ImageView) rowView9.findViewById(R.id.ivUnitface);
                    holder9.indexView = (TextView) rowView9.findViewById(R.id.tven);
                    holder9.titleView = (TextView) rowView9.findViewById(R.id.tvcn);
                    holder9.subtitleView = (TextView) rowView9.findViewById(R.id.tvFree);
                    rowView9.setTag(holder9);
                } else {
                    holder9 = (NoteViewHolder) convertView.getTag();
                    rowView9 = convertView;
                }
                // notesUnit row. A cached cover from unitPath plus photo goes, with userType, to
                // notesUnit.setUnitIcon along with the tvFree view; a missing one is downloaded
                // with a PopupController carrying code 15. fullName and namecn fill the labels.
                UnitInfo nItem = (UnitInfo) itemList.get(index);
                notesUnit nParent = (notesUnit) adapterContext;
                String nBasePath = nParent.unitPath + nItem.photo;
                File nImageFile = new File(nBasePath);
                if (nImageFile.exists() && nImageFile.isFile() && nImageFile.length() > 0L) {
                    Bitmap likePhoto9 = BitmapFactory.decodeFile(nBasePath);
                    notesUnit.setUnitIcon(nParent, likePhoto9, nItem.userType, holder9.thumbView, holder9.subtitleView);
                } else {
                    new ImageDownloadTask(new PopupController(this, nItem, holder9, 15)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{nItem.photourl, nBasePath});
                }

                holder9.indexView.setText(nItem.fullName);
                holder9.titleView.setText(nItem.namecn);
                return rowView9;
            case 9:
                PatternItemHolder holder10;
                View rowView10;
                if (convertView == null) {
                    rowView10 = inflater.inflate(R.layout.item_smallpicture_unit, parent, false);
                    holder10 = new PatternItemHolder();
                    holder10.rowLayout = (LinearLayout) rowView10.findViewById(R.id.llBase);
                    holder10.iconView = (ImageView) rowView10.findViewById(R.id.ivUnitface);
                    holder10.titleView = (TextView) rowView10.findViewById(R.id.tven);
                    holder10.subtitleView = (TextView) rowView10.findViewById(R.id.tvcn);
                    TextView patternText = (TextView) rowView10.findViewById(R.id.tvFree);
                    rowView10.setTag(holder10);
                } else {
                    holder10 = (PatternItemHolder) convertView.getTag();
                    rowView10 = convertView;
                }
                // patternUnit row on the small-picture layout. A cached cover goes to
                // patternUnit.updateUnitCover with userType, icon and row layout; a missing one is
                // downloaded with a PopupController carrying code 18.
                UnitInfo patternItem = (UnitInfo) itemList.get(index);
                patternUnit patternParent = (patternUnit) adapterContext;
                String patternPath = patternParent.unitDir + patternItem.photo;
                File patternImage = new File(patternPath);
                if (patternImage.exists() && patternImage.isFile() && patternImage.length() > 0L) {
                    Bitmap patternBitmap = BitmapFactory.decodeFile(patternPath);
                    patternUnit.updateUnitCover(patternParent, patternBitmap, patternItem.userType, holder10.iconView, holder10.rowLayout);
                } else {
                    new ImageDownloadTask(new PopupController(this, patternItem, holder10, 18)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{patternItem.photourl, patternPath});
                }
                holder10.titleView.setText(patternItem.fullName);
                holder10.subtitleView.setText(patternItem.namecn);
                return rowView10;
            case 10:
                SongItemHolder holder11;
                View rowView11;
                if (convertView == null) {
                    rowView11 = inflater.inflate(R.layout.item_smallpicture_unit, parent, false);
                    holder11 = new SongItemHolder();
                    holder11.rowLayout = (LinearLayout) rowView11.findViewById(R.id.llBase);
                    holder11.iconView = (ImageView) rowView11.findViewById(R.id.ivUnitface);
                    holder11.nameView = (TextView) rowView11.findViewById(R.id.tven);
                    holder11.subNameView = (TextView) rowView11.findViewById(R.id.tvcn);
                    TextView songText = (TextView) rowView11.findViewById(R.id.tvFree);
                    rowView11.setTag(holder11);
                } else {
                    holder11 = (SongItemHolder) convertView.getTag();
                    rowView11 = convertView;
                }
                // songUnit row with the same shape as the pattern row. The cover goes through
                // songUnit.applyLockOverlay, and downloads use PopupController code 19.
                UnitInfo songItem = (UnitInfo) itemList.get(index);
                songUnit songParent = (songUnit) adapterContext;
                String songPath = songParent.unitDir + songItem.photo;
                File songImage = new File(songPath);
                if (songImage.exists() && songImage.isFile() && songImage.length() > 0L) {
                    Bitmap songBitmap = BitmapFactory.decodeFile(songPath);
                    songUnit.applyLockOverlay(songParent, songBitmap, songItem.userType, holder11.iconView, holder11.rowLayout);
                } else {
                    new ImageDownloadTask(new PopupController(this, songItem, holder11, 19)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{songItem.photourl, songPath});
                }
                holder11.nameView.setText(songItem.fullName);
                holder11.subNameView.setText(songItem.namecn);
                return rowView11;
            case 11:
                TextbookItemHolder holder12;
                View rowView12;
                if (convertView == null) {
                    rowView12 = inflater.inflate(R.layout.item_textbookunit, parent, false);
                    holder12 = new TextbookItemHolder();
                    holder12.container = (FrameLayout) rowView12.findViewById(R.id.flBase);
                    holder12.coverView = (ImageView) rowView12.findViewById(R.id.ivUnitface);
                    holder12.iconView = (ImageView) rowView12.findViewById(R.id.ivLock);
                    holder12.durationView = (TextView) rowView12.findViewById(R.id.tvTitle);
                    holder12.statusView = (TextView) rowView12.findViewById(R.id.tven);
                    holder12.titleView = (TextView) rowView12.findViewById(R.id.tvcn);
                    holder12.subtitleView = (TextView) rowView12.findViewById(R.id.tvFree);
                    rowView12.setTag(holder12);
                } else {
                    holder12 = (TextbookItemHolder) convertView.getTag();
                    rowView12 = convertView;
                }
                // TextbookUnit row, like the classUnit row. A cached cover goes to
                // TextbookUnit.updateCellView with the container, bitmap, userType, cover, lock
                // icon and tvFree view; a missing one is downloaded with the holder passed first
                // and code 22.
                UnitInfo textbookItem = (UnitInfo) itemList.get(index);
                TextbookUnit textbookParent = (TextbookUnit) adapterContext;
                String textbookPath = textbookParent.unitDir + textbookItem.photo;
                File textbookImage = new File(textbookPath);
                if (textbookImage.exists() && textbookImage.isFile() && textbookImage.length() > 0L) {
                    Bitmap textbookBitmap = BitmapFactory.decodeFile(textbookPath);
                    TextbookUnit.updateCellView(textbookParent, holder12.container,
                            textbookBitmap, textbookItem.userType, holder12.coverView, holder12.iconView, holder12.subtitleView);
                } else {
                    new ImageDownloadTask(new PopupController(this, holder12, textbookItem, 22)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{textbookItem.photourl, textbookPath});
                }

                holder12.durationView.setText(textbookItem.unitname);
                // unittitle and namecn are read with length(), so a null value throws. An empty
                // value falls back to unitname.
                if (textbookItem.unittitle.length() > 0) {
                    holder12.statusView.setText(textbookItem.unittitle);
                } else {
                    holder12.statusView.setText(textbookItem.unitname);
                }

                if (textbookItem.namecn.length() > 0) {
                    holder12.titleView.setText(textbookItem.namecn);
                } else {
                    holder12.titleView.setText(textbookItem.unitname);
                }
                return rowView12;
            case 12:
                RowViewHolder holder13;
                View rowView13;
                if (convertView == null) {
                    rowView13 = inflater.inflate(R.layout.item_exerunit, parent, false);
                    holder13 = new RowViewHolder();
                    holder13.frame = (FrameLayout) rowView13.findViewById(R.id.flUnit);
                    holder13.textView = (TextView) rowView13.findViewById(R.id.tvUnitName);
                    holder13.numberView = (TextView) rowView13.findViewById(R.id.tvUnitIndex);
                    holder13.pinyinView = (TextView) rowView13.findViewById(R.id.tvUnitTitle);
                    holder13.indexView = (TextView) rowView13.findViewById(R.id.tvUnitCn);
                    holder13.wordView = (TextView) rowView13.findViewById(R.id.tvFree);
                    holder13.container = (LinearLayout) rowView13.findViewById(R.id.llDone);
                    holder13.meaningView = (TextView) rowView13.findViewById(R.id.tvUnittype);
                    rowView13.setTag(holder13);
                } else {
                    holder13 = (RowViewHolder) convertView.getTag();
                    rowView13 = convertView;
                }

                // DictationUnit row on the exercise layout. The done area is hidden on every bind,
                // so no score appears in this list. The name is split, the index stripped of
                // hyphens and the title given a fallback, just as in the AbdcUnit and exerUnit
                // rows.
                holder13.container.setVisibility(View.GONE);
                UnitInfo dictationItem = (UnitInfo) itemList.get(index);
                ArrayList dictationParts = BitmapUtils.splitTrailingNumber(dictationItem.unitname);
                String mainText = "";
                String indexText = "";
                if (dictationParts.size() == 1) {
                    mainText = (String) dictationParts.get(0);
                } else if (dictationParts.size() == 2 || dictationParts.size() == 3) {
                    mainText = (String) dictationParts.get(0);
                    indexText = (String) dictationParts.get(1);
                } else {
                    mainText = dictationItem.unitname;
                }

                indexText = indexText.replace("-", "");
                String titleValue = TextUtils.isEmpty(dictationItem.unittitle) ? dictationItem.unitname : dictationItem.unittitle;
                if ("".equals(indexText)) {
                    holder13.numberView.setVisibility(View.GONE);
                } else {
                    holder13.numberView.setVisibility(View.VISIBLE);
                    holder13.numberView.setText(indexText);
                }

                // 小学基础词
                if (dictationItem.unittype > 0) {
                    holder13.meaningView.setText("小学基础词");
                    holder13.meaningView.setVisibility(View.VISIBLE);
                } else {
                    holder13.meaningView.setText("");
                    holder13.meaningView.setVisibility(View.GONE);
                }

                holder13.textView.setText(mainText);
                holder13.pinyinView.setText(titleValue);
                holder13.indexView.setText(dictationItem.namecn);

                // The lock foreground applies for userType 0 or below, and tvFree shows for 1 to
                // 99, as in the exerUnit rows.
                if (dictationItem.userType <= 0) {
                    holder13.frame.setForeground(((DictationUnit) adapterContext).getResources().getDrawable(R.drawable.ic_locked3));
                } else {
                    holder13.frame.setForeground(null);
                }

                if (dictationItem.userType > 0 && dictationItem.userType < 100) {
                    holder13.wordView.setVisibility(View.VISIBLE);
                } else {
                    holder13.wordView.setVisibility(View.INVISIBLE);
                }

                return rowView13;
            case 13:
                // Codes 13 to 27 each pass the same three arguments to one private builder, which
                // returns the row.
                return buildDtTextOnlineView(index, convertView, parent);
            case 14:
                return buildDtTextPaperView(index, convertView, parent);
            case 15:
                return buildDtOnlineView(index, convertView, parent);
            case 16:
                return buildDtTextPaperWordView(index, convertView, parent);
            case 17:
                return buildVideoUnitView(index, convertView, parent);
            case 18:
                return buildWordUnitView(index, convertView, parent);
            case 19:
                return buildWordvideoUnitView(index, convertView, parent);
            case 20:
                return buildHbBookView(index, convertView, parent);
            case 21:
                return buildLetterView(index, convertView, parent);
            case 22:
                return buildSmallUnitView(index, convertView, parent);
            case 23:
                return buildSpokenListView(index, convertView, parent);
            case 24:
                return buildDianduUnitView(index, convertView, parent);
            case 25:
                return buildSelectOptionView(index, convertView, parent);
            case 26:
                return buildPhoneticFollowView(index, convertView, parent);
            case 27:
                return buildPhoneticReadView(index, convertView, parent);
            default:
                LetterItemHolder holder14;
                View rowView4;
                // Reached by code 28 from the PDMain constructor. It uses the same letter layout
                // and lock rule as code 21, but the highlight comes from the item's selected flag
                // rather than a host index, and the accent colour comes from PDMain's resources.
                if (convertView == null) {
                    rowView4 = inflater.inflate(R.layout.item_letters, parent, false);
                    holder14 = new LetterItemHolder();
                    holder14.title = (TextView) rowView4.findViewById(R.id.tv);
                    holder14.container = (LinearLayout) rowView4.findViewById(R.id.ll);
                    rowView4.setTag(holder14);
                } else {
                    holder14 = (LetterItemHolder) convertView.getTag();
                    rowView4 = convertView;
                }
                ItemRecord itemRecord = (ItemRecord) itemList.get(index);
                // With no purchase and ads enabled, positions 0 to 2 are open and positions from 3
                // on show the lock layer. Either flag hides the lock layer on every row.
                if (index < 3 || MainApp.session.purchased || MainApp.adsDisabled) {
                    holder14.container.setVisibility(View.GONE);
                } else {
                    holder14.container.setVisibility(View.VISIBLE);
                }
                holder14.title.setText(itemRecord.text);

                if (itemRecord.selected) {
                    holder14.title.setBackgroundColor(((PDMain) adapterContext).getResources().getColor(R.color.colorAccent));
                } else {
                    holder14.title.setBackgroundColor(Color.WHITE);
                }
                return rowView4;
        }
    }
}
