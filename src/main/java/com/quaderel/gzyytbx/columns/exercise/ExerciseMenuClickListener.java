/*
 * Handles a choice from a popup menu by routing it back to the screen whose listener built that
 * menu. The constructor stores the building listener and a numeric kind. onMenuItemClick casts
 * target to the listener class paired with that kind and turns the item id back into a zero-based
 * index. It hides the keyboard, then either writes the index onto that screen's unit and calls the
 * screen's static navigation helper, or updates the shared MainApp.session and navigates by
 * destination id. Kind and target class must agree; if they don't, the cast throws
 * ClassCastException before anything is changed.
 */
package com.quaderel.gzyytbx.columns.exercise;

import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.notes.NoteMenuClickListener;
import com.quaderel.gzyytbx.columns.word.WordFinishMenuListener;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;

import app.model.BookState;
import app.data.GameState;
import app.spoken.ui.LessonMenuClickListener;

// kind tells which listener opened the popup menu; item ids are the list index plus one.
public final class ExerciseMenuClickListener implements PopupMenu.OnMenuItemClickListener {
    /**
     * The shown builders pass these pairs: ExerciseStartUnitClickListener uses 1,
     * ExerciseTypeFifteenUnitClickListener 5, ExerciseTypeThreeUnitClickListener 8 and
     * ExerciseTypeFourUnitClickListener 9.
     */
    public final int kind; public final View.OnClickListener target;
    
    public ExerciseMenuClickListener(View.OnClickListener target, int kind) {
        this.kind = kind;  this.target = target;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // Kinds 0 and 2 to 14 follow one pattern: record the chosen exercise index in
        // StudyingIndex on the owning screen's unit, then call that screen class's static helper
        // with the same index. Kinds 1 and 16 change the session instead, 15 and 17 work on a unit
        // without that pattern, and every other value falls to the spoken lesson branch.
        switch (this.kind) {
            case 0: {
                AudioClickListener4 listener = (AudioClickListener4) this.target;
                listener.owner.mainActivity.hideKeyboard();
                // Builders give item i the id i + 1, so choosing id 3 gives index 2, the third
                // entry of the list the menu was built from.
                int index = item.getItemId() - 1;
                exerFinish finish = listener.owner;
                finish.unitInfo.StudyingIndex = index;
                exerFinish.navigateToExercise(finish, index);
                return true;
            }
            case 1: {
                ExerciseStartUnitClickListener listener = (ExerciseStartUnitClickListener) this.target;
                HostFragment host = listener.start;
                // While the start screen has its own popup window open, the choice is dropped and
                // false reports it as not handled.
                if (host.popupWindow != null) return false;
                host.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                BookState session = MainApp.session;
                // The index points into the same displayedUnits list the menu was built from, so
                // it only matches if that list is unchanged between showing the menu and choosing.
                // Both currentUnit and unitIndex are set before navigating.
                session.currentUnit = (BookInfo.UnitInfo) session.displayedUnits.get(index);
                MainApp.session.unitIndex = index;
                listener.start.mainActivity.navController.navigate(R.id.id_exerstart);
                return true;
            }
            case 2: {
                ExerciseTypeTwoHost listener = (ExerciseTypeTwoHost) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType1 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType1.navigateToExercise(type, index);
                return true;
            }
            case 3: {
                UnitMenuListener listener = (UnitMenuListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType11 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType11.navigateToExercise(type, index);
                return true;
            }
            case 4: {
                ExercisePopupMenuListener listener = (ExercisePopupMenuListener) this.target;
                listener.exercise.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType14 type = listener.exercise;
                type.unitInfo.StudyingIndex = index;
                exerType14.navigateToExercise(type, index);
                return true;
            }
            case 5: {
                ExerciseTypeFifteenUnitClickListener listener = (ExerciseTypeFifteenUnitClickListener) this.target;
                listener.type.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType15 type = listener.type;
                type.unitInfo.StudyingIndex = index;
                exerType15.navigateToExercise(type, index);
                return true;
            }
            case 6: {
                ExerType16UnitMenuListener listener = (ExerType16UnitMenuListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType16 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType16.navigateToExercise(type, index);
                return true;
            }
            case 7: {
                ExerciseMenuListener listener = (ExerciseMenuListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType2 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                // Kinds 7, 10 and 13 call navigateByType rather than navigateToExercise, and kinds
                // 8 and 14 call yet other helpers. Each helper still takes the same screen and
                // index.
                exerType2.navigateByType(type, index);
                return true;
            }
            case 8: {
                ExerciseTypeThreeUnitClickListener listener = (ExerciseTypeThreeUnitClickListener) this.target;
                listener.type.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType3 type = listener.type;
                type.unitInfo.StudyingIndex = index;
                exerType3.navigateToExerType(type, index);
                return true;
            }
            case 9: {
                ExerciseTypeFourUnitClickListener listener = (ExerciseTypeFourUnitClickListener) this.target;
                listener.type.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType4 type = listener.type;
                type.unitInfo.StudyingIndex = index;
                exerType4.navigateToExercise(type, index);
                return true;
            }
            case 10: {
                ExerciseTypeFiveHost listener = (ExerciseTypeFiveHost) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType5 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType5.navigateByType(type, index);
                return true;
            }
            case 11: {
                ExerType6MenuClickListener listener = (ExerType6MenuClickListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType6 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType6.navigateToExercise(type, index);
                return true;
            }
            case 12: {
                ListMenuListener listener = (ListMenuListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType7 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType7.navigateToExercise(type, index);
                return true;
            }
            case 13: {
                ExerType8MenuClickListener listener = (ExerType8MenuClickListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType8 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType8.navigateByType(type, index);
                return true;
            }
            case 14: {
                ExerType9UnitMenuListener listener = (ExerType9UnitMenuListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                exerType9 type = listener.owner;
                type.unitInfo.StudyingIndex = index;
                exerType9.do_gotoType(type, index);
                return true;
            }
            case 15: {
                NoteMenuClickListener listener = (NoteMenuClickListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                // For notes, the index goes straight onto the owner's unit and showNote redraws in
                // place; no navigation happens.
                listener.owner.unitInfo.StudyingIndex = item.getItemId() - 1;
                listener.owner.showNote();
                return true;
            }
            case 16: {
                com.quaderel.gzyytbx.columns.notes.NotesUnitMenuListener listener = (com.quaderel.gzyytbx.columns.notes.NotesUnitMenuListener) this.target;
                listener.fragment.mainActivity.hideKeyboard();
                int index = item.getItemId() - 1;
                // Like kind 1, this replaces the session's current unit and index, but it opens
                // the notes list and does not check for an open popup window first.
                BookInfo.UnitInfo info = (BookInfo.UnitInfo) MainApp.session.displayedUnits.get(index);
                BookState session = MainApp.session;
                session.unitIndex = index;
                session.currentUnit = info;
                listener.fragment.mainActivity.navController.navigate(R.id.id_noteslist);
                return true;
            }
            case 17: {
                WordFinishMenuListener listener = (WordFinishMenuListener) this.target;
                listener.owner.mainActivity.hideKeyboard();
                // This writes through the owner's unit field rather than unitInfo, then returns to
                // the word main destination.
                listener.owner.unit.StudyingIndex = item.getItemId() - 1;
                listener.owner.mainActivity.navController.navigate(R.id.id_wordmain);
                return true;
            }
            default: {
                LessonMenuClickListener listener = (LessonMenuClickListener) this.target;
                listener.host.mainActivity.hideKeyboard();
                // Any kind outside 0 to 17 is treated as the spoken lesson menu. The index goes
                // into the static GameState.spokenIndex instead of onto a unit, so it is shared by
                // every screen that reads it.
                GameState.spokenIndex = item.getItemId() - 1;
                listener.host.mainActivity.navController.navigate(R.id.id_spokenmain);
                return true;
            }
        }
    }
}
