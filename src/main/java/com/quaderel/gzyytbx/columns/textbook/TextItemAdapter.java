/*
 * Builds each row of a textbook sentence list from a DetailRecord, reusing row views through a
 * UnitViewHolder kept as the view's tag. getView marks the selected row and underlines up to three
 * highlight phrases in the sentence. It adds an audio indicator when the sentence's audio file is
 * on disk, and uses textMode to choose whether the sentence, the description or both are shown. It
 * then fills the optional pattern, example and analysis rows and a chain of up to three word
 * panels, each rebuilt from pipe-separated definitions, CRLF-separated example lines, and optional
 * mnemonic and word-form text. Audio paths, resources, the activity used to create views and all
 * click listeners come from the shared TextbookMain. selectedPosition and each record's showDetail
 * are read only while binding, so changes to them appear when the affected rows are bound again.
 */
package com.quaderel.gzyytbx.columns.textbook;

import androidx.core.content.ContextCompat;
import app.model.DetailRecord;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

import java.io.File;
import java.util.ArrayList;

/**
 * Adapter for textbook sentence rows. Each row shows a sentence, its description, and an
 * expandable detail area with pattern, example, analysis and up to three words with definitions.
 * Items must be DetailRecord, since getView casts them.
 */
public final class TextItemAdapter extends BaseAdapter {
    /**
     * Backing rows, kept as the caller's own list and not copied, so edits to it show on the next
     * bind. The list is raw, but getView casts each element it binds to DetailRecord, so any other
     * element type throws ClassCastException when its row is drawn.
     */
    public final ArrayList items;
    /**
     * Created once from the constructor's context and used for every newly inflated row view.
     */
    public final LayoutInflater inflater;
    /**
     * Owning screen. It supplies the activity used to create dynamic child views, the resources,
     * the sentence audio path lookup, the word audio directory, and the three click listeners
     * attached to row views.
     */
    public final TextbookMain textbookMain;
    /**
     * Position drawn with the highlighted background. The initial -1 matches no row because
     * positions start at 0. It is read only in getView, so a new value takes effect as rows are
     * rebound.
     */
    public int selectedPosition = -1;

    /**
     * Only stores references; nothing here checks the list's element types.
     */
    public TextItemAdapter(TextbookMain textbookMain, Context context, ArrayList arrayList) {
        this.textbookMain = textbookMain;
        this.items = arrayList;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The count is the live size of items, so it follows additions and removals made through the
     * shared list.
     */
    @Override
    public int getCount() {
        return this.items.size();
    }

    /**
     * Always returns null instead of the record, so code that needs a row's data must read items
     * by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /**
     * Ids are just positions, so a row's id shifts when rows are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    /**
     * Binds one row in a fixed order: background, sentence and audio icon, description, optional
     * detail rows, the three word panels, and finally the expand arrow. Each branch that shows a
     * view has a matching branch that hides it, because a recycled view still holds the
     * visibility, text and dynamic children left by the record it showed before.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final UnitViewHolder holder;
        // First use of this view: inflate item_textbook without attaching it, since the list
        // attaches it. Every child is looked up once and stored in the holder, which becomes the
        // tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_textbook, parent, false);
            holder = new UnitViewHolder();
            holder.indexText = (TextView) convertView.findViewById(R.id.tven);
            holder.descText = (TextView) convertView.findViewById(R.id.tvcn);
            holder.headerRow = (LinearLayout) convertView.findViewById(R.id.llPattern);
            holder.durationText = (TextView) convertView.findViewById(R.id.tvPattern);
            holder.bottomRow = (LinearLayout) convertView.findViewById(R.id.llSentanceExample);
            holder.levelText = (TextView) convertView.findViewById(R.id.tvSentanceExample);
            holder.contentRow = (LinearLayout) convertView.findViewById(R.id.llAnalysis);
            holder.elapsedText = (TextView) convertView.findViewById(R.id.tvAnalysis);
            holder.scoreRow = (LinearLayout) convertView.findViewById(R.id.llDetail);
            holder.actionRow = (LinearLayout) convertView.findViewById(R.id.llWord);
            holder.lockRow = (LinearLayout) convertView.findViewById(R.id.llWord2);
            holder.statusRow = (LinearLayout) convertView.findViewById(R.id.llWord3);
            holder.coverImage = (ImageView) convertView.findViewById(R.id.ivDetail);
            holder.subtitleText = (TextView) convertView.findViewById(R.id.tvWorden1);
            holder.titleText = (TextView) convertView.findViewById(R.id.tvPhonetic1);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.ivAudio1);
            holder.iconRow = (LinearLayout) convertView.findViewById(R.id.llExplain1);
            holder.progressText = (TextView) convertView.findViewById(R.id.tvWordDetail1);
            holder.emptyText = (TextView) convertView.findViewById(R.id.tvWorden2);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tvPhonetic2);
            holder.thumbImage = (ImageView) convertView.findViewById(R.id.ivAudio2);
            holder.badgeRow = (LinearLayout) convertView.findViewById(R.id.llExplain2);
            holder.countText = (TextView) convertView.findViewById(R.id.tvWordDetail2);
            holder.rankText = (TextView) convertView.findViewById(R.id.tvWorden3);
            holder.phoneticText3 = (TextView) convertView.findViewById(R.id.tvPhonetic3);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivAudio3);
            holder.footerRow = (LinearLayout) convertView.findViewById(R.id.llExplain3);
            holder.scoreValueText = (TextView) convertView.findViewById(R.id.tvWordDetail3);
            convertView.setTag(holder);
        } else {
            // Recycled view: the stored holder gives back the same children, still showing the
            // previous record's state until everything below overwrites it.
            holder = (UnitViewHolder) convertView.getTag();
        }
        // Setting resource 0 in the else branch clears the highlight that a recycled view may
        // still carry from being the selected row.
        if (this.selectedPosition == position) {
            convertView.setBackgroundResource(R.drawable.shape_wordquestion);
        } else {
            convertView.setBackgroundResource(0);
        }
        // The trim() calls below throw NullPointerException if any of the checked string fields
        // (highlights, pattern, sentenceExample, analysis, word, explain fields) is null.
        final DetailRecord item = (DetailRecord) this.items.get(position);
        String sentence = item.sentence;
        // Highlights nest: highlight2 is applied only when highlight1 is non-blank, and highlight3
        // only when highlight2 is also non-blank. String.replace wraps every occurrence, so
        // sentence "go and go" with highlight1 "go" ends up with two underlined, coloured "go"
        // spans after HTML parsing.
        if (item.highlight1.trim().length() > 0) {
            sentence = sentence.replace(item.highlight1, "<u><font color=\"#008BAE\">" + item.highlight1 + "</font></u>");
            if (item.highlight2.trim().length() > 0) {
                sentence = sentence.replace(item.highlight2, "<u><font color=\"#008BAE\">" + item.highlight2 + "</font></u>");
                if (item.highlight3.trim().length() > 0) {
                    sentence = sentence.replace(item.highlight3, "<u><font color=\"#008BAE\">" + item.highlight3 + "</font></u>");
                }
            }
        }
        // The sentence is parsed as HTML, which turns the inserted u and font tags into underline
        // and colour spans.
        holder.indexText.setText(Html.fromHtml(sentence));
        // The sentence audio path comes from TextbookMain. The per-word audio paths further down
        // are built directly from audioDir instead.
        String audioPath = this.textbookMain.getAudioPath(item);
        File file = new File(audioPath);
        Drawable loadDrawable;
        // Sentence audio counts as present only when the path exists, is a regular file and is
        // longer than zero bytes. isPlaying then chooses the _d indicator variant, and the path is
        // stored as the sentence view's tag.
        if (file.exists() && file.isFile() && file.length() > 0) {
            if (item.isPlaying) {
                loadDrawable = ContextCompat.getDrawable(textbookMain.mainActivity, R.drawable.ic_icon_indicator_d);
            } else {
                loadDrawable = ContextCompat.getDrawable(textbookMain.mainActivity, R.drawable.ic_icon_indicator);
            }
            holder.indexText.setTag(audioPath);
        } else {
            // Without usable audio, shape_none goes into the same left slot instead of the
            // compound drawable being removed.
            loadDrawable = ContextCompat.getDrawable(textbookMain.mainActivity, R.drawable.shape_none);
        }
        // ContextCompat.getDrawable can return null; in that case the previous compound drawable
        // stays on the view. setCompoundDrawables draws using the drawable's own bounds, so the
        // bounds are first set to an App_size_dp24 square, with an App_size_dp2 gap before the
        // text.
        if (loadDrawable != null) {
            loadDrawable.setBounds(0, 0,
                    this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp24),
                    this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp24));
            holder.indexText.setCompoundDrawables(loadDrawable, null, null, null);
            holder.indexText.setCompoundDrawablePadding(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp2));
        }
        // The description is always set, even when textMode is about to hide it.
        holder.descText.setText(Html.fromHtml(item.description));
        // textMode 1 shows only the sentence, 2 only the description, and any other value both.
        // The values 0 and 8 are View.VISIBLE and View.GONE.
        if (item.textMode == 1) {
            holder.indexText.setVisibility(0);
            holder.descText.setVisibility(8);
        } else if (item.textMode == 2) {
            holder.indexText.setVisibility(8);
            holder.descText.setVisibility(0);
        } else {
            holder.indexText.setVisibility(0);
            holder.descText.setVisibility(0);
        }
        // Becomes true when pattern, sentenceExample, analysis or word1 is non-blank. word2 and
        // word3 are only read inside the word1 branch, so they never set it on their own. The flag
        // later decides whether the arrow and detail area can appear.
        boolean hasData = false;
        if (item.pattern.trim().length() > 0) {
            hasData = true;
            holder.headerRow.setVisibility(0);
            // Text containing any '<' is parsed as HTML; otherwise it is set as plain text. So a
            // pattern like "a &amp; b" with no tag shows the entity literally.
            if (item.pattern.contains("<")) {
                holder.durationText.setText(Html.fromHtml(item.pattern));
            } else {
                holder.durationText.setText(item.pattern);
            }
        } else {
            holder.headerRow.setVisibility(8);
        }
        // Same rule as the pattern: blank hides the row, and a '<' switches to HTML parsing.
        if (item.sentenceExample.trim().length() > 0) {
            hasData = true;
            holder.bottomRow.setVisibility(0);
            if (item.sentenceExample.contains("<")) {
                holder.levelText.setText(Html.fromHtml(item.sentenceExample));
            } else {
                holder.levelText.setText(item.sentenceExample);
            }
        } else {
            holder.bottomRow.setVisibility(8);
        }
        // Same show, hide and HTML rule as the pattern and example rows.
        if (item.analysis.trim().length() > 0) {
            hasData = true;
            holder.contentRow.setVisibility(0);
            if (item.analysis.contains("<")) {
                holder.elapsedText.setText(Html.fromHtml(item.analysis));
            } else {
                holder.elapsedText.setText(item.analysis);
            }
        } else {
            holder.contentRow.setVisibility(8);
        }
        // Word panels form a chain: word2 is checked only inside this branch and word3 only inside
        // word2's. A blank word1 therefore hides all three panels, even if word2 or word3 has
        // text.
        if (item.word1.trim().length() > 0) {
            hasData = true;
            holder.actionRow.setVisibility(0);
            holder.subtitleText.setText(item.word1);
            holder.titleText.setText(item.phonetic1);
            holder.titleText.setTextColor(this.textbookMain.getResources().getColor(R.color.colorAndroidText));
            // No separator is inserted, so the file path is exactly audioDir followed by audio1.
            // It must pass the same exists, regular-file and non-empty test as the sentence audio.
            audioPath = this.textbookMain.audioDir + item.audio1;
            file = new File(audioPath);
            // Playable audio sets image level 1, stores the path as the icon's tag and attaches
            // the shared recordCallback. Otherwise level 0 is set and the icon is disabled so it
            // does not respond to taps.
            if (file.exists() && file.isFile() && file.length() > 0) {
                holder.badgeIcon.setTag(audioPath);
                holder.badgeIcon.setImageLevel(1);
                holder.badgeIcon.setOnClickListener(this.textbookMain.recordCallback);
                holder.badgeIcon.setEnabled(true);
            } else {
                holder.badgeIcon.setImageLevel(0);
                holder.badgeIcon.setEnabled(false);
            }
            // Full width, wrap height, App_size_dp2 top margin. This single object is created once
            // and set on every heading view for word1, word2 and word3.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
            layoutParams.setMargins(0, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp2), 0, 0);
            // The panel's children are created anew on each bind, so removing them first stops a
            // recycled row from stacking the old record's definitions above the new ones.
            holder.iconRow.removeAllViews();
            // The heading and definition list appear only when explain1 is non-blank; mnemonic and
            // word form are checked separately below.
            if (item.explain1.trim().length() > 0) {
                TextView labelView = new TextView(this.textbookMain.mainActivity);
                labelView.setLayoutParams(layoutParams);
                labelView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so headings are 14sp.
                labelView.setTextSize(2, 14.0f);
                labelView.setText("【释义】");
                holder.iconRow.addView(labelView);
                // explain1 and example1 are parallel lists split on a literal '|' (escaped because
                // split takes a regex), so example group i belongs to definition i. For example,
                // explain1 "a|b" with example1 "s1##t1\r\ns2|\" gives definition a two example
                // lines and definition b none. String.split drops trailing empty entries, so
                // "a|b|" yields two definitions.
                String[] definitions = item.explain1.split("\\|");
                String[] examples = item.example1.split("\\|");
                for (int defIndex = 0; defIndex < definitions.length; defIndex++) {
                    String definition = definitions[defIndex];
                    // Empty definition entries add no views, but the separator check below still
                    // runs for them, so "a||b" puts two adjacent separators between a and b.
                    if (definition.length() > 0) {
                        TextView definitionView = new TextView(this.textbookMain.mainActivity);
                        // Wrap-size params with an App_size_dp8 start margin. The example and
                        // translation views of this definition reuse the same object and so share
                        // its indent.
                        LinearLayout.LayoutParams definitionParams = new LinearLayout.LayoutParams(-2, -2);
                        definitionParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        definitionView.setLayoutParams(definitionParams);
                        definitionView.setText(Html.fromHtml(definition));
                        definitionView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                        holder.iconRow.addView(definitionView);
                        // example1 may have fewer groups than explain1 has definitions;
                        // definitions past its end simply get no examples.
                        if (defIndex < examples.length) {
                            String exampleGroup = examples[defIndex].trim();
                            // A group that is empty after trimming, or is a single backslash,
                            // means this definition has no examples.
                            if (exampleGroup.length() > 0 && !exampleGroup.equals("\\")) {
                                // Lines are split only on CRLF; a bare '\n' stays inside one line.
                                String[] exampleLines = exampleGroup.split("\r\n");
                                // at most three example lines per definition
                                for (int lineIndex = 0; lineIndex < exampleLines.length && lineIndex <= 2; lineIndex++) {
                                    String line = exampleLines[lineIndex];
                                    if (line.length() > 0) {
                                        // a line may carry its translation after "##"
                                        int separatorIndex = line.indexOf("##");
                                        String example;
                                        String translation;
                                        if (separatorIndex > 0) {
                                            example = line.substring(0, separatorIndex);
                                            translation = line.substring(separatorIndex + 2);
                                        } else {
                                            example = line;
                                            translation = "";
                                        }
                                        // Each u tag in the example gets a nested font tag, so
                                        // underlined words take the same colour as the sentence
                                        // highlights.
                                        example = example.replace("<u>", "<u><font color=\"#008BAE\">").replace("</u>", "</font></u>");
                                        if (example.length() > 0) {
                                            TextView exampleView = new TextView(this.textbookMain.mainActivity);
                                            new LinearLayout.LayoutParams(-2, -2).setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                            // Uses definitionParams, so the example keeps the
                                            // definition's App_size_dp8 indent.
                                            exampleView.setLayoutParams(definitionParams);
                                            exampleView.setText(Html.fromHtml(example));
                                            exampleView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                                            holder.iconRow.addView(exampleView);
                                        }
                                        if (translation.length() > 0) {
                                            TextView translationView = new TextView(this.textbookMain.mainActivity);
                                            new LinearLayout.LayoutParams(-2, -2).setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                            translationView.setLayoutParams(definitionParams);
                                            // Translations are drawn at 10sp in colorAndroidText,
                                            // set apart from the definition and example text,
                                            // which keep the default size.
                                            translationView.setTextSize(2, 10.0f);
                                            translationView.setText(Html.fromHtml(translation));
                                            translationView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorAndroidText));
                                            holder.iconRow.addView(translationView);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A separator follows every entry except the last, including entries that were
                    // empty. It is App_size_dp1 high and full width with App_size_dp8 side
                    // margins, in colorSplitGray.
                    if (defIndex < definitions.length - 1) {
                        View separator = new View(this.textbookMain.mainActivity);
                        LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                        separatorParams.setMargins(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0);
                        separator.setLayoutParams(separatorParams);
                        separator.setBackgroundColor(this.textbookMain.getResources().getColor(R.color.colorSplitGray));
                        holder.iconRow.addView(separator);
                    }
                }
            }
            // TextUtils.isEmpty treats both null and "" as absent, so a null mnemonic is tolerated
            // here, unlike the trim-checked fields. Whitespace-only text still gets a heading.
            if (!TextUtils.isEmpty(item.mnemonic1)) {
                TextView mnemonicLabel = new TextView(this.textbookMain.mainActivity);
                mnemonicLabel.setLayoutParams(layoutParams);
                mnemonicLabel.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                mnemonicLabel.setTextSize(2, 14.0f);
                mnemonicLabel.setText("【助记】");
                holder.iconRow.addView(mnemonicLabel);
                TextView mnemonicView = new TextView(this.textbookMain.mainActivity);
                LinearLayout.LayoutParams mnemonicParams = new LinearLayout.LayoutParams(-2, -2);
                mnemonicParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                mnemonicView.setLayoutParams(mnemonicParams);
                mnemonicView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                mnemonicView.setTextSize(2, 14.0f);
                mnemonicView.setText(Html.fromHtml(item.mnemonic1));
                holder.iconRow.addView(mnemonicView);
            }
            // Word form follows the same pattern as the mnemonic: a 14sp heading, then the text
            // parsed as HTML with an App_size_dp8 start indent.
            if (!TextUtils.isEmpty(item.wordForm1)) {
                TextView formLabel = new TextView(this.textbookMain.mainActivity);
                formLabel.setLayoutParams(layoutParams);
                formLabel.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                formLabel.setTextSize(2, 14.0f);
                formLabel.setText("【词形】");
                holder.iconRow.addView(formLabel);
                TextView formView = new TextView(this.textbookMain.mainActivity);
                LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(-2, -2);
                formParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                formView.setLayoutParams(formParams);
                formView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                formView.setTextSize(2, 14.0f);
                formView.setText(Html.fromHtml(item.wordForm1));
                holder.iconRow.addView(formView);
            }
            // Each of the three word-detail views gets the same playbackListener instance, so the
            // tag holding detailId1, detailId2 or detailId3 is the only per-word value set on it.
            holder.progressText.setTag(item.detailId1);
            holder.progressText.setOnClickListener(this.textbookMain.playbackListener);
            // Checked only when word1 is present. Word2 repeats word1's binding on its own set of
            // holder views.
            if (item.word2.trim().length() > 0) {
                holder.lockRow.setVisibility(0);
                holder.emptyText.setText(item.word2);
                holder.scoreText.setText(item.phonetic2);
                holder.scoreText.setTextColor(this.textbookMain.getResources().getColor(R.color.colorAndroidText));
                // Built from audioDir and audio2 with no separator, and tested the same way as the
                // word1 audio.
                audioPath = this.textbookMain.audioDir + item.audio2;
                file = new File(audioPath);
                if (file.exists() && file.isFile() && file.length() > 0) {
                    holder.thumbImage.setTag(audioPath);
                    holder.thumbImage.setImageLevel(1);
                    holder.thumbImage.setOnClickListener(this.textbookMain.recordCallback);
                    holder.thumbImage.setEnabled(true);
                } else {
                    holder.thumbImage.setImageLevel(0);
                    holder.thumbImage.setEnabled(false);
                }
                // Cleared for the same recycling reason as word1's panel before any children are
                // added.
                holder.badgeRow.removeAllViews();
                if (item.explain2.trim().length() > 0) {
                    TextView labelView = new TextView(this.textbookMain.mainActivity);
                    // Reuses the heading params object created for word1.
                    labelView.setLayoutParams(layoutParams);
                    labelView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                    labelView.setTextSize(2, 14.0f);
                    labelView.setText("【释义】");
                    holder.badgeRow.addView(labelView);
                    // Parsed exactly like explain1 and example1: parallel '|' lists, CRLF lines,
                    // at most three lines, and "##" splitting off a translation.
                    String[] definitions = item.explain2.split("\\|");
                    String[] examples = item.example2.split("\\|");
                    for (int defIndex = 0; defIndex < definitions.length; defIndex++) {
                        String definition = definitions[defIndex];
                        if (definition.length() > 0) {
                            TextView definitionView = new TextView(this.textbookMain.mainActivity);
                            LinearLayout.LayoutParams definitionParams = new LinearLayout.LayoutParams(-2, -2);
                            definitionParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                            definitionView.setLayoutParams(definitionParams);
                            definitionView.setText(Html.fromHtml(definition));
                            definitionView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                            holder.badgeRow.addView(definitionView);
                            if (defIndex < examples.length) {
                                String exampleGroup = examples[defIndex].trim();
                                // An empty group or a lone backslash means no examples for this
                                // definition.
                                if (exampleGroup.length() > 0 && !exampleGroup.equals("\\")) {
                                    String[] exampleLines = exampleGroup.split("\r\n");
                                    for (int lineIndex = 0; lineIndex < exampleLines.length && lineIndex <= 2; lineIndex++) {
                                        String line = exampleLines[lineIndex];
                                        if (line.length() > 0) {
                                            int separatorIndex = line.indexOf("##");
                                            String example;
                                            String translation;
                                            if (separatorIndex > 0) {
                                                example = line.substring(0, separatorIndex);
                                                translation = line.substring(separatorIndex + 2);
                                            } else {
                                                example = line;
                                                translation = "";
                                            }
                                            example = example.replace("<u>", "<u><font color=\"#008BAE\">").replace("</u>", "</font></u>");
                                            if (example.length() > 0) {
                                                TextView exampleView = new TextView(this.textbookMain.mainActivity);
                                                new LinearLayout.LayoutParams(-2, -2).setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                                exampleView.setLayoutParams(definitionParams);
                                                exampleView.setText(Html.fromHtml(example));
                                                exampleView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                                                holder.badgeRow.addView(exampleView);
                                            }
                                            if (translation.length() > 0) {
                                                TextView translationView = new TextView(this.textbookMain.mainActivity);
                                                new LinearLayout.LayoutParams(-2, -2).setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                                translationView.setLayoutParams(definitionParams);
                                                translationView.setTextSize(2, 10.0f);
                                                translationView.setText(Html.fromHtml(translation));
                                                translationView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorAndroidText));
                                                holder.badgeRow.addView(translationView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Separators go between entries, never after the last one.
                        if (defIndex < definitions.length - 1) {
                            View separator = new View(this.textbookMain.mainActivity);
                            LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                            separatorParams.setMargins(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0);
                            separator.setLayoutParams(separatorParams);
                            separator.setBackgroundColor(this.textbookMain.getResources().getColor(R.color.colorSplitGray));
                            holder.badgeRow.addView(separator);
                        }
                    }
                }

                // A null or empty mnemonic2 adds nothing to the panel.
                if (!TextUtils.isEmpty(item.mnemonic2)) {
                    TextView mnemonicLabel = new TextView(this.textbookMain.mainActivity);
                    mnemonicLabel.setLayoutParams(layoutParams);
                    mnemonicLabel.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                    mnemonicLabel.setTextSize(2, 14.0f);
                    mnemonicLabel.setText("【助记】");
                    holder.badgeRow.addView(mnemonicLabel);
                    TextView mnemonicView = new TextView(this.textbookMain.mainActivity);
                    LinearLayout.LayoutParams mnemonicParams = new LinearLayout.LayoutParams(-2, -2);
                    mnemonicParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                    mnemonicView.setLayoutParams(mnemonicParams);
                    mnemonicView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                    mnemonicView.setTextSize(2, 14.0f);
                    mnemonicView.setText(Html.fromHtml(item.mnemonic2));
                    holder.badgeRow.addView(mnemonicView);
                }
                if (!TextUtils.isEmpty(item.wordForm2)) {
                    TextView formLabel = new TextView(this.textbookMain.mainActivity);
                    formLabel.setLayoutParams(layoutParams);
                    formLabel.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                    formLabel.setTextSize(2, 14.0f);
                    formLabel.setText("【词形】");
                    holder.badgeRow.addView(formLabel);
                    TextView formView = new TextView(this.textbookMain.mainActivity);
                    LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(-2, -2);
                    formParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                    formView.setLayoutParams(formParams);
                    formView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                    formView.setTextSize(2, 14.0f);
                    formView.setText(Html.fromHtml(item.wordForm2));
                    holder.badgeRow.addView(formView);
                }
                // Tags this word's detail view with detailId2 for the shared playbackListener.
                holder.countText.setTag(item.detailId2);
                holder.countText.setOnClickListener(this.textbookMain.playbackListener);
                // Checked only when word2 is present, which completes the three-step chain.
                if (item.word3.trim().length() > 0) {
                    holder.statusRow.setVisibility(0);
                    holder.rankText.setText(item.word3);
                    holder.phoneticText3.setText(item.phonetic3);
                    holder.phoneticText3.setTextColor(this.textbookMain.getResources().getColor(R.color.colorAndroidText));
                    // Built from audioDir and audio3 with no separator; a missing or empty file
                    // leaves the icon disabled at level 0.
                    audioPath = this.textbookMain.audioDir + item.audio3;
                    file = new File(audioPath);
                    if (file.exists() && file.isFile() && file.length() > 0) {
                        holder.checkIcon.setTag(audioPath);
                        holder.checkIcon.setImageLevel(1);
                        holder.checkIcon.setOnClickListener(this.textbookMain.recordCallback);
                        holder.checkIcon.setEnabled(true);
                    } else {
                        holder.checkIcon.setImageLevel(0);
                        holder.checkIcon.setEnabled(false);
                    }
                    // Removes word3 children left over from the previous record bound to this
                    // view.
                    holder.footerRow.removeAllViews();
                    if (item.explain3.trim().length() > 0) {
                        TextView labelView = new TextView(this.textbookMain.mainActivity);
                        labelView.setLayoutParams(layoutParams);
                        labelView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                        labelView.setTextSize(2, 14.0f);
                        labelView.setText("【释义】");
                        holder.footerRow.addView(labelView);
                        // Same parallel '|' parsing as the other two words.
                        String[] definitions = item.explain3.split("\\|");
                        String[] examples = item.example3.split("\\|");
                        for (int defIndex = 0; defIndex < definitions.length; defIndex++) {
                            String definition = definitions[defIndex];
                            if (definition.length() > 0) {
                                TextView definitionView = new TextView(this.textbookMain.mainActivity);
                                LinearLayout.LayoutParams definitionParams = new LinearLayout.LayoutParams(-2, -2);
                                definitionParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                definitionView.setLayoutParams(definitionParams);
                                definitionView.setText(Html.fromHtml(definition));
                                definitionView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                                holder.footerRow.addView(definitionView);
                                if (defIndex < examples.length) {
                                    String exampleGroup = examples[defIndex].trim();
                                    if (exampleGroup.length() > 0 && !exampleGroup.equals("\\")) {
                                        String[] exampleLines = exampleGroup.split("\r\n");
                                        // As above, the check lineIndex <= 2 keeps at most the
                                        // first three lines of a group.
                                        for (int lineIndex = 0; lineIndex < exampleLines.length && lineIndex <= 2; lineIndex++) {
                                            String line = exampleLines[lineIndex];
                                            if (line.length() > 0) {
                                                int separatorIndex = line.indexOf("##");
                                                String example;
                                                String translation;
                                                if (separatorIndex > 0) {
                                                    example = line.substring(0, separatorIndex);
                                                    translation = line.substring(separatorIndex + 2);
                                                } else {
                                                    example = line;
                                                    translation = "";
                                                }
                                                example = example.replace("<u>", "<u><font color=\"#008BAE\">").replace("</u>", "</font></u>");
                                                if (example.length() > 0) {
                                                    TextView exampleView = new TextView(this.textbookMain.mainActivity);
                                                    new LinearLayout.LayoutParams(-2, -2).setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                                    exampleView.setLayoutParams(definitionParams);
                                                    exampleView.setText(Html.fromHtml(example));
                                                    exampleView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                                                    holder.footerRow.addView(exampleView);
                                                }
                                                if (translation.length() > 0) {
                                                    TextView translationView = new TextView(this.textbookMain.mainActivity);
                                                    new LinearLayout.LayoutParams(-2, -2).setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                                                    translationView.setLayoutParams(definitionParams);
                                                    translationView.setTextSize(2, 10.0f);
                                                    translationView.setText(Html.fromHtml(translation));
                                                    translationView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorAndroidText));
                                                    holder.footerRow.addView(translationView);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // No separator after the final definition entry.
                            if (defIndex < definitions.length - 1) {
                                View separator = new View(this.textbookMain.mainActivity);
                                LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(-1, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp1));
                                separatorParams.setMargins(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0, this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8), 0);
                                separator.setLayoutParams(separatorParams);
                                separator.setBackgroundColor(this.textbookMain.getResources().getColor(R.color.colorSplitGray));
                                holder.footerRow.addView(separator);
                            }
                        }
                    }
                    // The heading and text appear only when mnemonic3 is neither null nor empty.
                    if (!TextUtils.isEmpty(item.mnemonic3)) {
                        TextView mnemonicLabel = new TextView(this.textbookMain.mainActivity);
                        mnemonicLabel.setLayoutParams(layoutParams);
                        mnemonicLabel.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                        mnemonicLabel.setTextSize(2, 14.0f);
                        mnemonicLabel.setText("【助记】");
                        holder.footerRow.addView(mnemonicLabel);
                        TextView mnemonicView = new TextView(this.textbookMain.mainActivity);
                        LinearLayout.LayoutParams mnemonicParams = new LinearLayout.LayoutParams(-2, -2);
                        mnemonicParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        mnemonicView.setLayoutParams(mnemonicParams);
                        mnemonicView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                        mnemonicView.setTextSize(2, 14.0f);
                        mnemonicView.setText(Html.fromHtml(item.mnemonic3));
                        holder.footerRow.addView(mnemonicView);
                    }
                    // A null or empty wordForm3 adds nothing to the panel.
                    if (!TextUtils.isEmpty(item.wordForm3)) {
                        TextView formLabel = new TextView(this.textbookMain.mainActivity);
                        formLabel.setLayoutParams(layoutParams);
                        formLabel.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                        formLabel.setTextSize(2, 14.0f);
                        formLabel.setText("【词形】");
                        holder.footerRow.addView(formLabel);
                        TextView formView = new TextView(this.textbookMain.mainActivity);
                        LinearLayout.LayoutParams formParams = new LinearLayout.LayoutParams(-2, -2);
                        formParams.setMarginStart(this.textbookMain.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        formView.setLayoutParams(formParams);
                        formView.setTextColor(this.textbookMain.getResources().getColor(R.color.colorLightBlack));
                        formView.setTextSize(2, 14.0f);
                        formView.setText(Html.fromHtml(item.wordForm3));
                        holder.footerRow.addView(formView);
                    }
                    // Tags this word's detail view with detailId3 for the shared playbackListener.
                    holder.scoreValueText.setTag(item.detailId3);
                    holder.scoreValueText.setOnClickListener(this.textbookMain.playbackListener);
                } else {
                    // word2 is present but word3 is blank, so only the third panel is hidden.
                    holder.statusRow.setVisibility(8);
                }
            } else {
                // A blank word2 also hides the word3 row, which a recycled view may still be
                // showing from an earlier record.
                holder.lockRow.setVisibility(8);
                holder.statusRow.setVisibility(8);
            }
        } else {
            // A blank word1 hides all three word rows, whatever word2 and word3 contain.
            holder.actionRow.setVisibility(8);
            holder.lockRow.setVisibility(8);
            holder.statusRow.setVisibility(8);
        }
        // Without any detail data, the arrow is hidden and the detail area stays collapsed
        // regardless of item.showDetail.
        if (hasData) {
            // showDetail picks the up arrow with the detail area shown, or the down arrow with it
            // hidden, so the arrow always matches the area's state.
            if (item.showDetail) {
                holder.coverImage.setImageResource(R.drawable.ic_arrow_up);
                holder.scoreRow.setVisibility(0);
            } else {
                holder.coverImage.setImageResource(R.drawable.ic_arrow_down);
                holder.scoreRow.setVisibility(8);
            }
            holder.coverImage.setVisibility(0);
            // The tag is the row position (autoboxed Integer) and is rewritten on every bind,
            // because a recycled arrow can move between positions before playCallback reads it.
            holder.coverImage.setTag(position);
            holder.coverImage.setOnClickListener(this.textbookMain.playCallback);
        } else {
            holder.coverImage.setVisibility(8);
            holder.scoreRow.setVisibility(8);
        }
        // Returns the same view object it was given when one was recycled, otherwise the one
        // inflated above.
        return convertView;
    }


}
