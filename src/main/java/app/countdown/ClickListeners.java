/*
 * Routes item clicks from the app's list screens to the matching action. One listener instance
 * serves one screen: pageIndex picks the switch case, and host is cast to that screen's fragment
 * class. Most cases read the clicked record and check a user-type value; when it is zero or below
 * they show a BeforeMainDialog. Otherwise they hide the keyboard, store the selection in
 * GameState, MainApp.session or the fragment's unitInfo, and then navigate through the activity's
 * navController. Other cases pass the position to the host's playback method, toggle a unit
 * checkbox, or open a confirmation or dictation-type dialog.
 */
package app.countdown;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.data.GameState;
import app.model.DetailRecord;
import app.model.PageRecord;
import app.model.ReviewRecord;
import app.model.ScoreRecord;
import app.stats.BeforeMainDialog;
import app.text.StringHelper;
import app.ui.dispatch.MultiRoleHolder;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.HomeFragment;
import com.quaderel.gzyytbx.columns.ListItemStrings;
import com.quaderel.gzyytbx.columns.PayItem;
import com.quaderel.gzyytbx.columns.abdc.AbdcUnit;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.diandu.DianduSection;
import com.quaderel.gzyytbx.columns.diandu.DianduUnit;
import com.quaderel.gzyytbx.columns.exercise.exerUnit;
import com.quaderel.gzyytbx.columns.games.gameUnit;
import com.quaderel.gzyytbx.columns.ganhuo.classList;
import com.quaderel.gzyytbx.columns.ganhuo.classMain;
import com.quaderel.gzyytbx.columns.ganhuo.classUnit;
import com.quaderel.gzyytbx.columns.goBuy;
import com.quaderel.gzyytbx.columns.listening.listeningUnit;
import com.quaderel.gzyytbx.columns.notes.notesList;
import com.quaderel.gzyytbx.columns.notes.notesUnit;
import com.quaderel.gzyytbx.columns.pattern.patternFollow;
import com.quaderel.gzyytbx.columns.pattern.patternList;
import com.quaderel.gzyytbx.columns.pattern.patternUnit;
import com.quaderel.gzyytbx.columns.rhyme.rhymeHome;
import com.quaderel.gzyytbx.columns.rhyme.rhymeList;
import com.quaderel.gzyytbx.columns.rhyme.rhymeMain;
import com.quaderel.gzyytbx.columns.song.songList;
import com.quaderel.gzyytbx.columns.song.songMain;
import com.quaderel.gzyytbx.columns.song.songUnit;
import com.quaderel.gzyytbx.columns.textbook.TextbookMain;
import com.quaderel.gzyytbx.columns.textbook.TextbookUnit;
import com.quaderel.gzyytbx.columns.tingxie.DictationTypeDialog;
import com.quaderel.gzyytbx.columns.tingxie.DictationUnit;
import com.quaderel.gzyytbx.columns.tingxie.DtTextOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtTextPaper;
import com.quaderel.gzyytbx.columns.tingxie.DtWordOnline;
import com.quaderel.gzyytbx.columns.tingxie.DtWordPaper;
import com.quaderel.gzyytbx.columns.tingxie.GradientColorHolder;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.userdata.SectionData;
import com.quaderel.gzyytbx.utilitis.ConfirmDialog;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import java.util.HashMap;

/**
 * Implements AdapterView.OnItemClickListener, so it is meant to be set on a ListView or GridView.
 * pageIndex and host are fixed at construction, so each screen needs its own instance.
 */
public final class ClickListeners implements AdapterView.OnItemClickListener {
    // Selects which screen's list this listener serves; host is cast accordingly.
    public final int pageIndex;
    /**
     * Fragment that owns the clicked list. Every case casts it to one concrete class without
     * checking, so it must match what pageIndex selects or the click throws ClassCastException.
     */
    public final HostFragment host;

    /**
     * The constructor takes the fragment first and the index second, which is the reverse of the
     * field order.
     */
    public ClickListeners(HostFragment fragment, int index) {
        this.pageIndex = index;
        this.host = fragment;
    }

    /**
     * Runs on each item click. position indexes the adapter's data, and id is ignored. No case
     * handles a null parent except 14, so parent must be the clicking AdapterView.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cases 0 to 28 each name a screen. Any other value, including a negative one, falls to
        // default and is treated as the DtWordPaper screen.
        switch (pageIndex) {
            case 0: {
                gameUnit unit = (gameUnit) host;
                // Reads from the fragment's own gameItems list rather than from
                // parent.getItemAtPosition, so that list must stay aligned with the adapter's
                // rows.
                ScoreRecord gameInfo = (ScoreRecord) unit.gameItems.get(position);
                if (gameInfo != null) {
                    // A type of zero or below blocks entry and shows the dialog instead. For
                    // example, type 0 shows the dialog and type 1 starts the game.
                    if (gameInfo.type <= 0) {
                        new BeforeMainDialog(unit.mainActivity).showDialog();
                    } else {
                        unit.mainActivity.hideKeyboard();
                        // The whole list and the chosen entry's id, name and position go into
                        // static GameState fields before navigating. levelIndex is reset to -1 so
                        // that no level from an earlier game stays selected.
                        GameState.gameItems = unit.gameItems;
                        GameState.gameId = String.valueOf(gameInfo.id);
                        GameState.gameTitle = gameInfo.name;
                        GameState.levelIndex = -1;
                        GameState.categoryId = position;
                        // A session gameMode of 0 opens the link-style game destination. Every
                        // other value, including negatives, opens the cross-style one.
                        if (MainApp.session.gameMode == 0) {
                            unit.mainActivity.navController.navigate(R.id.id_gamelink);
                        } else {
                            unit.mainActivity.navController.navigate(R.id.id_gamecross);
                        }
                    }
                }
                break;
            }
            case 1: {
                PageRecord rhymeBook = (PageRecord) parent.getItemAtPosition(position);
                if (rhymeBook != null) {
                    // Here lineCount acts as the gate. Zero or below shows the dialog, and the
                    // record is otherwise left untouched.
                    if (rhymeBook.lineCount <= 0) {
                        new BeforeMainDialog(((rhymeHome) host).mainActivity).showDialog();
                    } else {
                        rhymeHome fragment = (rhymeHome) host;
                        fragment.mainActivity.hideKeyboard();
                        GameState.rhymeTitle = rhymeBook.title;
                        GameState.rhymeId = rhymeBook.pageNumber;
                        fragment.mainActivity.navController.navigate(R.id.id_rhymelist);
                    }
                }
                break;
            }
            case 2: {
                // The row is an untyped map, so "UserType" may hold a number or a string.
                // String.valueOf turns either into text before parsing.
                HashMap<String, Object> videoInfo = (HashMap<String, Object>) parent.getItemAtPosition(position);
                if (videoInfo != null) {
                    int userType = 0;
                    try {
                        // If the key is missing, String.valueOf gives "null" and parsing throws.
                        // userType then stays 0 and the dialog is shown. Text like "2" parses to 2
                        // and opens the player.
                        userType = Integer.parseInt(String.valueOf(videoInfo.get("UserType")));
                    } catch (NumberFormatException ignored) {
                    }
                    if (userType <= 0) {
                        new BeforeMainDialog(((rhymeList) host).mainActivity).showDialog();
                    } else {
                        rhymeList fragment = (rhymeList) host;
                        fragment.mainActivity.hideKeyboard();
                        // Index, video name and the fragment's full item list are stored together
                        // so that the next screen can locate the clicked entry within that same
                        // list.
                        GameState.rhymeIndex = position;
                        GameState.videoName = (String) videoInfo.get("VideoName");
                        GameState.rhymeItems = fragment.items;
                        fragment.mainActivity.navController.navigate(R.id.id_rhymemain);
                    }
                }
                break;
            }
            case 3: {
                // No gate in this case. The position goes straight to the host's static play
                // helper.
                rhymeMain.playTrackAt((rhymeMain) host, position);
                break;
            }
            case 4: {
                PageRecord listenBook = (PageRecord) parent.getItemAtPosition(position);
                if (listenBook != null) {
                    if (listenBook.userType <= 0) {
                        new BeforeMainDialog(((listeningUnit) host).mainActivity).showDialog();
                    } else {
                        listeningUnit fragment = (listeningUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        GameState.unitName = listenBook.name;
                        GameState.unitId = listenBook.id;
                        fragment.mainActivity.navController.navigate(R.id.id_listeningstart);
                    }
                }
                break;
            }
            case 5: {
                HomeFragment home = (HomeFragment) host;
                PayItem item = (PayItem) home.functionItems.get(position);
                if (item != null) {
                    // Unlike the other unit screens, the gate is the session-wide userType, and
                    // only an exact 0 blocks entry. A negative value passes through and navigates.
                    if (MainApp.session.userType == 0) {
                        new BeforeMainDialog(home.mainActivity).showDialog();
                    } else {
                        // The clicked position is saved on the activity as statusCode before
                        // leaving.
                        home.mainActivity.statusCode = position;
                        home.mainActivity.hideKeyboard();
                        // The item's sortOrder is passed to navigate as the destination id, so
                        // each function item must hold a valid navigation id there.
                        home.mainActivity.navController.navigate(item.sortOrder);
                    }
                }
                break;
            }
            case 6: {
                // Clicking a unit here toggles selection instead of navigating. The record's
                // ischecked flag and the row's icon are flipped together.
                BookInfo.UnitInfo unitData = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (unitData != null) {
                    if (unitData.userType <= 0) {
                        new BeforeMainDialog(((AbdcUnit) host).mainActivity).showDialog();
                    } else {
                        AbdcUnit unit = (AbdcUnit) host;
                        unit.mainActivity.hideKeyboard();
                        // The icon is looked up inside the clicked row view, so the row layout
                        // must contain ivSelectunit.
                        ImageView checkIcon = view.findViewById(R.id.ivSelectunit);
                        boolean isChecked = unitData.ischecked;
                        unitData.ischecked = !isChecked;
                        // The old value decides the icon. A unit that was unchecked becomes
                        // checked and shows ic_check_box, and a checked one shows ic_check_box_u.
                        if (!isChecked) {
                            checkIcon.setImageResource(R.drawable.ic_check_box);
                        } else {
                            checkIcon.setImageResource(R.drawable.ic_check_box_u);
                        }
                        // Any manual toggle clears the select-all box, even when it leaves every
                        // unit selected. The count is then recomputed from the unit flags.
                        unit.selectAllCheckBox.setChecked(false);
                        AbdcUnit.countSelectedWords(unit);
                    }
                }
                break;
            }
            case 7: {
                ((DianduMain) host).playItem(position, true);
                break;
            }
            case 8: {
                // Section rows have no user-type gate. The chosen section is written into the
                // fragment's unitInfo before navigating to the main reading screen.
                SectionData section = (SectionData) parent.getItemAtPosition(position);
                if (section != null) {
                    DianduSection fragment = (DianduSection) host;
                    fragment.mainActivity.hideKeyboard();
                    fragment.unitInfo.m_cursection = section;
                    fragment.mainActivity.navController.navigate(R.id.id_diandumain);
                }
                break;
            }
            case 9: {
                BookInfo.UnitInfo dianduUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (dianduUnit != null) {
                    if (dianduUnit.userType <= 0) {
                        new BeforeMainDialog(((DianduUnit) host).mainActivity).showDialog();
                    } else {
                        DianduUnit fragment = (DianduUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        // This is the shared unit pattern: the clicked unit and its row index go
                        // into MainApp.session before navigation, and the next screen works from
                        // them.
                        MainApp.session.currentUnit = dianduUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_diandusection);
                    }
                }
                break;
            }
            case 10: {
                BookInfo.UnitInfo practiceUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (practiceUnit != null) {
                    if (practiceUnit.userType <= 0) {
                        new BeforeMainDialog(((exerUnit) host).mainActivity).showDialog();
                    } else {
                        exerUnit fragment = (exerUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        MainApp.session.currentUnit = practiceUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_exerstart);
                    }
                }
                break;
            }
            case 11: {
                // This case does no null check on the row and reads "UserType" straight from an
                // Integer map, so every class row must carry that key.
                HashMap<String, Integer> classItem = (HashMap<String, Integer>) parent.getItemAtPosition(position);
                int userType = classItem.get("UserType");
                if (userType <= 0) {
                    new BeforeMainDialog(((classList) host).mainActivity).showDialog();
                } else {
                    classList fragment = (classList) host;
                    fragment.mainActivity.hideKeyboard();
                    // StudyingIndex on the fragment's unitInfo carries the chosen class position
                    // to the class main screen.
                    fragment.unitInfo.StudyingIndex = position;
                    fragment.mainActivity.navController.navigate(R.id.id_classmain);
                }
                break;
            }
            case 12: {
                classMain classPage = (classMain) host;
                // The gate reads from the fragment's m_classlist rather than the adapter, so that
                // list must match the rows shown.
                if ((Integer) classPage.unitInfo.m_classlist.get(position).get("UserType") <= 0) {
                    new BeforeMainDialog(classPage.mainActivity).showDialog();
                } else {
                    classPage.mainActivity.hideKeyboard();
                    classPage.unitInfo.StudyingIndex = position;
                    // This screen is already the class page, so it reloads the lesson in place
                    // instead of navigating.
                    classPage.loadLesson();
                }
                break;
            }
            case 13: {
                BookInfo.UnitInfo ganhuoUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (ganhuoUnit != null) {
                    if (ganhuoUnit.userType <= 0) {
                        new BeforeMainDialog(((classUnit) host).mainActivity).showDialog();
                    } else {
                        classUnit fragment = (classUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        MainApp.session.currentUnit = ganhuoUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_classlist);
                    }
                }
                break;
            }
            case 14: {
                // This is the only case that guards against a null parent.
                if (parent != null) {
                    ListItemStrings item = (ListItemStrings) parent.getItemAtPosition(position);
                    // Rows with index zero or below are skipped, with no dialog. A positive index
                    // asks the user to confirm switching to the textbook named by summary.
                    if (item != null && item.index > 0) {
                        goBuy page = (goBuy) host;
                        // The confirmation's callback holder gets this listener, the chosen item,
                        // 12 and false. The switch itself happens in that holder once the user
                        // confirms.
                        new ConfirmDialog(
                                page.getContext(),
                                StringHelper.appendTwo(new StringBuilder("确定切换到课本“"), item.summary, "”吗？"),
                                "切换课本",
                                8,
                                new MultiRoleHolder(this, item, 12, false)
                        ).show();
                    }
                }
                break;
            }
            case 15: {
                // Note rows are opened with no null or user-type check. Only the position is
                // passed on, through StudyingIndex.
                notesList fragment = (notesList) host;
                fragment.mainActivity.hideKeyboard();
                fragment.unitInfo.StudyingIndex = position;
                fragment.mainActivity.navController.navigate(R.id.id_notesmain);
                break;
            }
            case 16: {
                BookInfo.UnitInfo noteUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (noteUnit != null) {
                    if (noteUnit.userType <= 0) {
                        new BeforeMainDialog(((notesUnit) host).mainActivity).showDialog();
                    } else {
                        notesUnit fragment = (notesUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        MainApp.session.currentUnit = noteUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_noteslist);
                    }
                }
                break;
            }
            case 17: {
                // The position goes to the follow-along player's static helper with no gate.
                patternFollow.playTrack((patternFollow) host, position);
                break;
            }
            case 18: {
                // The row is fetched only to check it is non-null. Just its position is stored in
                // StudyingIndex.
                ReviewRecord patternItem = (ReviewRecord) parent.getItemAtPosition(position);
                if (patternItem != null) {
                    patternList fragment = (patternList) host;
                    fragment.mainActivity.hideKeyboard();
                    fragment.unitInfo.StudyingIndex = position;
                    fragment.mainActivity.navController.navigate(R.id.id_patternmain);
                }
                break;
            }
            case 19: {
                BookInfo.UnitInfo patternUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (patternUnit != null) {
                    if (patternUnit.userType <= 0) {
                        new BeforeMainDialog(((patternUnit) host).mainActivity).showDialog();
                    } else {
                        patternUnit fragment = (patternUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        MainApp.session.currentUnit = patternUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_patternlist);
                    }
                }
                break;
            }
            case 20: {
                HashMap<String, Object> songItem = (HashMap<String, Object>) parent.getItemAtPosition(position);
                if (songItem != null) {
                    int userType = 0;
                    try {
                        // The string is parsed the same way as in case 2. A missing or non-numeric
                        // "UserType" leaves 0, which shows the dialog.
                        userType = Integer.parseInt(String.valueOf(songItem.get("UserType")));
                    } catch (NumberFormatException ignored) {
                    }
                    if (userType <= 0) {
                        new BeforeMainDialog(((songList) host).mainActivity).showDialog();
                    } else {
                        songList fragment = (songList) host;
                        fragment.mainActivity.hideKeyboard();
                        fragment.unitInfo.StudyingIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_songmain);
                    }
                }
                break;
            }
            case 21: {
                // Clicking a lyric line plays that sentence through the song screen's static
                // helper.
                songMain.playSentence((songMain) host, position);
                break;
            }
            case 22: {
                BookInfo.UnitInfo songUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (songUnit != null) {
                    if (songUnit.userType <= 0) {
                        new BeforeMainDialog(((songUnit) host).mainActivity).showDialog();
                    } else {
                        songUnit fragment = (songUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        MainApp.session.currentUnit = songUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_songlist);
                    }
                }
                break;
            }
            case 23: {
                TextbookMain textbookPage = (TextbookMain) host;
                // Clicks are acted on only when playIndex is 0. Any other value ignores them.
                if (textbookPage.playIndex == 0) {
                    // Current playback stops before the bounds check, so even a click on an
                    // out-of-range position stops the audio.
                    textbookPage.stopPlayback();
                    // Only positions from 0 to size minus 1 play. For example, with 5 sections,
                    // position 5 is ignored.
                    if (position < textbookPage.sectionItems.size() && position >= 0) {
                        DetailRecord detailItem = (DetailRecord) textbookPage.sectionItems.get(position);
                        if (detailItem != null) {
                            TextbookMain.playSection(textbookPage, position);
                            // The adapter is invalidated after the new section starts so that the
                            // rows redraw, for example to mark the playing sentence.
                            textbookPage.sentenceAdapter.notifyDataSetInvalidated();
                            // The pronunciation button's tag stores a Boolean toggle. When it is
                            // true, the score for the clicked sentence is shown as well.
                            if ((boolean) (Boolean) textbookPage.pronunButton.getTag()) {
                                TextbookMain.showScore(textbookPage, detailItem);
                            }
                        }
                    }
                }
                break;
            }
            case 24: {
                BookInfo.UnitInfo textbookUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (textbookUnit != null) {
                    if (textbookUnit.userType <= 0) {
                        new BeforeMainDialog(((TextbookUnit) host).mainActivity).showDialog();
                    } else {
                        TextbookUnit fragment = (TextbookUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        MainApp.session.currentUnit = textbookUnit;
                        MainApp.session.unitIndex = position;
                        fragment.mainActivity.navController.navigate(R.id.id_textbookmain);
                    }
                }
                break;
            }
            case 25: {
                BookInfo.UnitInfo dictationUnit = (BookInfo.UnitInfo) parent.getItemAtPosition(position);
                if (dictationUnit != null) {
                    if (dictationUnit.userType <= 0) {
                        new BeforeMainDialog(((DictationUnit) host).mainActivity).showDialog();
                    } else {
                        DictationUnit fragment = (DictationUnit) host;
                        fragment.mainActivity.hideKeyboard();
                        // The unit and its position are given to a GradientColorHolder that acts
                        // as the dialog's callback. Later steps for the chosen dictation type
                        // happen there.
                        DictationTypeDialog typeDialog = new DictationTypeDialog(
                                fragment.mainActivity,
                                new GradientColorHolder(this, dictationUnit, position)
                        );
                        Dialog dialog = typeDialog.dialog;
                        // The dialog shows only when both the dialog and its window exist.
                        // Otherwise the click does nothing beyond hiding the keyboard.
                        if (dialog != null && dialog.getWindow() != null) {
                            typeDialog.dialog.getWindow().setContentView(typeDialog.contentView);
                            typeDialog.dialog.getWindow()
                                    .setLayout((int) (MainApp.screenWidth * 0.88), -2);
                            typeDialog.dialog.show();
                        }
                    }
                }
                break;
            }
            case 26: {
                DtTextOnline textUnit = (DtTextOnline) host;
                // The play step is reset to 0 before playItem, so a click always starts the chosen item
                // from its first step.
                textUnit.selectedPosition = 0;
                DtTextOnline.playItem(textUnit, position, true);
                break;
            }
            case 27: {
                DtTextPaper textRecord = (DtTextPaper) host;
                // Each dictation player's step field is reset to 0 before playItem. This case
                // resets currentIndex.
                textRecord.currentIndex = 0;
                DtTextPaper.playItem(textRecord, position);
                break;
            }
            case 28: {
                DtWordOnline wordUnit = (DtWordOnline) host;
                // playStep is reset to 0, so the clicked word starts from its first step, and true
                // is passed on to playItem.
                wordUnit.playStep = 0;
                DtWordOnline.playItem(wordUnit, position, true);
                break;
            }
            default: {
                // Every pageIndex not matched above lands here. For example, an index of 29 or -1
                // is cast to DtWordPaper.
                DtWordPaper wordRecord = (DtWordPaper) host;
                // playMode is reset to 0 before the clicked word plays.
                wordRecord.playMode = 0;
                DtWordPaper.playItem(wordRecord, position);
                break;
            }
        }
    }
}
