/*
 * Shows the dictation-type choice dialog and records which of four modes was picked, plus a
 * bitmask of word levels. The constructor inflates the layout and hides the level rows unless
 * MainApp.sessionFlag is set. It also hides the word or text section when the session has no words
 * or no textbooks, and routes all four buttons to onClick. Each button click stores chosenType
 * (and, for the word modes, selectedLevels) before calling dismiss(), so both fields are already
 * set when the DialogDismissListener registered with code 6 and this instance is called.
 */
package com.quaderel.gzyytbx.columns.tingxie;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.abdc.DialogDismissListener;

/**
 * 动态听写-类型选择
 */
public final class DictationTypeDialog implements View.OnClickListener {

    /**
     * Bitmask of chosen word levels: bit 0x01 for level 1 up to 0x08 for level 4. Only the two
     * word buttons set it.
     */
    public int selectedLevels;
    public final CheckBox level1Box;
    public final CheckBox level2Box;
    public final CheckBox level3Box;
    public final CheckBox level4Box;
    public final View contentView;
    public final GradientColorHolder host;
    public  Dialog dialog;
    /**
     * Stays 0 until a button is pressed, then becomes 1 for text-paper, 2 for text-online, 3 for
     * word-paper or 4 for word-online. It stays 0 if the dialog closes any other way.
     */
    public  int chosenType;

    /**
     * 构造函数
     *
     * @param context  调用此类的Activity
     * @param callback 回调接口
     */
    public DictationTypeDialog(Context context, GradientColorHolder callback) {
        this.host = callback;
        this.chosenType = 0;
        this.selectedLevels = 0;

        this.contentView = View.inflate(context, R.layout.dialog_dictationtype, null);

        this.dialog = new Dialog(context, R.style.DialogTools);

        Button bt1 = this.contentView.findViewById(R.id.btTextPaper);
        Button bt2 = this.contentView.findViewById(R.id.btTextOnline);
        Button bt3 = this.contentView.findViewById(R.id.btWordPaper);
        Button bt4 = this.contentView.findViewById(R.id.btWordOnline);

        LinearLayout ll1 = this.contentView.findViewById(R.id.llWord);
        LinearLayout ll2 = this.contentView.findViewById(R.id.llText);
        this.level1Box = this.contentView.findViewById(R.id.cbLevel1);
        this.level2Box = this.contentView.findViewById(R.id.cbLevel2);
        this.level3Box = this.contentView.findViewById(R.id.cbLevel3);
        this.level4Box = this.contentView.findViewById(R.id.cbLevel4);

        LinearLayout ll3 = this.contentView.findViewById(R.id.llLevel1);
        LinearLayout ll4 = this.contentView.findViewById(R.id.llLevel2);
        // Only the rows llLevel1 and llLevel2 depend on this flag. The four check boxes are read
        // in onClick only while the same flag is set.
        if (MainApp.sessionFlag) {
            ll3.setVisibility(View.VISIBLE);
            ll4.setVisibility(View.VISIBLE);
        } else {
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
        }

        // The word section is shown only when the session has at least one word; a count of 0 or
        // less hides it, and the text section follows the same rule with textbookCount.
        if (MainApp.session.wordCount > 0) {
            ll1.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.GONE);
        }

        if (MainApp.session.textbookCount > 0) {
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll2.setVisibility(View.GONE);
        }

        bt1.setOnClickListener(this);
        bt2.setOnClickListener(this);
        bt3.setOnClickListener(this);
        bt4.setOnClickListener(this);

        // The listener receives this instance, so chosenType and selectedLevels as set in onClick
        // can be reached from it when the dialog closes.
        this.dialog.setOnDismissListener(new DialogDismissListener(6, this));
    }

    /**
     * 点击监听
     *
     * @param v 触发事件的View
     */
    @Override
    public void onClick(View v) {
        // Every branch sets its fields before dismiss(), so they hold the choice by the time the
        // dismiss listener fires.
        if (v.getId() == R.id.btTextPaper) {
            //文句听写-卷
            this.chosenType = 1;

            this.dialog.dismiss();

        } else if (v.getId() == R.id.btTextOnline) {
            //文句听写-详页
            this.chosenType = 2;

            this.dialog.dismiss();

        } else if (v.getId() == R.id.btWordPaper) {
            //字词听写-卷
            this.selectedLevels = 0;

            if (MainApp.sessionFlag) {
                if (this.level1Box.isChecked()) {
                    this.selectedLevels |= 0x01;
                }

                if (this.level2Box.isChecked()) {
                    this.selectedLevels |= 0x02;
                }

                if (this.level3Box.isChecked()) {
                    this.selectedLevels |= 0x04;
                }

                if (this.level4Box.isChecked()) {
                    this.selectedLevels |= 0x08;
                }
            } else {
                // Without the flag the level rows are hidden, so all four levels are taken: 15 is
                // 0x01 | 0x02 | 0x04 | 0x08.
                this.selectedLevels = 15;
            }

            this.chosenType = 3;

            this.dialog.dismiss();

        } else if (v.getId() == R.id.btWordOnline) {
            //词语听写-详页
            this.selectedLevels = 0;

            if (MainApp.sessionFlag) {
                if (this.level1Box.isChecked()) {
                    this.selectedLevels |= 0x01;
                }

                if (this.level2Box.isChecked()) {
                    this.selectedLevels |= 0x02;
                }

                if (this.level3Box.isChecked()) {
                    this.selectedLevels |= 0x04;
                }

                if (this.level4Box.isChecked()) {
                    this.selectedLevels |= 0x08;
                }
            } else {
                this.selectedLevels = 15;
            }

            this.chosenType = 4;

            this.dialog.dismiss();
        }
    }
}
