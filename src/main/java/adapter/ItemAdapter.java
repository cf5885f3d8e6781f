/*
 * Binds list rows for an Android BaseAdapter, using one of five ways of filling a row. The
 * viewType fixed at construction decides which class host is cast to, which holder and item
 * classes are used, and which layout is inflated. Cases 0 to 3 all inflate item_video and bind it
 * the same way: two HTML text lines, a state indicator, and a five-shield score row. Every other
 * viewType inflates item_paydata to show a row with a radio button. The getView branches all read
 * selectedPosition to highlight one row, so a change to it shows only when rows are bound again.
 */
package adapter;

import androidx.core.content.ContextCompat;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.pattern.PatternItem;
import com.quaderel.gzyytbx.columns.pattern.PatternViewHolder;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.SongInfo;
import com.quaderel.gzyytbx.columns.song.UnitItemHolder;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.video.RecordItem;
import com.quaderel.gzyytbx.columns.video.VideoItemHolder;
import com.quaderel.gzyytbx.columns.video.videoMain;

import app.login.dialog.PayBookInfo;
import app.login.dialog.PayDataItemHolder;
import app.login.dialog.UserSelectDialog;

import java.util.ArrayList;
import java.util.Locale;
import app.list.adapter.AudioItem;
import app.list.adapter.ControlViewHolder;

// Shared list adapter; viewType selects the host screen and the row layout.
public final class ItemAdapter extends BaseAdapter {
    /**
     * Chooses the getView branch: 0 casts host to rhymeMain, 1 to patternFollow, 2 to songMain, 3
     * to videoMain, and any other value to UserSelectDialog. Being final, one adapter instance
     * always binds rows one way, so a recycled view's tag always holds the holder class its own
     * branch expects.
     */
    public final int viewType;
    /**
     * Cast again on every getView call; it supplies the inflater, the activity used for drawables,
     * and the resources for dimension lookups. If its class does not match viewType, the cast
     * throws ClassCastException when the first row is bound, not at construction.
     */
    public final Object host;
    /**
     * Raw list whose elements must match viewType: AudioItem, PatternItem, SongInfo, RecordItem,
     * or PayBookInfo for the default case. The constructor stores the caller's reference, so later
     * changes to that list change getCount and the bound rows.
     */
    public final ArrayList items;
    /**
     * A value of -1 highlights no row, because list positions start at 0. Any other value
     * highlights the row at that position when it is next bound.
     */
    public int selectedPosition = -1;

    /**
     * Stores the arguments as given and checks none of them. A wrong host class or item type only
     * fails later, inside getView.
     */
    public ItemAdapter(Object host, ArrayList items, int viewType) {
        this.viewType = viewType;
        this.host = host;
        this.items = items;
    }

    @Override
    public final int getCount() {
       // Every branch returns items.size(), so the row count equals the list length whatever the
       // viewType. An empty list gives zero rows, and getView is then never called.
       switch (viewType){
           case 0:
               return items.size();
           case 1:
               return items.size();
           case 2:
               return items.size();
           case 3:
               return items.size();
           default:
               return items.size();
       }
    }

    @Override
    public final Object getItem(int position) {
        // Every branch returns null, so no row object can be got through this method. getView
        // reads rows straight from items instead.
        switch (viewType){
            case 0:
                return null;
            case 1:
                return null;
            case 2:
                return null;
            case 3:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself in every branch. After row 0 is removed, the row that was
        // at position 1 reports id 0.
        switch (viewType){
            case 0:
                return position;
            case 1:
                return position;
            case 2:
                return position;
            case 3:
                return position;
            default:
                return position;
        }
    }

    @Override
    public final View getView(int position, View  convertView, ViewGroup parent) {
        // Cases 0 to 3 repeat the same steps on their own classes: reuse or build the holder, set
        // the highlight, bind the two text lines and the indicator, choose which lines show, then
        // fill the shields and the score text.
        switch (viewType) {
            case 0: {
                rhymeMain owner = (rhymeMain) host;
                ControlViewHolder holder;
                // A null convertView means the list has no view to recycle, so one is inflated and
                // its child views are looked up once. Otherwise the holder saved in the tag is
                // reused, which skips every findViewById call.
                if (convertView == null) {
                    // Passing parent with false gives the inflated view the parent's layout params
                    // without attaching it; the list attaches the returned view itself.
                    convertView = owner.inflater.inflate(R.layout.item_video, parent, false);
                    holder = new ControlViewHolder();
                    // ivShield1 through ivShield5 go into five holder fields in that order. Their
                    // order, not the holder field names, sets which shield fills first in the
                    // score loop below.
                    holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llScore);
                    holder.nameView = (TextView) convertView.findViewById(R.id.tven);
                    holder.timeView = (TextView) convertView.findViewById(R.id.tvcn);
                    holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivShield1);
                    holder.recordIcon = (ImageView) convertView.findViewById(R.id.ivShield2);
                    holder.coverImage = (ImageView) convertView.findViewById(R.id.ivShield3);
                    holder.playIcon = (ImageView) convertView.findViewById(R.id.ivShield4);
                    holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivShield5);
                    holder.titleView = (TextView)convertView.findViewById(R.id.tvScore);
                    // Keeps the holder on the view, so the else branch can get it back when this
                    // view is recycled for another position.
                    convertView.setTag(holder);
                } else {
                    holder = (ControlViewHolder) convertView.getTag();
                }
                // Both branches set the background, because a recycled view may still carry the
                // highlight from the row it showed before. Resource 0 clears the background.
                if (selectedPosition == position) {
                    convertView.setBackgroundResource(R.drawable.shape_wordquestion);
                } else {
                    convertView.setBackgroundResource(0);
                }
                // The position indexes items directly. A wrong element class throws
                // ClassCastException, and a position past the end throws
                // IndexOutOfBoundsException.
                AudioItem item = (AudioItem) items.get(position);
                // Html.fromHtml parses the field as markup, so tags in it are rendered as styled
                // text and not shown literally.
                holder.nameView.setText(Html.fromHtml(item.imageUrl));
                Drawable indicator;
                // When locked is true the _d indicator variant is used; otherwise the plain one is
                // used.
                if (item.locked) {
                    indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator_d);
                } else {
                    indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator);
                }

                // ContextCompat.getDrawable can return null, and the guard skips that case.
                // setBounds is needed because setCompoundDrawables draws with the drawable's
                // current bounds; without them the icon would have no size.
                if (indicator != null) {
                    // Both width and height come from the same 24dp dimension, so the indicator is
                    // square. The 2dp padding separates it from the text.
                    indicator.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                    holder.nameView.setCompoundDrawables(indicator, null, null, null);
                    holder.nameView.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
                }

                holder.timeView.setText(Html.fromHtml(item.label));
                // A value of 1 shows only the first line, 2 shows only the second, and any other
                // value shows both. GONE removes the hidden line's space, so the other line takes
                // its place.
                if (item.position == 1) {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.GONE);
                } else if (item.position == 2) {
                    holder.nameView.setVisibility(View.GONE);
                    holder.timeView.setVisibility(View.VISIBLE);
                } else {
                    holder.nameView.setVisibility(View.VISIBLE);
                    holder.timeView.setVisibility(View.VISIBLE);
                }

                // One filled shield per point, up to five; a negative value hides the score row
                if (item.count >= 0) {
                    // A worked case: count 3 fills shields one to three with the _d image and
                    // leaves four and five as _u. Count 0 leaves all five unfilled but still shows
                    // the score row, and count 9 fills the same as 5.
                    if (item.count >= 1) {
                        holder.lockIcon.setImageResource(R.drawable.ic_shield_full_d);
                    } else {
                        holder.lockIcon.setImageResource(R.drawable.ic_shield_full_u);
                    }
                    if (item.count >= 2) {
                        holder.recordIcon.setImageResource(R.drawable.ic_shield_full_d);
                    } else {
                        holder.recordIcon.setImageResource(R.drawable.ic_shield_full_u);
                    }
                    if (item.count >= 3) {
                        holder.coverImage.setImageResource(R.drawable.ic_shield_full_d);
                    } else {
                        holder.coverImage.setImageResource(R.drawable.ic_shield_full_u);
                    }
                    if (item.count >= 4) {
                        holder.playIcon.setImageResource(R.drawable.ic_shield_full_d);
                    } else {
                        holder.playIcon.setImageResource(R.drawable.ic_shield_full_u);
                    }
                    if (item.count >= 5) {
                        holder.statusIcon.setImageResource(R.drawable.ic_shield_full_d);
                    } else {
                        holder.statusIcon.setImageResource(R.drawable.ic_shield_full_u);
                    }
                    Locale locale = Locale.CHINESE;
                    // The score label is the fixed prefix joined with item.text. String.concat
                    // throws NullPointerException if item.text is null.
                    String score = "得分：".concat(item.text);
                    holder.titleView.setText(score);
                    holder.itemLayout.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the score row but keeps its space, so rows with and without
                    // a score keep the same height. Both branches set visibility because the view
                    // may be recycled.
                    holder.itemLayout.setVisibility(View.INVISIBLE);
                }
                return convertView;
            }
           // Binds PatternItem rows for a patternFollow host in the same steps as case 0. played
           // picks the indicator, level picks which text lines show, type drives the shields, and
           // translation gives the score text.
           case 1: {
               patternFollow owner = (patternFollow) host;
               PatternViewHolder holder;
               if (convertView == null) {
                   convertView = owner.inflater.inflate(R.layout.item_video, parent, false);
                   holder = new PatternViewHolder();
                   holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llScore);
                   holder.scoreText = (TextView) convertView.findViewById(R.id.tven);
                   holder.subtitleText = (TextView) convertView.findViewById(R.id.tvcn);
                   holder.thumbIcon = (ImageView) convertView.findViewById(R.id.ivShield1);
                   holder.levelIcon = (ImageView) convertView.findViewById(R.id.ivShield2);
                   holder.recordIcon = (ImageView) convertView.findViewById(R.id.ivShield3);
                   holder.playIcon = (ImageView) convertView.findViewById(R.id.ivShield4);
                   holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivShield5);
                   holder.titleText = (TextView)convertView.findViewById(R.id.tvScore);
                   convertView.setTag(holder);
               } else {
                   holder = (PatternViewHolder) convertView.getTag();
               }
               if (selectedPosition == position) {
                   convertView.setBackgroundResource(R.drawable.shape_wordquestion);
               } else {
                   convertView.setBackgroundResource(0);
               }
               // recordPath fills the first line (tven) and audioPath fills the second (tvcn).
               // Both are parsed as HTML.
               PatternItem item = (PatternItem) items.get(position);
               holder.scoreText.setText(Html.fromHtml(item.recordPath));
               Drawable indicator;
               if (item.played) {
                   indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator_d);
               } else {
                   indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator);
               }

               if (indicator != null) {
                   indicator.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                   holder.scoreText.setCompoundDrawables(indicator, null, null, null);
                   holder.scoreText.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
               }

               holder.subtitleText.setText(Html.fromHtml(item.audioPath));
               // Level 1 shows scoreText only, level 2 shows subtitleText only, and any other
               // level shows both.
               if (item.level == 1) {
                   holder.scoreText.setVisibility(View.VISIBLE);
                   holder.subtitleText.setVisibility(View.GONE);
               } else if (item.level == 2) {
                   holder.scoreText.setVisibility(View.GONE);
                   holder.subtitleText.setVisibility(View.VISIBLE);
               } else {
                   holder.scoreText.setVisibility(View.VISIBLE);
                   holder.subtitleText.setVisibility(View.VISIBLE);
               }

               // A worked case: type 2 fills thumbIcon and levelIcon and leaves the other three
               // unfilled. A type of -1 hides the whole score row.
               if (item.type >= 0) {
                   if (item.type >= 1) {
                       holder.thumbIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.thumbIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.type >= 2) {
                       holder.levelIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.levelIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.type >= 3) {
                       holder.recordIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.recordIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.type >= 4) {
                       holder.playIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.playIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.type >= 5) {
                       holder.statusIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.statusIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   Locale locale = Locale.CHINESE;
                   // If translation is null, concat throws before the score row is made visible.
                   String score = "得分：".concat(item.translation);
                   holder.titleText.setText(score);
                   holder.itemLayout.setVisibility(View.VISIBLE);
               } else {
                   holder.itemLayout.setVisibility(View.INVISIBLE);
               }
               return convertView;
           }
           // Binds SongInfo rows for a songMain host. This host's inflater field is named
           // layoutInflater, unlike the other three video-layout hosts.
           case 2: {
               songMain owner = (songMain) host;
               UnitItemHolder holder;
               if (convertView == null) {
                   convertView = owner.layoutInflater.inflate(R.layout.item_video, parent, false);
                   holder = new UnitItemHolder();
                   holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.llScore);
                   holder.durationView = (TextView) convertView.findViewById(R.id.tven);
                   holder.subTitleView = (TextView) convertView.findViewById(R.id.tvcn);
                   holder.playIcon = (ImageView) convertView.findViewById(R.id.ivShield1);
                   holder.statusIcon = (ImageView) convertView.findViewById(R.id.ivShield2);
                   holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivShield3);
                   holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivShield4);
                   holder.freeIcon = (ImageView) convertView.findViewById(R.id.ivShield5);
                   holder.titleView = (TextView)convertView.findViewById(R.id.tvScore);
                   convertView.setTag(holder);
               } else {
                   holder = (UnitItemHolder) convertView.getTag();
               }
               if (selectedPosition == position) {
                   convertView.setBackgroundResource(R.drawable.shape_wordquestion);
               } else {
                   convertView.setBackgroundResource(0);
               }
               // fileUrl fills the first line and title fills the second. highlighted picks the
               // indicator, userType picks which lines show, and videoType drives the shields.
               SongInfo item = (SongInfo) items.get(position);
               holder.durationView.setText(Html.fromHtml(item.fileUrl));
               Drawable indicator;
               if (item.highlighted) {
                   indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator_d);
               } else {
                   indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator);
               }

               if (indicator != null) {
                   indicator.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                   holder.durationView.setCompoundDrawables(indicator, null, null, null);
                   holder.durationView.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
               }

               holder.subTitleView.setText(Html.fromHtml(item.title));
               // userType uses the same rule as the other cases: 1 shows only the first line, 2
               // shows only the second, and any other value shows both.
               if (item.userType == 1) {
                   holder.durationView.setVisibility(View.VISIBLE);
                   holder.subTitleView.setVisibility(View.GONE);
               } else if (item.userType == 2) {
                   holder.durationView.setVisibility(View.GONE);
                   holder.subTitleView.setVisibility(View.VISIBLE);
               } else {
                   holder.durationView.setVisibility(View.VISIBLE);
                   holder.subTitleView.setVisibility(View.VISIBLE);
               }

               // videoType fills playIcon, statusIcon, checkIcon, lockIcon and freeIcon in that
               // order. For example, 4 fills all but freeIcon, and a negative value hides the row.
               if (item.videoType >= 0) {
                   if (item.videoType >= 1) {
                       holder.playIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.playIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.videoType >= 2) {
                       holder.statusIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.statusIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.videoType >= 3) {
                       holder.checkIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.checkIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.videoType >= 4) {
                       holder.lockIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.lockIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.videoType >= 5) {
                       holder.freeIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.freeIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   Locale locale = Locale.CHINESE;
                   // The score text comes from item.script, joined to the same prefix used in
                   // every video-layout case.
                   String score = "得分：".concat(item.script);
                   holder.titleView.setText(score);
                   holder.rowLayout.setVisibility(View.VISIBLE);
               } else {
                   holder.rowLayout.setVisibility(View.INVISIBLE);
               }
               return convertView;
           }
           // Binds RecordItem rows for a videoMain host. selected picks the indicator, type picks
           // which lines show, bitrate drives the shields, and sourceUrl gives the score text.
           case 3: {
               videoMain owner = (videoMain) host;
               VideoItemHolder holder;
               if (convertView == null) {
                   convertView = owner.inflater.inflate(R.layout.item_video, parent, false);
                   holder = new VideoItemHolder();
                   holder.rowLayout = (LinearLayout) convertView.findViewById(R.id.llScore);
                   holder.durationText = (TextView) convertView.findViewById(R.id.tven);
                   holder.subtitleText = (TextView) convertView.findViewById(R.id.tvcn);
                   holder.typeIcon = (ImageView) convertView.findViewById(R.id.ivShield1);
                   holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivShield2);
                   holder.playIcon = (ImageView) convertView.findViewById(R.id.ivShield3);
                   holder.coverImage = (ImageView) convertView.findViewById(R.id.ivShield4);
                   holder.lockIcon = (ImageView) convertView.findViewById(R.id.ivShield5);
                   holder.titleText = (TextView)convertView.findViewById(R.id.tvScore);
                   convertView.setTag(holder);
               } else {
                   holder = (VideoItemHolder) convertView.getTag();
               }
               if (selectedPosition == position) {
                   convertView.setBackgroundResource(R.drawable.shape_wordquestion);
               } else {
                   convertView.setBackgroundResource(0);
               }
               RecordItem item = (RecordItem) items.get(position);
               // keyword fills the first line and label fills the second. Both are parsed as HTML,
               // as in the other cases.
               holder.durationText.setText(Html.fromHtml(item.keyword));
               Drawable indicator;
               if (item.selected) {
                   indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator_d);
               } else {
                   indicator = ContextCompat.getDrawable(owner.mainActivity, R.drawable.ic_icon_indicator);
               }

               if (indicator != null) {
                   indicator.setBounds(0, 0, owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24), owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
                   holder.durationText.setCompoundDrawables(indicator, null, null, null);
                   holder.durationText.setCompoundDrawablePadding(owner.getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
               }

               holder.subtitleText.setText(Html.fromHtml(item.label));
               if (item.type == 1) {
                   holder.durationText.setVisibility(View.VISIBLE);
                   holder.subtitleText.setVisibility(View.GONE);
               } else if (item.type == 2) {
                   holder.durationText.setVisibility(View.GONE);
                   holder.subtitleText.setVisibility(View.VISIBLE);
               } else {
                   holder.durationText.setVisibility(View.VISIBLE);
                   holder.subtitleText.setVisibility(View.VISIBLE);
               }

               // bitrate 1 fills only typeIcon, and 5 or more fills all five shields, ending with
               // lockIcon. A negative bitrate makes the score row INVISIBLE.
               if (item.bitrate >= 0) {
                   if (item.bitrate >= 1) {
                       holder.typeIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.typeIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.bitrate >= 2) {
                       holder.checkIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.checkIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.bitrate >= 3) {
                       holder.playIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.playIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.bitrate >= 4) {
                       holder.coverImage.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.coverImage.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   if (item.bitrate >= 5) {
                       holder.lockIcon.setImageResource(R.drawable.ic_shield_full_d);
                   } else {
                       holder.lockIcon.setImageResource(R.drawable.ic_shield_full_u);
                   }
                   Locale locale = Locale.CHINESE;
                   String score = "得分：".concat(item.sourceUrl);
                   holder.titleText.setText(score);
                   holder.rowLayout.setVisibility(View.VISIBLE);
               } else {
                   holder.rowLayout.setVisibility(View.INVISIBLE);
               }
               return convertView;
           }
           // Reached for any viewType other than 0 to 3, such as 4 or -1. Here host must be a
           // UserSelectDialog and every element a PayBookInfo.
           default: {
               UserSelectDialog owner = (UserSelectDialog) host;
               PayDataItemHolder holder;
               if (convertView == null) {
                   // Uses the item_paydata layout. Its holder has a radio button and four text
                   // views instead of shields.
                   convertView = owner.inflater.inflate(R.layout.item_paydata, parent, false);
                   holder = new PayDataItemHolder();
                   holder.radioSelect = (RadioButton) convertView.findViewById(R.id.rbSelect);
                   holder.bookNameView = (TextView) convertView.findViewById(R.id.tvBookName);
                   holder.dayView = (TextView) convertView.findViewById(R.id.tvDay);
                   holder.gradeView = (TextView) convertView.findViewById(R.id.tvGrade);
                   holder.userIdView = (TextView) convertView.findViewById(R.id.tvUserID);
                   convertView.setTag(holder);
               } else {
                   holder = (PayDataItemHolder) convertView.getTag();
               }

               // Highlights the row the same way as the video-layout cases, so selectedPosition
               // works across all five kinds.
               if (selectedPosition == position) {
                   convertView.setBackgroundResource(R.drawable.shape_wordquestion);
               } else {
                   convertView.setBackgroundResource(0);
               }

               PayBookInfo item = (PayBookInfo) items.get(position);
               // The checked state is set from item.selected on every bind, so a recycled radio
               // button never keeps the previous row's check. No click listener is set here.
               holder.radioSelect.setChecked(item.selected);

               // Entries bound to another device cannot be selected
               holder.radioSelect.setEnabled(true);
               // Only a status of 2 or more is checked against the device id; rows with a lower
               // status stay enabled. A worked case: status 3 with a title equal to this device's
               // id stays enabled, while the same status with a different title is disabled.
               if (item.status >= 2) {
                   // equals is called on the device id, so a null item.title compares unequal and
                   // disables the radio for that row.
                   if (!MainApp.getAppDeviceId().equals(item.title)) {
                       holder.radioSelect.setEnabled(false);
                   }
               }
               // String.valueOf turns bookId into display text before it is shown in the tvUserID
               // view.
               holder.userIdView.setText(String.valueOf(item.bookId));
               holder.gradeView.setText(item.name);
               holder.dayView.setText(item.expireDate);
               // The fields fill their views as named in the layout: name goes to tvGrade,
               // expireDate to tvDay, and code to tvBookName.
               holder.bookNameView.setText(item.code);
               return convertView;
           }
       }
    }
}
