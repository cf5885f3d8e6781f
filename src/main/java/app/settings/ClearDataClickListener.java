/*
 * Shows a confirmation dialog when the view is tapped. Confirming is handed to a
 * ConfirmActionListener with action code 10, which keeps this listener as its owner.
 */
package app.settings;

import android.view.View;

import com.quaderel.gzyytbx.columns.settings.sysInfo;
import com.quaderel.gzyytbx.utilitis.ConfirmDialog;

import app.dispatch.ConfirmActionListener;

public final class ClearDataClickListener implements View.OnClickListener {
    public final sysInfo fragment;

    public ClearDataClickListener(sysInfo context)
    {
        this.fragment=context;
    }

    @Override
    public void onClick(View view) {
        ConfirmDialog confirm=new ConfirmDialog(this.fragment.getContext(), "将删除您所有个人信息，确定要清空吗？", "删除提示", 13, new ConfirmActionListener(10, this));
        confirm.show();
    }
}
