package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;

/**
 * A yes/no question in the common dialog. The listener gets 1 for OK or 0 for Cancel, with the
 * code that names the question (e.g. 9 leaving the app, 10 clearing the cache).
 */
public final class ConfirmDialog implements View.OnClickListener {
    public final Dialog dialog;
    public final Button okButton;
    public final int code;
    public final SizeChangeListener listener;

    public ConfirmDialog(Context context, String message, String title, int code, SizeChangeListener listener) {
        this.code = code;
        this.listener = listener;
        this.dialog = new Dialog(context, R.style.DialogTools);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        ((TextView) view.findViewById(R.id.tvTitle)).setText(title);
        ((TextView) view.findViewById(R.id.tvMessage)).setText(message);
        // only OK and Cancel: the close button and its spacer are hidden
        view.findViewById(R.id.btClose).setVisibility(View.GONE);
        view.findViewById(R.id.spClose).setVisibility(View.GONE);
        okButton = view.findViewById(R.id.btOK);
        okButton.setOnClickListener(this);
        view.findViewById(R.id.btCancel).setOnClickListener(this);
        dialog.setContentView(view);
    }

    public void show() {
        dialog.show();
    }

    // The answer goes out once, while the dialog is still showing.
    @Override
    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
            listener.onSizeChanged(view == okButton ? 1 : 0, code);
        }
    }
}
