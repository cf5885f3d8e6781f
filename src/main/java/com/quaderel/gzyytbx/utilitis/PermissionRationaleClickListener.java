/*
 * Dialog button handler that asks again for the stored permissions through EasyPermissions and
 * then closes the activity's permission dialog. It acts the same whichever button was pressed,
 * since which is not read.
 */
package com.quaderel.gzyytbx.utilitis;

import android.content.DialogInterface;

import com.quaderel.gzyytbx.R;
import pub.devrel.easypermissions.PermissionRequest;

public final class PermissionRationaleClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity activity;
    public final int requestCode;
    public final String[] permissions;

    public PermissionRationaleClickListener(BaseActivity activity, int requestCode, String[] permissions) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BaseActivity activity = this.activity;
        pub.devrel.easypermissions.helper.PermissionHelper helper = pub.devrel.easypermissions.helper.PermissionHelper.newInstance(activity);

        String rationale = activity.permissionRationale;
        // Falls back to the rationale_ask string when the activity has no rationale of its own.
        if (rationale == null) {
            rationale = helper.getContext().getString(R.string.rationale_ask);
        }

        // The rationale and the buttons 去授权 (grant) and 取消 (cancel) are used if EasyPermissions
        // shows its own rationale dialog for this request code.
        PermissionRequest request = new PermissionRequest.Builder(activity, requestCode, permissions)
                .setRationale(rationale).setPositiveButtonText("去授权").setNegativeButtonText("取消").build();

        pub.devrel.easypermissions.EasyPermissions.requestPermissions(request);
        activity.permissionDialog.dismiss();
    }
}
