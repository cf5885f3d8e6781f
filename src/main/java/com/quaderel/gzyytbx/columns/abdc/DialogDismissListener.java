/*
 * Releases resources and applies results when one of several dialogs closes. The kind given to the
 * constructor picks a switch branch and fixes the type that target is cast to: 0 word reading, 1
 * spelling, 2 sentence reading, 3 role selection, 4 exercise, 5 word, 6 dictation type, 7 popup, 8
 * policy, and any other value a QR login dialog. Each branch works directly on the target's public
 * fields. It stops and releases players, cancels timers and listeners and nulls them, and some
 * branches then update shared list data, session state or navigation. A kind that does not match
 * its target's type throws ClassCastException on the cast.
 */
package com.quaderel.gzyytbx.columns.abdc;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.diandu.DianduCallback;
import com.quaderel.gzyytbx.columns.diandu.DianduMain;
import com.quaderel.gzyytbx.columns.diandu.OpenItemDialogListener;
import com.quaderel.gzyytbx.columns.diandu.RoleSelectDialog;
import com.quaderel.gzyytbx.columns.diandu.SentenceInfo;
import com.quaderel.gzyytbx.columns.diandu.SentenceReadDialog;
import com.quaderel.gzyytbx.columns.ganhuo.ExerciseDialog;
import com.quaderel.gzyytbx.columns.textbook.WordDialog;
import com.quaderel.gzyytbx.columns.tingxie.DictationTypeDialog;
import com.quaderel.gzyytbx.columns.tingxie.DictationUnit;
import com.quaderel.gzyytbx.columns.tingxie.GradientColorHolder;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HostFragment;
import com.quaderel.gzyytbx.utilitis.PolicyDialog;

import app.ui.dispatch.MultiRoleHolder;
import app.login.dialog.LoginCallback;
import app.login.dialog.QrCodeDialog;
import com.quaderel.gzyytbx.utilitis.PolicyCallback;
import app.countdown.ClickListeners;
import app.countdown.PopupController;
import app.pay.AddWordClickListener;

import java.util.Locale;

/**
 * 对话框disMiss监听
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * The dialog object this listener cleans up; its runtime type must match kind, because the
     * switch casts it without checking.
     */
    public final Object target;
    public final int kind;

    public DialogDismissListener(int kind, Object obj) {
        this.target = obj;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        switch (this.kind) {
            case 0:
                WordReadDialog dialog = (WordReadDialog) target;
                // Sets dismissed before releasing anything. A player is stopped only while it is
                // playing, then released. Each field is nulled so a later pass finds nothing left
                // to free.
                dialog.dismissed = true;
                if (dialog.mediaPlayer != null){
                    if (dialog.mediaPlayer.isPlaying()){
                        dialog.mediaPlayer.stop();
                    }
                    dialog.mediaPlayer.release();
                    dialog.mediaPlayer = null;
                }
                if (dialog.scoreTask !=null){
                    dialog.scoreTask.stop();
                    dialog.scoreTask = null;
                }
                if (dialog.countDownTimer !=null){
                    dialog.countDownTimer.cancel();
                    dialog.countDownTimer = null;
                }

                break;
            case 1:
                // Releases the spelling player the same way; letterSpyListener is cancelled but
                // the field is left set.
                SpellDialog spellDialog = (SpellDialog) target;
                if (spellDialog.mediaPlayer != null) {
                    if (spellDialog.mediaPlayer.isPlaying()) {
                        spellDialog.mediaPlayer.stop();
                    }
                    spellDialog.mediaPlayer.release();
                    spellDialog.mediaPlayer = null;
                }
                if (spellDialog.letterSpyListener != null) {
                    spellDialog.letterSpyListener.cancel();
                }
                break;
            case 2:
                SentenceReadDialog readDialog = (SentenceReadDialog) target;
                // Because dialog is cleared just below, any later dismissal returns here, so
                // cleanup and star scoring run only once; a dialog without a window is skipped as
                // well.
                if (readDialog.dialog == null || readDialog.dialog.getWindow() == null) return;
                readDialog.dialog = null;
                if (readDialog.recordPlayer != null) {
                    if (readDialog.recordPlayer.isPlaying()) {
                        readDialog.recordPlayer.stop();
                    }
                    readDialog.recordPlayer.release();
                    readDialog.recordPlayer = null;
                }
                if (readDialog.sentencePlayer != null) {
                    if (readDialog.sentencePlayer.isPlaying()) {
                        readDialog.sentencePlayer.stop();
                    }
                    readDialog.sentencePlayer.stop();
                    readDialog.sentencePlayer.release();
                    readDialog.sentencePlayer = null;
                }

                if (readDialog.scoreListener != null) {
                    readDialog.scoreListener.stop();
                    readDialog.scoreListener = null;

                }
                if (readDialog.countDownTimer != null) {
                    readDialog.countDownTimer.cancel();

                    readDialog.countDownTimer = null;
                }

                if (readDialog.recordListener != null) {
                    readDialog.recordListener.cancel();

                }
                // playProgress maps to stars: above 80 gives 3, above 60 gives 2, above 30 gives
                // 1, and 0 to 30 gives 0; for example 75 fails the 80 test and passes the 60 test,
                // giving 2. A negative value leaves starCount unchanged.
                double out = readDialog.playProgress;
                MultiRoleHolder holder = readDialog.sentenceListener;
                SentenceInfo info = (SentenceInfo) holder.primary;
                if (out > 80.0d) {
                    info.starCount = 3;
                } else if (out > 60.0d) {
                    info.starCount = 2;
                } else if (out > 30.0d) {
                    info.starCount = 1;
                } else if (out >= 0.0d) {

                    info.starCount = 0;
                }

                // Only a non-negative progress resets orderIndex, sets kind 2, refreshes the list
                // and posts AddWordClickListener 11 with the holder.
                if (out >= 0.0d) {
                    info.orderIndex = 0;
                    info.sentenceType = 2;

                    // holder.secondary must be the OpenItemDialogListener whose parent owns the
                    // list; the adapter is notified before the task is posted to the list's queue.
                    OpenItemDialogListener openItemDialogListener = (OpenItemDialogListener) holder.secondary;
                    openItemDialogListener.parent.dialogAdapter.notifyDataSetChanged();
                    openItemDialogListener.parent.dialogList.post(new AddWordClickListener(11, holder));
                    break;
                } else {
                    break;
                }
            case 4:
                // Cancels the hint listener, then calls onTrackEnd only when config exists; both
                // paths leave the handler.
                ExerciseDialog exerciseDialog = (ExerciseDialog) this.target;
                if (exerciseDialog.hintListener != null) {
                    exerciseDialog.hintListener.cancel();
                }
                if (exerciseDialog.config != null) {
                    exerciseDialog.config.onTrackEnd();
                    break;
                } else {
                    return;
                }
            case 5:
                WordDialog wordDialog = (WordDialog) this.target;
                if (wordDialog.audioPlayer != null) {
                    if (wordDialog.audioPlayer.isPlaying()) {
                        wordDialog.audioPlayer.stop();
                    }
                    wordDialog.audioPlayer.release();
                    wordDialog.audioPlayer = null;
                }
                return;
            case 7:
                Object listHolder = ((PopupController) this.target).payload;
                Dialog shownDialog = (Dialog) dialogInterface;
                return;
            case 8:
                PolicyDialog policyDialog = (PolicyDialog) this.target;
                PolicyCallback statsTracker = (PolicyCallback) policyDialog.callback;
                // Mode 1 only flushes the reporter, while any other mode calls MainApp.exitApp
                // instead.
                if (policyDialog.mode == 1) {
                    int i2 = SplashActivity.splashFlag;
                    statsTracker.reporter.flush();
                } else {
                    MainApp.exitApp();
                }
                return;
            case 3:

                RoleSelectDialog roleSelectDialog = (RoleSelectDialog)target;
                DianduCallback listener = roleSelectDialog.listener;
                String role = roleSelectDialog.selectedRole;
                DianduMain main = listener.main;
                // Picking the role that is already the filter changes nothing; main.roleFilter
                // must be non-null here, or equals throws.
                if (main.roleFilter.equals(role)) return;

                // TextUtils.isEmpty also treats a null role as empty, which clears the filter and
                // sets every sentence to type 0.
                if (TextUtils.isEmpty(role)){
                    main.roleFilter = "";
                    if (main.section.dialogdatalist != null){
                        for (int i = 0; i < main.section.dialogdatalist.size(); i++) {
                            SentenceInfo si = main.section.dialogdatalist.get(i);
                            si.sentenceType = 0;
                        }
                        main.dialogAdapter.notifyDataSetChanged();
                    }
                }else{
                    // Both spellings of All set every sentence to type 1 and post
                    // AddWordClickListener kind 0xa with the callback; the toast shows even when
                    // the list is null.
                    if ((role.equals("All") || role.equals("ALL"))) {
                        main.roleFilter = role;
                        if (main.section.dialogdatalist != null) {
                            for (int i = 0; i < main.section.dialogdatalist.size(); i++) {
                                SentenceInfo si = main.section.dialogdatalist.get(i);
                                si.sentenceType = 1;
                            }
                            main.dialogAdapter.notifyDataSetChanged();
                            main.dialogList.post(new AddWordClickListener(0xa, listener));
                        }
                        Toast.makeText(main.mainActivity,"请您点击发言的右上角录音图标进行跟读。",Toast.LENGTH_LONG).show();
                    }else{
                        main.roleFilter = role;
                        int selectedIndex = -1;
                        if (main.section.dialogdatalist != null) {
                            // Sentences whose title equals the role become type 1 and the rest
                            // type 0. selectedIndex ends as the last match, so matches at 2 and 5
                            // give 5. With no match, no PostedIndexTask is posted.
                            for (int i = 0; i < main.section.dialogdatalist.size(); i++) {
                                SentenceInfo si = main.section.dialogdatalist.get(i);
                                if (role.equals(si.sentenceTitle)){
                                    si.sentenceType = 1;
                                    selectedIndex = i;
                                }else{
                                    si.sentenceType = 0;
                                }

                            }
                            main.dialogAdapter.notifyDataSetChanged();
                            if (selectedIndex >=0) {
                                main.dialogList.post(new androidx.viewpager2.widget.PostedIndexTask(selectedIndex, 3, listener));
                            }
                        }
                        String stringBuilder = "请您点击“" +
                                main.roleFilter +
                                "”发言的右上角录音图标跟读。";
                        Toast.makeText(main.mainActivity, stringBuilder, Toast.LENGTH_LONG).show();
                    }
                }
                Locale.getDefault();
                // The button text is rebuilt from the final filter, so an empty role leaves only
                // the prefix.
                StringBuilder sb = new StringBuilder().append("我来读").append(main.roleFilter);
                main.recordButton.setText(sb);

                break;
            case 6:
                DictationTypeDialog typeDialog = (DictationTypeDialog)target;
                // Same once-only guard as the sentence dialog: clearing dialog makes any repeat
                // dismissal return early.
                if (typeDialog.dialog ==null
                        || typeDialog.dialog.getWindow()== null) return;
                typeDialog.dialog = null;
                GradientColorHolder host = typeDialog.host;
                int type = typeDialog.chosenType;
                int levels = typeDialog.selectedLevels;
                // With chosenType 0 the handler returns before touching the session.
                if (type ==0) return;

                // The session unit and index are set before any navigation; a type outside 1 to 4
                // updates them without navigating.
                MainApp.session.currentUnit = (BookInfo.UnitInfo) host.primary;
                MainApp.session.unitIndex = host.defaultColor;
                ClickListeners pageHolder = (ClickListeners) host.secondary;
                HostFragment unit = (DictationUnit) pageHolder.host;
                if (type ==1 ){
                    unit.mainActivity.navController.navigate(R.id.id_dttextpaper);
                }else if (type == 2){
                    unit.mainActivity.navController.navigate(R.id.id_dttextonline);
                }else if (type ==3 ){
                    BookInfo.UnitInfo unitInfo = (BookInfo.UnitInfo) host.primary;
                    // The word dictation types 3 and 4 also copy selectedLevels into the unit's
                    // m_wordtype before navigating.
                    unitInfo.m_wordtype = levels;
                    unit.mainActivity.navController.navigate(R.id.id_dtwordpaper);
                }else if (type ==4 ){
                    BookInfo.UnitInfo unitInfo = (BookInfo.UnitInfo) host.primary;
                    unitInfo.m_wordtype = levels;
                    unit.mainActivity.navController.navigate(R.id.id_dtwordonline);
                }
                return;
            default:
                QrCodeDialog qrCodeDialog = (QrCodeDialog) target;
                // Listeners are removed before the auth object is stopped and detached; the login
                // callback, when set, then receives the dialog's stored code and message.
                qrCodeDialog.oauth.removeAllListeners();
                IDiffDevOAuth oauth = qrCodeDialog.oauth;
                oauth.stopAuth();
                oauth.detach();
                LoginCallback callback = qrCodeDialog.callback;
                if (callback != null){
                    callback.onLoginResult(qrCodeDialog.authCode,qrCodeDialog.authMessage);
                }
                return;
        }
    }
}
