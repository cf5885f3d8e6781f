package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

/**
 * Explains why a picture is needed and lets the user pick its source before any permission is
 * asked: the camera reports 1, the album 0, each with the code; Cancel reports nothing.
 */
public final class PermissionRequestDialog implements View.OnClickListener {
    public final Dialog dialog;
    public final Button cameraButton, albumButton;
    public final int code;
    public final SizeChangeListener listener;

    public PermissionRequestDialog(Context context, String message, String title, int code, SizeChangeListener listener) {
        this.code = code;
        this.listener = listener;
        this.dialog = new Dialog(context, R.style.DialogTools);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        cameraButton = view.findViewById(R.id.btOK);
        albumButton = view.findViewById(R.id.btClose);
        cameraButton.setText("拍照");
        albumButton.setText("相册");
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        view.findViewById(R.id.btCancel).setOnClickListener(this);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            if (view == cameraButton) {
                listener.onSizeChanged(1, code);
            } else if (view == albumButton) {
                listener.onSizeChanged(0, code);
            }
        }
    }
}
