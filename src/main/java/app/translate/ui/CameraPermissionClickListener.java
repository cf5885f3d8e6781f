/*
 * On click, plays the activity's click sound and opens a PermissionRequestDialog that explains
 * camera use for image translation, passing 11 and a TranslatePermissionCallback bound to the same
 * fragment.
 */
package app.translate.ui;

import android.view.View;

import com.quaderel.gzyytbx.columns.translate.TranslateFragment;
import com.quaderel.gzyytbx.utilitis.PermissionRequestDialog;

public final class CameraPermissionClickListener implements View.OnClickListener {
    public final TranslateFragment fragment;

    public CameraPermissionClickListener(TranslateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.mainActivity.playClickSound();
        new PermissionRequestDialog(fragment.mainActivity, "图片翻译功能需要使用您的摄像头拍摄图片。", "请上传图片", 11, new TranslatePermissionCallback(fragment)).show();
    }
}
