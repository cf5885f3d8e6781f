/*
 * Builds the first-launch agreement dialog for SplashActivity: a greeting with the app name, a
 * sentence with two bold tappable ranges, agree and reject buttons, and the caller's info text.
 * Each span and listener receives this instance and reads its fields back later. The fields are
 * typed Object and cast where used, and the second constructor only stores values without building
 * any views. The constructor builds the dialog but never calls show.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;
import com.quaderel.gzyytbx.columns.translate.TranslateFragment;

import app.translate.ui.ChatMessage;

/**
 * 协议弹窗
 *
 */
public final class PolicyDialog {
    public final Object context;
    /**
     * The only mutable field; the first constructor sets it to 0, and the second takes it from the
     * caller.
     */
    public int mode;
    public final Object callback;
    public final Object dialog;
    public final Object contentView;

    public PolicyDialog( SplashActivity context, String info, PolicyCallback callback) {
        this.context = context;
        this.callback = callback;
        this.mode = 0;

        dialog = new Dialog(context, R.style.DialogTools);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_tips, null);
        TextView tvGreet = ((View) contentView).findViewById(R.id.tvWelcome);
        tvGreet.setText("欢迎使用" + context.getString(R.string.app_name) + "。");
        TextView tvPolicy = ((View) contentView).findViewById(R.id.tvPolicy);
        tvPolicy.getPaint().setAntiAlias(true);
        String info2 = "您可以阅读完整版用户协议和隐私政策。";
        SpannableString spannedInfo = new SpannableString(info2);
        // Offsets index characters of info2: 8 to 12 covers "用户协议" and 13 to 17 covers "隐私政策", so
        // rewording the sentence means recomputing all four ranges.
        spannedInfo.setSpan(new StyleSpan(Typeface.BOLD), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedInfo.setSpan(new StyleSpan(Typeface.BOLD), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Each range also gets an AgreementSpan built with this dialog and a number, 1 for the
        // first range and 2 for the second.
        spannedInfo.setSpan(new AgreementSpan(this, 1), 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannedInfo.setSpan(new AgreementSpan(this, 2), 13, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPolicy.setText(spannedInfo);
        // Without LinkMovementMethod the TextView would not pass taps to the click spans.
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped range from being tinted.
        tvPolicy.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        TextView tvKidsFunctions = ((View) contentView).findViewById(R.id.tvKids);
        tvKidsFunctions.setVisibility(View.GONE);
        Button btIUnderstand = ((View) contentView).findViewById(R.id.btAgree);
        btIUnderstand.setOnClickListener(new SetFlagDismissClickListener(this));
        Button btDisagree = ((View) contentView).findViewById(R.id.btReject);
        btDisagree.setOnClickListener(new DismissDialogClickListener(this));
        TextView tvDetails = ((View) this.contentView).findViewById(R.id.tvInfo);
        tvDetails.setText(info);
        ((Dialog) dialog).setOnDismissListener(new com.quaderel.gzyytbx.columns.abdc.DialogDismissListener(8, this));
    }
    /**
     * This form reuses the Object fields for other types: callback holds the fragment, dialog the
     * chat message, contentView and context the two strings. The View and Dialog casts used
     * by the first constructor do not apply to such an instance.
     */
    public PolicyDialog( TranslateFragment fragment, ChatMessage fragmentCallback,  String firstText, int mode, String secondText) {
        this.callback = fragment;
        this.dialog = fragmentCallback;
        this.contentView = firstText;
        this.mode = mode;
        this.context = secondText;
    }


}
