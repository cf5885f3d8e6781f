/*
 * Binds rows of several list screens to their views. One adapter class serves six kinds of row,
 * chosen by the integer given at construction. The owning screen supplies the inflater, folders,
 * listeners and media player, and the list supplies the row data. getView keeps each row's view
 * holder in the view's tag and fills in text, star marks, pager pages or chat bubbles. Pictures
 * come from a local file if one is there; otherwise a background download starts and is recorded
 * on the image view, so a later rebind can cancel it. Market rows also get a signed download query
 * drawn as a QR code, and chat rows can start reply audio on the owner's shared player.
 */
package com.quaderel.gzyytbx.columns;

import app.text.StringHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;
import com.quaderel.gzyytbx.columns.letter.LetterWords;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.columns.word.WordList;
import com.quaderel.gzyytbx.columns.word.WordViewHolder;
import com.quaderel.gzyytbx.columns.wordvideo.VideoItemHolder;
import com.quaderel.gzyytbx.columns.wordvideo.WordvideoList;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;
import com.quaderel.gzyytbx.utilitis.ImageDownloadTask;
import com.quaderel.gzyytbx.utilitis.PagerIndicator;

import app.letter.ui.LetterWordHolder;
import app.model.TextRecord;
import app.model.WordEntry;
import app.translate.ui.AnimationStopOnCompletionListener;
import app.translate.ui.ChatMessage;
import app.translate.ui.MessageViewHolder;
import wordbook.handlers.WordItemViewHolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * The type, owner and list are all final, so every view handed back for reuse was built by the
 * same branch of getView, and its tag always holds that branch's holder type.
 */
public final class ContentAdapter extends BaseAdapter {
    /**
     * Selects the branch in every method. Each type casts the owner and the list elements
     * differently: 0 is AppMarket with TextInfo, 1 is WordList with WordEntry, 2 is WordvideoList
     * with TextRecord, 3 is LetterWords with WordEntry, 4 is WordBook with WordEntry, and any
     * other value is TranslateFragment with ChatMessage.
     */
    public final int viewType;
    /**
     * Cast in getView to the screen class that matches viewType, so pairing a type with the wrong
     * screen fails with a ClassCastException on the first bind.
     */
    public final HostFragment owner;
    /**
     * Held by reference rather than copied, so changes the owner makes to this list show up after
     * the next notify or redraw.
     */
    public final ArrayList items;

    /**
     * No check ties type to owner or list; the caller must pass a matching trio.
     */
    public ContentAdapter(HostFragment psr, ArrayList source, int type) {
        this.viewType = type;
        this.owner = psr;
        this.items = source;
    }

    @Override
    public final int getCount() {
        // Types 1 to 4 report 0 rows for a null list. Type 0 and the chat type call size()
        // directly, so they need a non-null list.
        int size;
        switch(this.viewType) {
            case 0:
                size = this.items.size();
                break;
            case 1:
                size = this.items != null ? this.items.size() : 0;
                break;
            case 2:
                size = this.items != null ? this.items.size() : 0;
                break;
            case 3:
                size = this.items != null ? this.items.size() : 0;
                break;
            case 4:
                size = this.items != null ? this.items.size() : 0;
                break;
            default:
                size = this.items.size();
        }

        return size;
    }

    @Override
    public final Object getItem(int position) {
        // Only types 1, 2 and 3 hand back the row element; types 0, 4 and the chat type give null,
        // so callers cannot rely on getItem for those lists.
        switch(this.viewType) {
            case 0:
                return null;
            case 1:
                return this.items.get(position);
            case 2:
                return this.items.get(position);
            case 3:
                return this.items.get(position);
            case 4:
                return null;
            default:
                return null;
        }
    }

    @Override
    public final long getItemId(int position) {
        // Every type uses the position itself as the id, so ids are not stable when rows are
        // inserted or removed.
        long id;
        switch(this.viewType) {
            case 0:
                id = position;
                break;
            case 1:
                id = position;
                break;
            case 2:
                id = position;
                break;
            case 3:
                id = position;
                break;
            case 4:
                id = position;
                break;
            default:
                id = position;
        }

        return id;
    }

    /** A recycled row drops its previous word's picture and any download still pending for it. */
    private static void clearImage(ImageView imageView) {
        // Downloads started in getView are stored under the R.id.ivWord key, so anything else
        // found there is left alone.
        Object pending = imageView.getTag(R.id.ivWord);
        if (pending instanceof ImageDownloadTask) {
            ((ImageDownloadTask) pending).cancel(false);
        }
        // Clearing the tag as well keeps a later call from cancelling the same task again, and it
        // stops a finished task from being mistaken for a pending one.
        imageView.setTag(R.id.ivWord, null);
        imageView.setImageDrawable(null);
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Stays empty if signing throws, in which case the QR code carries the bare base address
        // with no query.
        String momoSign = "";
        // Set only when chat reply audio starts, so the IOException handler can rewind the
        // animation it began.
        AnimationDrawable animationDrawable = null;
        HostFragment owner = this.owner;
        ArrayList arrayList = this.items;
        switch(this.viewType) {
            case 0: {
                AppMarket market = (AppMarket) owner;
                View itemView;
                HomeHeaderViews holder;

                // A null view means a fresh row: inflate without attaching to the parent, look up
                // each child once and park the holder in the tag. A reused view returns the holder
                // it already has.
                if (view == null) {
                    itemView = market.inflater.inflate(R.layout.item_marketapp, viewGroup, false);
                    holder = new HomeHeaderViews();
                    holder.titleView = (TextView)itemView.findViewById(R.id.tvAppTitle);
                    holder.pagerView = (ViewPager)itemView.findViewById(R.id.vpAppImg);
                    holder.pagerIndicator = (PagerIndicator)itemView.findViewById(R.id.piAppImg);
                    holder.thirdButton = (Button)itemView.findViewById(R.id.btBrowser);
                    holder.secondButton = (Button)itemView.findViewById(R.id.btLocal);
                    holder.firstButton = (Button)itemView.findViewById(R.id.btMarket);
                    holder.subtitleView = (TextView)itemView.findViewById(R.id.tvQcode);
                    itemView.setTag(holder);
                } else {
                    holder = (HomeHeaderViews)view.getTag();
                    itemView = view;
                }

                // Each market row takes its page images from info.tags, one file name per page,
                // resolved against the owner's download folder.
                TextInfo info = (TextInfo)arrayList.get(position);
                ArrayList items = new ArrayList();

                // A new ImageView is built and its file decoded on every bind, with -1 by -1
                // meaning match_parent. A tag whose file is missing decodes to null and shows an
                // empty page.
                for(String pagerItem : info.tags) {
                    ImageView imageView = new ImageView(market.context);
                    imageView.setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    imageView.setImageBitmap(BitmapFactory.decodeFile(market.downloadDir + pagerItem));
                    items.add(imageView);
                }

                // The pager gets a new adapter each bind because the page set belongs to this
                // row's item and not to whatever the recycled view showed before.
                holder.pagerView.setAdapter(new HomePagerAdapter(items));
                // Old listeners are cleared first; without this, every rebind of a recycled row
                // would add one more page listener to the same indicator.
                holder.pagerView.clearOnPageChangeListeners();
                holder.pagerView.addOnPageChangeListener(new PagerPageListener(0, holder.pagerIndicator));
                holder.pagerView.setCurrentItem(0);

                // The indicator's dot count follows the number of tags, so three tags give three
                // dots, spaced 30 apart; invalidate makes it redraw with the new values.
                PagerIndicator indicator = holder.pagerIndicator;
                indicator.pageCount = info.tags.length;
                indicator.dotSpacing = 30;
                indicator.invalidate();
                holder.titleView.setText(info.summary);
                LinkClickListener linkListener = new LinkClickListener(this);
                // Each button carries its target string as its tag. The second and third buttons
                // share one LinkClickListener, so the tag is all that tells their clicks apart.
                holder.secondButton.setTag(info.description);
                holder.secondButton.setOnClickListener(linkListener);
                holder.firstButton.setTag(info.cover);
                holder.firstButton.setOnClickListener(new MarketClickListener(this));
                holder.thirdButton.setTag(info.title);
                holder.thirdButton.setOnClickListener(linkListener);
                holder.subtitleView.setText("扫码下载（点击放大）");

                // Signed download query, rendered below as a QR code
                String nonce = BitmapUtils.randomString(6);
                // The query names the file from info.author and adds a 6-character random nonce,
                // the time in whole seconds truncated to int, and fixed api and function codes.
                // buildSignedQuery turns the map into the string appended to the download address.
                HashMap params = StringHelper.singletonMap("appid", "com.quaderel.gzyytbx");
                params.put("userid", String.valueOf(MainApp.settings.userId));
                params.put("filename", info.author);
                params.put("nonce", nonce);
                params.put("appversion", MainApp.appId);
                params.put("api", "3");
                params.put("time", String.valueOf((int)(System.currentTimeMillis() / 1000L)));
                params.put("funcid", String.valueOf(97));
                try {
                    momoSign = BitmapUtils.buildSignedQuery(params, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The QR image is 400 by 400 pixels with the app icon in the middle, drawn in the
                // primary dark colour on a transparent background.
                Bitmap icon = BitmapFactory.decodeResource(market.getResources(), R.drawable.ic_app_boy);
                Bitmap qrBitmap = BitmapUtils.generateQrCode(StringHelper.concat("https://app.appvendor.example/v3/Ufiles/download", momoSign), 400, 400, "1", market.getResources().getColor(R.color.colorPrimaryDark), market.getResources().getColor(android.R.color.transparent), icon);
                // The drawable is bounded to a 72dp square and placed below the caption text, and
                // the same drawable is handed to the click listener that enlarges it.
                BitmapDrawable pagerItem1 = new BitmapDrawable(market.getResources(), qrBitmap);
                pagerItem1.setBounds(0, 0, market.getResources().getDimensionPixelSize(R.dimen.App_size_dp72), market.getResources().getDimensionPixelSize(R.dimen.App_size_dp72));
                holder.subtitleView.setCompoundDrawables(null, null, null, pagerItem1);
                holder.subtitleView.setOnClickListener(new CallbackHub(this, pagerItem1));
                return itemView;
            }
            case 1: {
                WordList wordList = (WordList) owner;
                View itemView;
                WordViewHolder holder1;
                if (view == null) {
                    // Same inflate-or-reuse pattern as above, here with the word list layout and
                    // its seven child views.
                    itemView = wordList.layoutInflater.inflate(R.layout.item_wordlist, viewGroup, false);
                    holder1 = new WordViewHolder();
                    holder1.playRecordIcon = (ImageView)itemView.findViewById(R.id.ivclickplay);
                    holder1.textView1 = (TextView)itemView.findViewById(R.id.tvWord);
                    holder1.textView0 = (TextView)itemView.findViewById(R.id.tvWordcn);
                    holder1.audioIcon1 = (ImageView)itemView.findViewById(R.id.ivStar1);
                    holder1.imageView4 = (ImageView)itemView.findViewById(R.id.ivStar2);
                    holder1.imageView3 = (ImageView)itemView.findViewById(R.id.ivStar3);
                    holder1.audioIcon0 = (ImageView)itemView.findViewById(R.id.ivWord);
                    itemView.setTag(holder1);
                } else {
                    holder1 = (WordViewHolder)view.getTag();
                    itemView = view;
                }

                WordEntry entry = (WordEntry)arrayList.get(position);
                holder1.textView1.setText(entry.word);
                // Meaning fields use "|" and "<br>" as separators; both become spaces before the
                // part of speech is put in front. Html.fromHtml then renders any other markup, so
                // "n.|apple<br>fruit" is shown as "n. apple fruit" after the prefix.
                String content = entry.meaning.replace("|", " ");
                content = entry.partOfSpeech + content.replace("<br>", " ");
                holder1.textView0.setText(Html.fromHtml(content));
                // Clearing first means a reused row never shows the last word's picture while this
                // word's picture is read or downloaded.
                clearImage(holder1.audioIcon0);
                // A picture is shown only if the entry has both a file name and a source address;
                // otherwise the view stays blank after the clear.
                if (!TextUtils.isEmpty(entry.imageFile) && !TextUtils.isEmpty(entry.imageUrl)) {
                    String url = wordList.imageDir + entry.imageFile;
                    File file = new File(url);
                    // An empty or missing file counts as absent, so a download that wrote zero
                    // bytes is tried again on the next bind.
                    if (file.exists() && file.isFile() && file.length() > 0L) {
                        holder1.audioIcon0.setImageBitmap(BitmapFactory.decodeFile(url));
                    } else {
                        // The running task is stored under the same key clearImage reads, which
                        // lets a recycled row cancel a download meant for the word it showed
                        // before. The download saves to the local path, so later binds take the
                        // file branch.
                        holder1.audioIcon0.setTag(R.id.ivWord, new ImageDownloadTask(new BitmapImageCallback(holder1.audioIcon0, 2)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{entry.imageUrl, url}));
                    }
                }
                // The first two star marks light at a score of 3 or more, so scores of 0, 1 and 2
                // all show the off star.
                int star = entry.readStars;
                if (star >= 3) {
                    holder1.audioIcon1.setImageResource(R.drawable.ic_star_on);
                } else {
                    holder1.audioIcon1.setImageResource(R.drawable.ic_star_off);
                }
                star = entry.writeStars;
                if (star >= 3) {
                    holder1.imageView4.setImageResource(R.drawable.ic_star_on);
                } else {
                    holder1.imageView4.setImageResource(R.drawable.ic_star_off);
                }
                // Third mark: when both use scores are -1 it follows the first two, lit only if
                // read and write are both at least 3. Otherwise any use score from 0 to 2 turns it
                // off. Every other case lights it, so A=4 with B=-1 shows the on star.
                star = entry.useStarsA;
                int count = entry.useStarsB;
                if (star == -1 && count == -1) {
                    if (entry.readStars >= 3 && entry.writeStars >= 3) {
                        holder1.imageView3.setImageResource(R.drawable.ic_star_on);
                    } else {
                        holder1.imageView3.setImageResource(R.drawable.ic_star_off);
                    }
                } else if (star >= 0 && star < 3) {
                    holder1.imageView3.setImageResource(R.drawable.ic_star_off);
                } else if (count >= 0 && count < 3) {
                    holder1.imageView3.setImageResource(R.drawable.ic_star_off);
                } else {
                    holder1.imageView3.setImageResource(R.drawable.ic_star_on);
                }
                // The play icon carries the full audio path as its tag for the shared listener
                // held by the list screen.
                holder1.playRecordIcon.setOnClickListener(wordList.wordLoader);
                holder1.playRecordIcon.setTag(wordList.audioDir + entry.audioFile);
                HostFragment.applyLocalImageLevel(holder1.playRecordIcon);
                return itemView;
            }
            case 2: {
                WordvideoList videoList = (WordvideoList) owner;
                View itemView;
                VideoItemHolder holder2;
                if (view == null) {
                    // Video rows reuse the word layout ids, with the title in the word slot and
                    // the meaning in the Chinese-meaning slot.
                    itemView = videoList.inflater.inflate(R.layout.item_wordvideolist, viewGroup, false);
                    holder2 = new VideoItemHolder();
                    holder2.titleText = (TextView)itemView.findViewById(R.id.tvWord);
                    holder2.durationText = (TextView)itemView.findViewById(R.id.tvWordcn);
                    holder2.coverImage = (ImageView)itemView.findViewById(R.id.ivWord);
                    itemView.setTag(holder2);
                } else {
                    holder2 = (VideoItemHolder)view.getTag();
                    itemView = view;
                }

                TextRecord record = (TextRecord)arrayList.get(position);
                holder2.titleText.setText(record.title);
                // Same separator cleanup as word rows, with the record's prefix put in front.
                String content2 = record.meaning.replace("|", " ");
                content2 = record.prefix + content2.replace("<br>", " ");
                holder2.durationText.setText(Html.fromHtml(content2));
                clearImage(holder2.coverImage);
                if (!TextUtils.isEmpty(record.imageName) && !TextUtils.isEmpty(record.imageUrl)) {
                    String url = videoList.imageDir + record.imageName;
                    File file = new File(url);
                    if (file.exists() && file.isFile() && file.length() > 0L) {
                        holder2.coverImage.setImageBitmap(BitmapFactory.decodeFile(url));
                    } else {
                        // Same download-and-tag scheme as word rows, with callback code 3 in place
                        // of 2.
                        holder2.coverImage.setTag(R.id.ivWord, new ImageDownloadTask(new BitmapImageCallback(holder2.coverImage, 3)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{record.imageUrl, url}));
                    }
                }
                return itemView;
            }
            case 3: {
                LetterWords letterWords = (LetterWords) owner;
                View itemView;
                LetterWordHolder holder3;
                if (view == null) {
                    itemView = letterWords.inflater.inflate(R.layout.item_letterwords, viewGroup, false);
                    holder3 = new LetterWordHolder();
                    holder3.subtitle = (TextView)itemView.findViewById(R.id.tvTitle);
                    holder3.label = (TextView)itemView.findViewById(R.id.tvcn);
                    holder3.icon = (ImageView)itemView.findViewById(R.id.ivWordface);
                    itemView.setTag(holder3);
                } else {
                    holder3 = (LetterWordHolder)view.getTag();
                    itemView = view;
                }

                WordEntry letterEntry = (WordEntry)arrayList.get(position);
                holder3.subtitle.setText(letterEntry.word);
                String content3 = letterEntry.meaning.replace("|", " ");
                // Letter rows put the part of speech after the meaning, not before it as the other
                // word rows do.
                content3 = content3.replace("<br>", " ") + letterEntry.partOfSpeech;
                holder3.label.setText(Html.fromHtml(content3));
                clearImage(holder3.icon);
                if (!TextUtils.isEmpty(letterEntry.imageFile) && !TextUtils.isEmpty(letterEntry.imageUrl)) {
                    String url = letterWords.imageDir + letterEntry.imageFile;
                    File file = new File(url);
                    if (file.exists() && file.isFile() && file.length() > 0L) {
                        holder3.icon.setImageBitmap(BitmapFactory.decodeFile(url));
                    } else {
                        // Callback code 5 is used here; the file and download logic matches the
                        // other rows.
                        holder3.icon.setTag(R.id.ivWord, new ImageDownloadTask(new BitmapImageCallback(holder3.icon, 5)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{letterEntry.imageUrl, url}));
                    }
                }
                return itemView;
            }
            case 4: {
                WordBook wordBook = (WordBook) owner;
                View itemView;
                WordItemViewHolder holder4;
                if (view == null) {
                    // The word book shares the word list layout but wraps the three star marks in
                    // one LinearLayout, so they can be hidden together.
                    itemView = wordBook.inflater.inflate(R.layout.item_wordlist, viewGroup, false);
                    holder4 = new WordItemViewHolder();
                    holder4.iconView = (ImageView)itemView.findViewById(R.id.ivclickplay);
                    holder4.subtitleView = (TextView)itemView.findViewById(R.id.tvWord);
                    holder4.titleView = (TextView)itemView.findViewById(R.id.tvWordcn);
                    holder4.contentLayout = (LinearLayout)itemView.findViewById(R.id.llStar);
                    holder4.thumbView = (ImageView)itemView.findViewById(R.id.ivWord);
                    itemView.setTag(holder4);
                } else {
                    holder4 = (WordItemViewHolder)view.getTag();
                    itemView = view;
                }

                WordEntry bookEntry = (WordEntry)arrayList.get(position);
                holder4.subtitleView.setText(bookEntry.word);
                String content4 = bookEntry.meaning.replace("|", " ");
                content4 = bookEntry.partOfSpeech + content4.replace("<br>", " ");
                holder4.titleView.setText(Html.fromHtml(content4));
                clearImage(holder4.thumbView);
                if (!TextUtils.isEmpty(bookEntry.imageFile) && !TextUtils.isEmpty(bookEntry.imageUrl)) {
                    String url = wordBook.imageDir + bookEntry.imageFile;
                    File file = new File(url);
                    if (file.exists() && file.isFile() && file.length() > 0L) {
                        // Rebuilds the same path already held in url and decodes it directly on
                        // the UI thread.
                        holder4.thumbView.setImageBitmap(BitmapFactory.decodeFile(wordBook.imageDir + bookEntry.imageFile));
                    } else {
                        holder4.thumbView.setTag(R.id.ivWord, new ImageDownloadTask(new BitmapImageCallback(holder4.thumbView, 6)).executeOnExecutor(HttpRequestTask.cachedExecutor, new String[]{bookEntry.imageUrl, url}));
                    }
                }
                // Star ratings are hidden in the word book (unit id -100)
                if (MainApp.session.currentUnit._id == -100) {
                    holder4.contentLayout.setVisibility(View.GONE);
                }
                // Tap-to-play works as in the word list, using the word book's own audio folder
                // and listener.
                holder4.iconView.setOnClickListener(wordBook.audioHelper);
                holder4.iconView.setTag(wordBook.audioPath + bookEntry.audioFile);
                HostFragment.applyLocalImageLevel(holder4.iconView);
                return itemView;
            }
            default: {
                // Chat rows: type 0 is drawn as the user's bubble on the right, and any other type
                // as the system's bubble on the left. Status picks the content: 0 is text, 1 is a
                // voice clip, 2 is an image and 3 is text with reply audio.
                ChatMessage chatItem = (ChatMessage)arrayList.get(position);
                TranslateFragment target = (TranslateFragment) owner;
                MessageViewHolder holder5;
                View itemView;

                if (view == null) {
                    itemView = target.inflater.inflate(R.layout.item_translate, viewGroup, false);
                    holder5 = new MessageViewHolder();
                    holder5.container = (LinearLayout) itemView.findViewById(R.id.llTranslate);
                    holder5.iconImage = (ImageView) itemView.findViewById(R.id.ivSystem);
                    holder5.bottomSpace = (Space)itemView.findViewById(R.id.spSystem);
                    holder5.label = (TextView)itemView.findViewById(R.id.tvInput);
                    holder5.topSpace = (Space)itemView.findViewById(R.id.spUser);
                    holder5.thumbImage = (ImageView)itemView.findViewById(R.id.ivUser);
                    itemView.setTag(holder5);
                } else {
                    holder5 = (MessageViewHolder) view.getTag();
                    itemView = view;
                }

                if (chatItem.type == 0) {
                    holder5.iconImage.setVisibility(View.INVISIBLE);
                    holder5.thumbImage.setVisibility(View.VISIBLE);
                    // Gravity 5 is Gravity.RIGHT. The 36dp and 12dp spacers are swapped relative
                    // to the system branch, so the bubble leans toward the user's avatar.
                    holder5.container.setGravity(5);
                    LinearLayout.LayoutParams ll;

                    ll = new LinearLayout.LayoutParams(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp36), 0);
                    holder5.bottomSpace.setLayoutParams(ll);

                    ll = new LinearLayout.LayoutParams(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp12), 0);
                    holder5.topSpace.setLayoutParams(ll);

                    holder5.label.setBackgroundResource(R.drawable.shape_useritem);
                    // Only a voice message (status 1) gets the sound animation, placed at the
                    // right so it sits next to the user's side.
                    if (chatItem.status == 1) {
                        Drawable player = target.getResources().getDrawable(R.drawable.animation_sound_left, null);
                        player.setBounds(0, 0, target.getResources().getDimensionPixelSize(R.dimen.App_size_dp16), target.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        holder5.label.setCompoundDrawablePadding(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        holder5.label.setCompoundDrawables(null, null, player, null);
                    } else {
                        // Clearing the drawables matters because a recycled row may still carry a
                        // sound icon from an earlier voice message.
                        holder5.label.setCompoundDrawables(null, null, null, null);
                    }

                    holder5.thumbImage.setImageResource(R.drawable.head_neutral);
                } else {
                    holder5.iconImage.setVisibility(View.VISIBLE);
                    holder5.thumbImage.setVisibility(View.INVISIBLE);
                    // Gravity 3 is Gravity.LEFT, mirroring the user branch.
                    holder5.container.setGravity(3);

                    LinearLayout.LayoutParams ll;
                    ll = new LinearLayout.LayoutParams(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp36), 0);
                    holder5.topSpace.setLayoutParams(ll);

                    ll = new LinearLayout.LayoutParams(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp12), 0);
                    holder5.bottomSpace.setLayoutParams(ll);

                    holder5.label.setBackgroundResource(R.drawable.shape_systemitem);
                    int tmp = chatItem.status;

                    Drawable feedbackY;
                    // Statuses 1 and 3 both put the sound animation on the left of the text; only
                    // status 3 can start playback.
                    if (tmp == 1) {
                        feedbackY = target.getResources().getDrawable(R.drawable.animation_sound_right, null);
                        feedbackY.setBounds(0, 0, target.getResources().getDimensionPixelSize(R.dimen.App_size_dp16), target.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        holder5.label.setCompoundDrawablePadding(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        holder5.label.setCompoundDrawables(feedbackY, null, null, null);
                    } else if (tmp == 3) {
                        feedbackY = target.getResources().getDrawable(R.drawable.animation_sound_right, null);
                        feedbackY.setBounds(0, 0, target.getResources().getDimensionPixelSize(R.dimen.App_size_dp16), target.getResources().getDimensionPixelSize(R.dimen.App_size_dp16));
                        holder5.label.setCompoundDrawablePadding(target.getResources().getDimensionPixelSize(R.dimen.App_size_dp8));
                        holder5.label.setCompoundDrawables(feedbackY, null, null, null);
                        // Auto-play the reply audio once
                        if (chatItem.ready) {
                            // The flag is cleared before anything else, so a later rebind of this
                            // row, such as on scrolling back, does not play the clip again even if
                            // playback fails.
                            chatItem.ready = false;
                            if ((new File(chatItem.path)).exists()) {
                                TextView label = holder5.label;
                                String file = chatItem.path;
                                if (label != null) {
                                    // Index 0 is the left drawable set just above, the animation
                                    // list drawable that this cast relies on.
                                    animationDrawable = (AnimationDrawable)label.getCompoundDrawables()[0];
                                    animationDrawable.start();
                                }

                                MediaPlayer mediaPlayer = target.mediaPlayer;
                                if (mediaPlayer != null) {
                                    // The shared player is stopped if busy and then reset, because
                                    // setDataSource is only valid once a MediaPlayer is back in
                                    // its idle state. The reset also drops whatever clip another
                                    // row was playing.
                                    if (mediaPlayer.isPlaying()) {
                                        target.mediaPlayer.stop();
                                    }

                                    target.mediaPlayer.reset();

                                    try {
                                        // The completion listener is given this row's animation so
                                        // the icon can be stopped when the clip ends.
                                        target.mediaPlayer.setOnCompletionListener(new AnimationStopOnCompletionListener(animationDrawable, 0));
                                        target.mediaPlayer.setDataSource(file);
                                        target.mediaPlayer.prepare();
                                        target.mediaPlayer.start();
                                    } catch (IOException e) {
                                        // On a load or prepare failure the animation goes back to
                                        // its first frame and stops, so the icon does not keep
                                        // spinning with no sound.
                                        if (animationDrawable != null) {
                                            animationDrawable.selectDrawable(0);
                                            animationDrawable.stop();
                                        }

                                        Log.e("TranslateFragment", "IOException", e);
                                    }
                                }
                            }
                        }
                    } else {
                        holder5.label.setCompoundDrawables(null, null, null, null);
                    }

                    holder5.iconImage.setImageResource(R.drawable.ic_app_boy);
                }

                // Text colour is set on every bind, for both sides of the chat.
                holder5.label.setTextColor(target.getResources().getColor(R.color.colorLightBlack));
                int tmp2 = chatItem.status;
                // Statuses 0 and 3 show the message text. Status 1 shows a seconds label, status 2
                // shows the picture as the bubble background, and any other status leaves the text
                // the recycled view already had.
                if (tmp2 != 0 && tmp2 != 3) {
                    if (tmp2 == 1) {
                        // The label is whole seconds plus one, using integer division: 2500 ms
                        // gives 3500/1000 = 3, 999 ms gives 1, and exactly 2000 ms gives 3.
                        int seconds = (chatItem.duration + 1000) / 1000;
                        // The format appends a double quote after the number, so the label reads
                        // like 3".
                        String startX = String.format(Locale.CHINESE, "%d\"", Integer.valueOf(seconds));
                        holder5.label.setText(startX);
                    } else if (tmp2 == 2) {
                        int width = chatItem.thumbnail.getWidth();
                        // Pictures are scaled to a 400-pixel height: 800x600 gives a ratio of 1.5
                        // and a 533x400 bitmap, and 200x100 gives 0.25, scaling it up to 800x400.
                        // A height under 80 makes the ratio fall below 0.2, so it is set to 1 and
                        // the picture keeps its own size.
                        double tgtHeight = chatItem.thumbnail.getHeight();
                        double ratio = tgtHeight / 400.0;
                        if (ratio < 0.2D) {
                            ratio = 1.0D;
                        }

                        Bitmap iconThumb = Bitmap.createScaledBitmap(chatItem.thumbnail, (int)(width / ratio), (int)(tgtHeight / ratio), false);
                        BitmapDrawable iconDrawable = new BitmapDrawable(target.getResources(), iconThumb);
                        holder5.label.setBackground(iconDrawable);
                        // The text is emptied so the picture background is not covered by text
                        // left over from a reused row.
                        holder5.label.setText("");
                    }
                } else {
                    holder5.label.setText(chatItem.content);
                }

                return itemView;
            }
        }
    }
}
