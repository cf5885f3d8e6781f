package com.quaderel.gzyytbx.utilitis;

import android.content.DialogInterface;

import com.quaderel.gzyytbx.R;
import permissions.PermissionRationaleRequest;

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
        permissionsupport.PermissionHelper helper = permissionsupport.PermissionHelper.newInstance(activity);

        // The activity's own rationale text wins; R.string.rationale_ask is used only when it is
        // null.
        String rationale = activity.permissionRationale;
        if (rationale == null) {
            rationale = helper.getContext().getString(R.string.rationale_ask);
        }

        // The last two arguments are the labels for the confirm and cancel buttons.
        PermissionRationaleRequest request = new PermissionRationaleRequest(
                helper, permissions, requestCode, rationale, "去授权", "取消");

        pub.devrel.easypermissions.EasyPermissions.requestPermissions(request);
        // The permission dialog is closed only after the request has been handed off; it must be
        // non-null here.
        activity.permissionDialog.dismiss();
    }
}
