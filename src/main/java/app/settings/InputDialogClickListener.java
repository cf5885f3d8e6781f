/*
 * Opens a dialog built from the dialog_input layout when the view is tapped. On the confirm
 * button, it passes that inflated view and a ConfirmActionListener with code 9 to
 * SaveNickClickListener.
 */
package app.settings;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.settings.sysInfo;
import com.quaderel.gzyytbx.utilitis.SaveNickClickListener;

import app.dispatch.ConfirmActionListener;

public final class InputDialogClickListener implements View.OnClickListener {
    public final sysInfo fragment;

    public InputDialogClickListener(sysInfo context)
    {
        this.fragment=context;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity=this.fragment.getActivity();
        ConfirmActionListener listener=new ConfirmActionListener(9, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The same view instance is set as the dialog content and given to SaveNickClickListener
        // below, so both refer to what the dialog shows.
        View input = LayoutInflater.from(activity).inflate(R.layout.dialog_input, null);
        builder.setView(input)
                .setPositiveButton("确定", new SaveNickClickListener(input, listener)).setNegativeButton("取消", null);
        builder.create().show();
    }
}
