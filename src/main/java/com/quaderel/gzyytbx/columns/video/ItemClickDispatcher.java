/*
 * Handles item clicks for many list screens and dialogs through one listener class. The int kind,
 * fixed at construction, picks a switch branch, and that branch casts target to the screen type it
 * expects. Most branches read the clicked row from the adapter and check an access field, showing
 * BeforeMainDialog when the row is locked. An open row plays the click sound, stores the selection
 * in shared static state (MainApp.session or GameState) or on the screen, and then navigates
 * through the activity's navController to the screen that reads that state. Media branches first
 * try a local cache file and fall back to a proxy URL when the file is absent or empty.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaderel.gzyytbx.MainActivity;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.danci.WordBook;
import com.quaderel.gzyytbx.columns.huiben.hbHome;
import com.quaderel.gzyytbx.columns.huiben.hbWordList;
import com.quaderel.gzyytbx.columns.letter.LetterInduction;
import com.quaderel.gzyytbx.columns.letter.LetterUnit;
import com.quaderel.gzyytbx.columns.letter.LetterWords;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticExercise;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticRead;
import com.quaderel.gzyytbx.columns.phonetic.PhoneticSayfast;
import com.quaderel.gzyytbx.columns.pindu.PDHome;
import com.quaderel.gzyytbx.columns.pindu.PDMain;
import com.quaderel.gzyytbx.columns.spoken.spokenList;
import com.quaderel.gzyytbx.columns.spoken.spokenUnit;
import com.quaderel.gzyytbx.columns.textbook.VideoPreparedListener;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.columns.word.WordList;
import com.quaderel.gzyytbx.columns.word.WordUnit;
import com.quaderel.gzyytbx.columns.wordvideo.FilmPlayPortrait;
import com.quaderel.gzyytbx.columns.wordvideo.WordvideoList;
import com.quaderel.gzyytbx.columns.wordvideo.WordvideoUnit;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.ZoomImageView;

import app.adapter.MediaErrorHandler;
import app.phonetic.listeners.AudioPreparedListener;
import app.phonetic.listeners.PlaybackCompletionListener;
import app.phonetic.listeners.PlaybackErrorListener;
import app.login.dialog.PayBookInfo;
import app.login.dialog.UserSelectDialog;
import app.model.AudioRecord;
import app.model.BookState;
import app.model.ExerciseRecord;
import app.model.FlagRecord;
import app.model.ItemRecord;
import app.model.PageRecord;
import app.model.TextRecord;
import app.model.WordRecord;
import app.reading.ui.HuibenPagerAdapter;
import app.data.GameState;
import app.stats.BeforeMainDialog;
import app.text.StringHelper;
import app.translate.ui.AnimationStopOnCompletionListener;
import app.translate.ui.ChatMessage;
import app.translate.ui.ImageViewerDialog;
import app.translate.ui.MessageViewHolder;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

/**
 * Item click listener shared by many list screens; {@code kind} selects the handler applied to {@code target}.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    /**
     * Chooses the branch in onItemClick: 0 to 22 each have their own case, and any other value
     * goes to the default branch, which casts target to PDMain.
     */
    public final int kind;
    /**
     * The screen or dialog that owns the list. Its runtime type must match the type the kind's
     * branch casts to, otherwise the first click throws ClassCastException.
     */
    public final Object target;

    /**
     * Stores both values as given and checks neither, so a wrong kind/target pairing only shows up
     * when a row is clicked.
     */
    public ItemClickDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        int kind = this.kind;
        // These locals are shared across branches: sourceMissing is used only by case 7, value
        // holds the parsed UserType in cases 0–2 and the image index in case 16, and expired is
        // used only by case 15.
        boolean sourceMissing = true;
        int value = 0;
        boolean expired = false;
        switch (kind) {
            case 0:
                // Rows in these lists are HashMaps, and a null row is ignored. Cases 1 and 2
                // repeat this logic for the findVideo and videoList screens.
                HashMap hashMap = (HashMap) adapterView.getItemAtPosition(position);
                if (hashMap != null) {
                    // A missing or non-numeric "UserType" makes parseInt throw, because
                    // String.valueOf(null) yields "null". The exception is swallowed and value
                    // stays 0, so that row is treated as locked.
                    try {
                        value = Integer.parseInt(String.valueOf(hashMap.get("UserType")));
                    } catch (NumberFormatException ignored) {
                    }
                    favoriteList favoritelist = (favoriteList) this.target;
                    // A value of 0 or less opens BeforeMainDialog and nothing else happens. A
                    // positive value stores the row position as StudyingIndex on the screen's
                    // unitInfo before navigating to id_videomain, so the video screen sees the
                    // selection.
                    if (value <= 0) {
                        new BeforeMainDialog(favoritelist.mainActivity).showDialog();
                        return;
                    }
                    MainActivity mainActivity = favoritelist.mainActivity;
                    mainActivity.playClickSound();
                    favoritelist.unitInfo.StudyingIndex = position;
                    mainActivity.navController.navigate(R.id.id_videomain);
                    return;
                }
                return;
            case 1:
                HashMap videoItem = (HashMap) adapterView.getItemAtPosition(position);
                if (videoItem != null) {
                    try {
                        value = Integer.parseInt(String.valueOf(videoItem.get("UserType")));
                    } catch (NumberFormatException ignored) {
                    }
                    findVideo findvideo = (findVideo) this.target;
                    if (value <= 0) {
                        new BeforeMainDialog(findvideo.mainActivity).showDialog();
                        return;
                    }
                    MainActivity findVideoActivity = findvideo.mainActivity;
                    findVideoActivity.playClickSound();
                    findvideo.unitInfo.StudyingIndex = position;
                    findVideoActivity.navController.navigate(R.id.id_videomain);
                    return;
                }
                return;
            case 2:
                HashMap listItem = (HashMap) adapterView.getItemAtPosition(position);
                if (listItem != null) {
                    try {
                        value = Integer.parseInt(String.valueOf(listItem.get("UserType")));
                    } catch (NumberFormatException ignored) {
                    }
                    videoList videolist = (videoList) this.target;
                    if (value <= 0) {
                        new BeforeMainDialog(videolist.mainActivity).showDialog();
                        return;
                    }
                    MainActivity videoListActivity = videolist.mainActivity;
                    videoListActivity.playClickSound();
                    videolist.unitInfo.StudyingIndex = position;
                    videoListActivity.navController.navigate(R.id.id_videomain);
                    return;
                }
                return;
            case 3:
                // Playback for the clicked position is handed entirely to videoMain's static
                // playTrack.
                videoMain.playTrack((videoMain) this.target, position);
                return;
            case 4:
                // Unit rows are BookInfo.UnitInfo, and their userType field acts as the access
                // gate in the same way as UserType in cases 0–2.
                BookInfo.UnitInfo unitInfo = (BookInfo.UnitInfo) adapterView.getItemAtPosition(position);
                if (unitInfo != null) {
                    int userType = unitInfo.userType;
                    HostFragment videounit = (videoUnit) this.target;
                    if (userType <= 0) {
                        new BeforeMainDialog(videounit.mainActivity).showDialog();
                        return;
                    }
                    MainActivity videoUnitActivity = videounit.mainActivity;
                    videoUnitActivity.playClickSound();
                    // The unit is put into MainApp.session.currentUnit before navigating, so both
                    // the list screen and the video screen read it from there.
                    MainApp.session.currentUnit = unitInfo;
                    int videoCount = unitInfo.videocount;
                    // More than one video opens the unit's video list. Exactly one skips the list:
                    // the video screen fetches the unit's first video and plays it. Zero or fewer
                    // does nothing after the click sound.
                    if (videoCount > 1) {
                        videoUnitActivity.navController.navigate(R.id.id_videolist);
                        return;
                    } else if (videoCount == 1) {
                        // StudyingIndex is set to -1 and m_videolist is replaced with an empty
                        // list, so nothing left over from an earlier visit to this unit stays in
                        // place.
                        unitInfo.StudyingIndex = -1;
                        unitInfo.m_videolist = new ArrayList<>();
                        videoUnitActivity.navController.navigate(R.id.id_videomain);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 5:
                WordList wordList = (WordList) this.target;
                // Clicks are ignored while the screen's popupWindow is non-null. Otherwise
                // WordList.openWordPage handles the position.
                if (wordList.popupWindow == null) {
                    WordList.openWordPage(wordList, position);
                    return;
                }
                return;
            case 6:
                BookInfo.UnitInfo wordUnitInfo = (BookInfo.UnitInfo) adapterView.getItemAtPosition(position);
                if (wordUnitInfo != null) {
                    int wordUserType = wordUnitInfo.userType;
                    HostFragment wordUnit = (WordUnit) this.target;
                    if (wordUserType <= 0) {
                        new BeforeMainDialog(wordUnit.mainActivity).showDialog();
                        return;
                    }
                    MainActivity wordUnitActivity = wordUnit.mainActivity;
                    wordUnitActivity.playClickSound();
                    // Both the unit and its row position are stored in the session, as unitIndex,
                    // for the word list screen.
                    BookState bookState = MainApp.session;
                    bookState.currentUnit = wordUnitInfo;
                    bookState.unitIndex = position;
                    wordUnitActivity.navController.navigate(R.id.id_wordlist);
                    return;
                }
                return;
            case 7:
                // This branch has no access gate. It relies on MainApp.session.currentUnit already
                // being set, which case 8 does before navigating here.
                WordvideoList wordvideoList = (WordvideoList) this.target;
                MainActivity wordvideoActivity = wordvideoList.mainActivity;
                wordvideoActivity.playClickSound();
                MainApp.session.currentUnit.StudyingIndex = position;
                // The adapter position indexes wordVideos directly, so wordVideos must be in the
                // same order as the adapter rows.
                TextRecord textRecord = (TextRecord) wordvideoList.wordVideos.get(position);
                StringBuilder pathBuilder = new StringBuilder();
                // The cache name is videoCacheDir + bookId + "_" + fileName. For example, book
                // 12 and file "a.mp4" give "<videoCacheDir>12_a.mp4". A missing or zero-length
                // file falls back to the proxy URL.
                pathBuilder.append(MainApp.videoCacheDir).append(MainApp.session.bookId).append("_").append(textRecord.videoName);
                String videoPath = pathBuilder.toString();
                File file = new File(videoPath);
                if (!file.exists() || file.length() <= 0) {
                    String url = textRecord.downloadUrl;
                    String fileName = textRecord.videoName;
                    // The proxy URL is built only when both downloadUrl and videoName are
                    // non-empty. Otherwise videoPath stays the cache path even though that file is
                    // missing or empty.
                    if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(fileName)) {
                        sourceMissing = false;
                    }
                    if (!sourceMissing) {
                        // The query passed to serverUrl is the download URL with "&filename=" and
                        // the name appended. For example, "v?id=5" and "a.mp4" give
                        // "v?id=5&filename=a.mp4", and the result is then wrapped by the proxy.
                        videoPath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(url + "&filename=" + fileName));
                    }
                }
                // The video plays in a separate FilmPlayPortrait activity, which receives the
                // title and the resolved path or URL as extras.
                Intent intent = new Intent(wordvideoActivity, FilmPlayPortrait.class);
                intent.putExtra("title", textRecord.title);
                intent.putExtra("url", videoPath);
                wordvideoList.startActivity(intent);
                // Writes a studied-item message containing the title to the "WSGZYYTBXFiles"
                // preferences. The key is "ItemStudied" plus the activity's statusCode, so each
                // statusCode keeps only its latest entry. apply() writes in the background.
                SharedPreferences.Editor prefsEditor = StringHelper.getPrefsEditor(wordvideoActivity, "WSGZYYTBXFiles", 0);
                prefsEditor.putString("ItemStudied" + wordvideoActivity.statusCode, "您学习了单词“" + textRecord.title + "”");
                prefsEditor.apply();
                return;
            case 8:
                // Works like case 6, storing the unit and its position in the session, but
                // navigates to the word-video list.
                BookInfo.UnitInfo wordvideoUnitInfo = (BookInfo.UnitInfo) adapterView.getItemAtPosition(position);
                if (wordvideoUnitInfo != null) {
                    int wordvideoUserType = wordvideoUnitInfo.userType;
                    HostFragment wordvideounit = (WordvideoUnit) this.target;
                    if (wordvideoUserType <= 0) {
                        new BeforeMainDialog(wordvideounit.mainActivity).showDialog();
                        return;
                    }
                    MainActivity wordvideoUnitActivity = wordvideounit.mainActivity;
                    wordvideoUnitActivity.playClickSound();
                    BookState wordvideoState = MainApp.session;
                    wordvideoState.currentUnit = wordvideoUnitInfo;
                    wordvideoState.unitIndex = position;
                    wordvideoUnitActivity.navController.navigate(R.id.id_wordvideolist);
                    return;
                }
                return;
            case 9:
                WordRecord wordRecord = (WordRecord) adapterView.getItemAtPosition(position);
                if (wordRecord != null) {
                    HostFragment hbhome = (hbHome) this.target;
                    // Position 0 is always open. Any later row opens only when the session is
                    // purchased or MainApp.adsDisabled is set. For example, position 3 with
                    // neither flag set shows BeforeMainDialog.
                    if (position <= 0 || MainApp.session.purchased || MainApp.adsDisabled) {
                        MainActivity huibenActivity = hbhome.mainActivity;
                        huibenActivity.playClickSound();
                        // The selected book's id and name go into GameState, where the
                        // id_huibenmain screen reads them. A studied-item message is then recorded
                        // the same way as in case 7.
                        GameState.bookId = wordRecord.id;
                        GameState.bookName = wordRecord.name;
                        SharedPreferences.Editor huibenEditor = StringHelper.getPrefsEditor(huibenActivity, "WSGZYYTBXFiles", 0);
                        huibenEditor.putString("ItemStudied" + huibenActivity.statusCode, "您学习了绘本 " + wordRecord.name);
                        huibenEditor.apply();
                        huibenActivity.navController.navigate(R.id.id_huibenmain);
                        return;
                    }
                    new BeforeMainDialog(hbhome.mainActivity).showDialog();
                    return;
                }
                return;
            case 10:
                // No gate here. The whole words list and the clicked index are placed in
                // GameState, so the destination can move through the list from that word.
                hbWordList hbwordlist = (hbWordList) this.target;
                MainActivity hbWordActivity = hbwordlist.mainActivity;
                hbWordActivity.playClickSound();
                GameState.wordIndex = position;
                GameState.wordList = hbwordlist.words;
                hbWordActivity.navController.navigate(R.id.id_huibenwordmain);
                return;
            case 11:
                ((LetterInduction) this.target).playItem(position);
                return;
            case 12:
                // lineCount gates access: 0 or less shows BeforeMainDialog. The page title and its
                // number, converted to a String, are stored as the selected key and number.
                PageRecord pageRecord = (PageRecord) adapterView.getItemAtPosition(position);
                if (pageRecord != null) {
                    int letterCount = pageRecord.lineCount;
                    HostFragment letterUnit = (LetterUnit) this.target;
                    if (letterCount <= 0) {
                        new BeforeMainDialog(letterUnit.mainActivity).showDialog();
                        return;
                    }
                    MainActivity letterUnitActivity = letterUnit.mainActivity;
                    letterUnitActivity.playClickSound();
                    GameState.selectedKey = pageRecord.title;
                    GameState.selectedNumber = String.valueOf(pageRecord.pageNumber);
                    letterUnitActivity.navController.navigate(R.id.id_letterwords);
                    return;
                }
                return;
            case 13:
                LetterWords letterWords = (LetterWords) this.target;
                // Like cases 5 and 14, clicks are ignored while a popup is open. Otherwise the
                // word items and index go into GameState for the letter main screen.
                if (letterWords.popupWindow == null) {
                    MainActivity letterWordsActivity = letterWords.mainActivity;
                    letterWordsActivity.playClickSound();
                    GameState.letterWordItems = letterWords.wordItems;
                    GameState.letterWordIndex = position;
                    letterWordsActivity.navController.navigate(R.id.id_lettermain);
                    return;
                }
                return;
            case 14:
                WordBook wordBook = (WordBook) this.target;
                if (wordBook.popupWindow == null) {
                    // Opening the word is delegated to WordBook's static openWord, but only when
                    // no popup is showing.
                    WordBook.openWord(wordBook, position);
                    return;
                }
                return;
            case 15:
                // Positions are shifted down by one. Row 0 maps to -1 and is ignored, and row n
                // selects books[n-1]. For example, with 3 books, position 1 selects books[0] and
                // position 4 is ignored.
                int bookIndex = position - 1;
                UserSelectDialog userSelectDialog = (UserSelectDialog) this.target;
                if (bookIndex < userSelectDialog.books.size() && bookIndex >= 0) {
                    // The adapter's selectedPosition is updated before the eligibility check, so
                    // it moves even when the book is then refused.
                    userSelectDialog.adapter.selectedPosition = bookIndex;
                    PayBookInfo payBookInfo = (PayBookInfo) userSelectDialog.books.get(bookIndex);
                    int bookStatus = payBookInfo.status;
                    MainActivity payActivity = userSelectDialog.activity;
                    // A book can be selected when its status is below 2 or its title equals the
                    // app's device id. Otherwise a toast is shown and the selected flags stay
                    // unchanged.
                    if (bookStatus < 2 || MainApp.getAppDeviceId().equals(payBookInfo.title)) {
                        String expireDate = payBookInfo.expireDate;
                        // Today's date is formatted and then parsed with the same yyyy-MM-dd
                        // pattern, which drops the time of day. An expire date equal to today is
                        // therefore not expired, and only earlier dates are. A ParseException
                        // leaves expired false.
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        try {
                            expired = dateFormat.parse(expireDate).before(dateFormat.parse(dateFormat.format(new Date())));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // An expired record only triggers a warning toast. The selection still
                        // goes ahead.
                        if (expired) {
                            Toast.makeText(payActivity, "记录已超过有效期，您登录后可能需要重新购买。", 1).show();
                        }
                        // Every book is cleared before the clicked one is marked, so afterwards
                        // exactly the clicked book in the list is selected. notifyDataSetChanged
                        // then redraws the marks.
                        for (int index = 0; index < userSelectDialog.books.size(); index++) {
                            ((PayBookInfo) userSelectDialog.books.get(index)).selected = false;
                        }
                        payBookInfo.selected = true;
                        userSelectDialog.selectedBook = payBookInfo;
                        userSelectDialog.adapter.notifyDataSetChanged();
                        return;
                    }
                    Toast.makeText(payActivity, "本应用按设备授权，您已经在太多设备上重新登录此账号，请使用您购买本应用的设备登录。", 1).show();
                    return;
                }
                return;
            case 16:
                // The message comes from GameState.messages by position, not from the adapter, so
                // that list must match the adapter order. Status 1 or 3 plays audio, status 2
                // opens the image viewer, and any other status does nothing.
                ChatMessage chatMessage = (ChatMessage) GameState.messages.get(position);
                int messageStatus = chatMessage.status;
                TranslateFragment translateFragment = (TranslateFragment) this.target;
                if (messageStatus == 1 || messageStatus == 3) {
                    MessageViewHolder messageViewHolder = (MessageViewHolder) view.getTag();
                    // Per Android's left, top, right, bottom order of compound drawables, type 0
                    // uses the label's right drawable and any other type uses the left one. The
                    // cast assumes that drawable is an AnimationDrawable.
                    AnimationDrawable animationDrawable = chatMessage.type == 0 ? (AnimationDrawable) messageViewHolder.label.getCompoundDrawables()[2] : (AnimationDrawable) messageViewHolder.label.getCompoundDrawables()[0];
                    if (animationDrawable != null) {
                        animationDrawable.start();
                    }
                    MediaPlayer mediaPlayer = translateFragment.mediaPlayer;
                    // Audio plays only if the fragment already has a mediaPlayer. It is stopped if
                    // it is playing and then reset, because MediaPlayer accepts setDataSource only
                    // in the idle state that reset returns it to.
                    if (mediaPlayer != null) {
                        if (mediaPlayer.isPlaying()) {
                            translateFragment.mediaPlayer.stop();
                        }
                        translateFragment.mediaPlayer.reset();
                        try {
                            // The completion listener is attached before start so the speaking
                            // animation stops when the clip ends. On IOException the animation
                            // returns to frame 0 and stops, so the icon does not keep animating.
                            translateFragment.mediaPlayer.setOnCompletionListener(new AnimationStopOnCompletionListener(animationDrawable, 1));
                            translateFragment.mediaPlayer.setDataSource(chatMessage.path);
                            translateFragment.mediaPlayer.prepare();
                            translateFragment.mediaPlayer.start();
                        } catch (IOException e) {
                            if (animationDrawable != null) {
                                animationDrawable.selectDrawable(0);
                                animationDrawable.stop();
                            }
                            Log.e("TranslateFragment", "IOException", e);
                        }
                    }
                }
                if (chatMessage.status == 2) {
                    // Collects the thumbnails of every status-2 message in list order, and value
                    // becomes the clicked message's rank among them. For example, statuses
                    // [2,1,2,2] with a click on position 2 give value 1 and the counter "2/3".
                    ArrayList thumbnails = new ArrayList();
                    int size = GameState.messages.size();
                    int imageCount = 0;
                    for (int messageIndex = 0; messageIndex < size; messageIndex++) {
                        ChatMessage imageMessage = (ChatMessage) GameState.messages.get(messageIndex);
                        if (imageMessage.status == 2) {
                            if (messageIndex == position) {
                                value = imageCount;
                            }
                            thumbnails.add(imageMessage.thumbnail);
                            imageCount++;
                        }
                    }
                    ImageViewerDialog imageViewerDialog = new ImageViewerDialog(translateFragment.mainActivity);
                    // The dialog's pending list is created on first use or cleared, so it holds
                    // exactly this click's thumbnails.
                    if (imageViewerDialog.pending == null) {
                        imageViewerDialog.pending = new LinkedList();
                    } else {
                        imageViewerDialog.pending.clear();
                    }
                    imageViewerDialog.pending.addAll(thumbnails);
                    imageViewerDialog.position = value;
                    String counterText = (value + 1) + "/" + thumbnails.size();
                    imageViewerDialog.countView.setText(counterText);
                    imageViewerDialog.dialog.show();
                    imageViewerDialog.images = new ArrayList();
                    HuibenPagerAdapter huibenPagerAdapter = new HuibenPagerAdapter(imageViewerDialog.images, imageViewerDialog.dialog);
                    // Each bitmap is inflated into an item_scale_img frame with a ZoomImageView
                    // and added to images, the list the HuibenPagerAdapter pages over.
                    // setCurrentItem after the loop opens the pager on the clicked image.
                    Iterator it = imageViewerDialog.pending.iterator();
                    while (it.hasNext()) {
                        FrameLayout frameLayout = (FrameLayout) View.inflate(imageViewerDialog.activity, R.layout.item_scale_img, null);
                        ((ZoomImageView) frameLayout.findViewById(R.id.scale_image_view)).setImageBitmap((Bitmap) it.next());
                        imageViewerDialog.images.add(frameLayout);
                        imageViewerDialog.viewPager.setAdapter(huibenPagerAdapter);
                    }
                    imageViewerDialog.viewPager.setCurrentItem(imageViewerDialog.position);
                    return;
                }
                return;
            case 17:
                TextRecord spokenRecord = (TextRecord) adapterView.getItemAtPosition(position);
                if (spokenRecord != null) {
                    int level = spokenRecord.progress;
                    spokenList spokenlist = (spokenList) this.target;
                    // A progress of 0 or 100 and above opens the item, while anything from 1 to 99
                    // shows BeforeMainDialog. For example, 50 is blocked and 0 opens.
                    if (level < 100 && level != 0) {
                        new BeforeMainDialog(spokenlist.mainActivity).showDialog();
                        return;
                    }
                    MainActivity spokenListActivity = spokenlist.mainActivity;
                    spokenListActivity.playClickSound();
                    // The index and the screen's whole units list are stored in GameState for the
                    // spoken main screen.
                    GameState.spokenIndex = position;
                    GameState.spokenUnits = spokenlist.units;
                    spokenListActivity.navController.navigate(R.id.id_spokenmain);
                    return;
                }
                return;
            case 18:
                PageRecord spokenPage = (PageRecord) adapterView.getItemAtPosition(position);
                if (spokenPage != null) {
                    // Gated on lineCount like cases 12 and 22. Only the page number is passed on,
                    // as GameState.spokenUnitNumber.
                    int spokenCount = spokenPage.lineCount;
                    HostFragment spokenunit = (spokenUnit) this.target;
                    if (spokenCount <= 0) {
                        new BeforeMainDialog(spokenunit.mainActivity).showDialog();
                        return;
                    }
                    MainActivity spokenUnitActivity = spokenunit.mainActivity;
                    spokenUnitActivity.playClickSound();
                    GameState.spokenUnitNumber = spokenPage.pageNumber;
                    spokenUnitActivity.navController.navigate(R.id.id_spokenlist);
                    return;
                }
                return;
            case 19:
                // The row is used without a null check. Both the clicked option and the exercise's
                // currentItem are marked answered, the right or wrong sound plays according to
                // correct, and the adapter then redraws to show the result.
                FlagRecord flagRecord = (FlagRecord) adapterView.getItemAtPosition(position);
                flagRecord.answered = true;
                PhoneticExercise phoneticExercise = (PhoneticExercise) this.target;
                phoneticExercise.currentItem.answered = true;
                if (flagRecord.correct) {
                    phoneticExercise.mainActivity.playRightSound();
                } else {
                    phoneticExercise.mainActivity.playWrongSound();
                }
                phoneticExercise.adapter.notifyDataSetChanged();
                return;
            case 20:
                AudioRecord audioRecord = (AudioRecord) adapterView.getItemAtPosition(position);
                // The record must be non-null and both fileName and url must be longer than 3
                // characters, otherwise the click does nothing.
                if (audioRecord != null && audioRecord.fileName.length() > 3 && audioRecord.url.length() > 3) {
                    ImageView imageView = (ImageView) view.findViewById(R.id.play_iv);
                    PhoneticRead phoneticRead = (PhoneticRead) this.target;
                    // loadingCallback holds the record currently marked as playing. The previous
                    // record is unmarked before the new one is marked, so at most one row shows as
                    // playing after the redraw.
                    AudioRecord previousRecord = phoneticRead.loadingCallback;
                    if (previousRecord != null) {
                        previousRecord.playing = false;
                    }
                    audioRecord.playing = true;
                    phoneticRead.loadingCallback = audioRecord;
                    phoneticRead.phoneticAdapter.notifyDataSetChanged();
                    StringBuilder audioPathBuilder = new StringBuilder();
                    audioPathBuilder.append(MainApp.videoCacheDir).append(MainApp.session.bookId).append("_").append(audioRecord.fileName);
                    String audioPath = audioPathBuilder.toString();
                    File audioFile = new File(audioPath);
                    // Falls back to the proxy URL whenever the cache file is missing or empty.
                    // There is no emptiness check here because the length test above already
                    // requires non-empty values.
                    if (!audioFile.exists() || audioFile.length() <= 0) {
                        audioPath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(audioRecord.url + "&filename=" + audioRecord.fileName));
                    }
                    // One MediaPlayer per screen is created lazily and reset for reuse, which
                    // returns it to the idle state that setDataSource needs.
                    if (phoneticRead.mediaPlayer == null) {
                        phoneticRead.mediaPlayer = new MediaPlayer();
                    } else {
                        phoneticRead.mediaPlayer.reset();
                    }
                    try {
                        phoneticRead.mediaPlayer.setDataSource(audioPath);
                        // prepareAsync returns immediately. The prepared, completion and error
                        // listeners handle what follows, and the first two receive this row's
                        // play_iv image view.
                        phoneticRead.mediaPlayer.prepareAsync();
                        phoneticRead.mediaPlayer.setOnPreparedListener(new VideoPreparedListener(imageView, 2));
                        phoneticRead.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(phoneticRead, imageView, audioRecord));
                        phoneticRead.mediaPlayer.setOnErrorListener(new PlaybackErrorListener(phoneticRead, audioRecord, 1));
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        // If setDataSource throws, the playing mark and loadingCallback are undone
                        // and the list is redrawn, so the row does not stay marked as playing.
                        audioRecord.playing = false;
                        phoneticRead.loadingCallback = null;
                        phoneticRead.phoneticAdapter.notifyDataSetChanged();
                        return;
                    }
                } else {
                    return;
                }
            case 21:
                // The row is used without a null check. The path uses the same cache-or-proxy
                // rule, and the proxy fallback is applied with no check on audioUrl or audioFile.
                ExerciseRecord exerciseRecord = (ExerciseRecord) adapterView.getItemAtPosition(position);
                StringBuilder exercisePathBuilder = new StringBuilder();
                exercisePathBuilder.append(MainApp.videoCacheDir).append(MainApp.session.bookId).append("_").append(exerciseRecord.audioFile);
                String exercisePath = exercisePathBuilder.toString();
                File exerciseFile = new File(exercisePath);
                if (!exerciseFile.exists() || exerciseFile.length() <= 0) {
                    exercisePath = MainApp.getProxy().getProxyUrl(MainApp.serverUrl(exerciseRecord.audioUrl + "&filename=" + exerciseRecord.audioFile));
                }
                ImageView playButton = (ImageView) view.findViewById(R.id.play_iv);
                PhoneticSayfast phoneticSayfast = (PhoneticSayfast) this.target;
                // coverImage is the play icon of the previously active row. It is set back to
                // ic_playdd if its id is hf_iv, otherwise to ic_play_accent, and is then released.
                if (phoneticSayfast.coverImage != null) {
                    if (phoneticSayfast.coverImage.getId() == R.id.hf_iv) {
                        phoneticSayfast.coverImage.setImageResource(R.drawable.ic_playdd);
                    } else {
                        phoneticSayfast.coverImage.setImageResource(R.drawable.ic_play_accent);
                    }
                    phoneticSayfast.coverImage = null;
                }
                if (phoneticSayfast.mediaPlayer == null) {
                    phoneticSayfast.mediaPlayer = new MediaPlayer();
                } else {
                    phoneticSayfast.mediaPlayer.reset();
                }
                try {
                    phoneticSayfast.mediaPlayer.setDataSource(exercisePath);
                    // As in case 20, preparation is asynchronous, and the prepared and completion
                    // listeners receive the clicked row's play_iv. An IOException is only logged.
                    phoneticSayfast.mediaPlayer.prepareAsync();
                    phoneticSayfast.mediaPlayer.setOnPreparedListener(new AudioPreparedListener(phoneticSayfast, playButton, 2));
                    phoneticSayfast.mediaPlayer.setOnCompletionListener(new com.quaderel.gzyytbx.columns.abdc.PlaybackCompletionListener(phoneticSayfast, playButton, 10));
                    phoneticSayfast.mediaPlayer.setOnErrorListener(new MediaErrorHandler(13, phoneticSayfast));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
            case 22:
                PageRecord pinduPage = (PageRecord) adapterView.getItemAtPosition(position);
                if (pinduPage != null) {
                    // lineCount gates access. The page number and title are stored as
                    // GameState.unitId and unitName for the id_pindumain screen.
                    int pinduCount = pinduPage.lineCount;
                    HostFragment pdHome = (PDHome) this.target;
                    if (pinduCount <= 0) {
                        new BeforeMainDialog(pdHome.mainActivity).showDialog();
                        return;
                    }
                    MainActivity pinduActivity = pdHome.mainActivity;
                    pinduActivity.playClickSound();
                    GameState.unitId = pinduPage.pageNumber;
                    GameState.unitName = pinduPage.title;
                    pinduActivity.navController.navigate(R.id.id_pindumain);
                    return;
                }
                return;
            default:
                // Any kind without its own case ends up here. The row must be a non-null
                // ItemRecord, and target must be a PDMain, which plays the clicked position.
                if (((ItemRecord) adapterView.getItemAtPosition(position)) != null) {
                    ((PDMain) this.target).playItem(position);
                    return;
                }
                return;
        }
    }
}
