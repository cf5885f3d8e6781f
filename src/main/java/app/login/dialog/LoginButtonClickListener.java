/*
 * Handles the login dialog's confirm button. Unless the policy was already accepted, the agreement
 * checkbox must be ticked. The handler then stores a state string in the global settings: ReLogin
 * or FakeLogin followed by 8 random characters. Next it starts WeChat or Alipay login for a
 * result, depending on the checked radio button. The dialog is dismissed only after one of those
 * activities has been launched.
 */
package app.login.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.aliapi.Alifind;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.wxapi.WXEntryActivity;

public final class LoginButtonClickListener implements View.OnClickListener {
    public final MultiModeHolder textbookPage;
    public final boolean policyAccepted;
    public final CheckBox agreementCheckBox;
    public final Context context;

    public LoginButtonClickListener(MultiModeHolder holder, boolean re, CheckBox checkBox, Context context) {
        textbookPage = holder;
        policyAccepted = re;
        agreementCheckBox = checkBox;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // The checkbox is only checked when policyAccepted is false, so a previously accepted
        // policy skips it.
        if (!policyAccepted && !agreementCheckBox.isChecked()){
            Toast.makeText((Context) textbookPage.extra, "请先阅读《隐私政策》和《许可协议》，并勾选“同意”。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The state is written before the login method is checked, so it is overwritten even when
        // no radio button is selected and the method returns early below.
        if (policyAccepted) MainApp.settings.authState = "ReLogin"+BitmapUtils.randomString(8);
        else MainApp.settings.authState = "FakeLogin"+BitmapUtils.randomString(8);
        // The holder's drawable field must hold the RadioGroup and its target field the Dialog.
        // Request codes 12 and 13 let the calling activity's result callback tell the two logins
        // apart.
        if (((RadioGroup) textbookPage.drawable).getCheckedRadioButtonId() == R.id.rbWX){
            Intent intent = new Intent(context, WXEntryActivity.class);
            ((Activity)context).startActivityForResult(intent, 12);
        } else if (((RadioGroup) textbookPage.drawable).getCheckedRadioButtonId() == R.id.rbALI){
            Intent intent = new Intent(context, Alifind.class);
            ((Activity)context).startActivityForResult(intent, 13);
        } else{
            Toast.makeText(context, "请选择登录方式。", Toast.LENGTH_SHORT).show();
            // Returning here keeps the dialog open so the user can still pick a login method.
            return;
        }
        Dialog dialog = (Dialog) textbookPage.target;
        if (dialog.isShowing()) dialog.dismiss();
    }
}
