/*
 * Builds and shows a custom dialog from the dialog_infor layout, shaped by an integer type, and
 * reports which button closed it to a SizeChangeListener. The constructor inflates the view,
 * routes all three buttons to this object's onClick, and fills in the title and HTML content.
 * show() must then be called to attach the view to the window, size it and display it. onClick
 * turns the pressed button into an index, hands it with the type to the callback, and dismisses
 * the dialog.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

import layout.LayoutListener;

/**
 * InfoDialog
 * <p>
 * 信息对话框
 */
public final class InfoDialog implements View.OnClickListener {
    public final Dialog dialog;
    public final EditText inputView;
    public final Button okButton;
    public final TextView detailView;
    public final View contentView;
    public final SizeChangeListener callback;
    /**
     * Set once in the constructor: show() checks for 12 to choose a wider window, and onClick
     * passes it back so a single listener can tell dialogs apart.
     */
    public final int dialogType;

    public InfoDialog(Context context, String infoContent, String infoTitle, int infoType, SizeChangeListener infoAction) {
        callback = infoAction;
        dialogType = infoType;
        dialog = new Dialog(context, R.style.DialogTools);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_infor, null); //设置自定义对话框界面
        detailView = contentView.findViewById(R.id.tvDetail);
        TextView titleView = contentView.findViewById(R.id.tvTitle);
        inputView = contentView.findViewById(R.id.edText);
        okButton = contentView.findViewById(R.id.btOK);
        Button cancelButton = contentView.findViewById(R.id.btCancel);
        Button closeButton = contentView.findViewById(R.id.btClose);
        okButton.setOnClickListener(this); //注册监听
        cancelButton.setOnClickListener(this); //注册监听
        closeButton.setOnClickListener(this);
        closeButton.setText("关闭");//默认
        detailView.setText(Html.fromHtml(infoContent));//内容
        titleView.setText(infoTitle);//标题
        // Type 3 is a text-entry dialog whose field replaces the HTML detail; every other type
        // hides the field and still falls into the final branch below for confirm and cancel
        // labels.
        if (infoType == 3) {
            detailView.setVisibility(View.GONE);
            inputView.setHint("请填写文本");
        } else {
            inputView.setVisibility(View.GONE);
        }
        // Type 11 shows a 300x400 icon above the title and relabels the buttons for camera and
        // album. Type 12 hides the close button, leaves OK invisible but still taking space, makes
        // links in the detail clickable and registers a LayoutListener with code 4 on this dialog.
        if (infoType == 11) {
            Drawable iconDrawable = context.getResources().getDrawable(R.drawable.ic_text);
            iconDrawable.setBounds(0, 0, 300, 400);
            titleView.setCompoundDrawables(null, iconDrawable, null, null);
            detailView.setVisibility(View.GONE);
            okButton.setText("拍照");
            cancelButton.setText("相册");
        } else if (infoType == 12) {
            closeButton.setVisibility(View.GONE);
            okButton.setVisibility(View.INVISIBLE);
            cancelButton.setText("返回");
            detailView.setMovementMethod(LinkMovementMethod.getInstance());
            detailView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(4, this));
        } else {
            okButton.setText("确认");
            cancelButton.setText("取消");
        }
    }

    @Override
    public void onClick(View v) {
        // Index 1 means OK and 0 Cancel; 2 is left for any other id, which among the registered
        // buttons is only the close button.
        int selectedIndex = 2;
        switch (v.getId()) {
            case R.id.btOK:
                selectedIndex = 1;
                break;
            case R.id.btCancel:
                selectedIndex = 0;
                break;
            default:
                break;
        }
        if (callback != null) {
            final String inputText = inputView.getText().toString();//输入文本
            callback.onSizeChanged(selectedIndex, dialogType);
        }
        // Every click, whichever button, closes the dialog, and the callback has already run by
        // then.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final void show() {
        // With no window nothing happens; the content view is attached here rather than in the
        // constructor, so nothing is displayed until show() runs.
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setContentView(contentView);
            if (dialogType == 12) {
                // -2 is WRAP_CONTENT for the height; type 12 takes 95% of MainApp.screenWidth as
                // its width.
                dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.95), -2);
            } else {
                // Otherwise the width is half of screenHeight when screenWidth is larger, else 88%
                // of screenWidth.
                @SuppressWarnings("SuspiciousNameCombination") final int vertical = MainApp.screenWidth > MainApp.screenHeight ?
                        (int) (MainApp.screenHeight * 0.5) : (int) (MainApp.screenWidth * 0.88);
                // A 1080x1920 portrait screen gives (int) 950.4 = 950 pixels; a 1920x1080
                // landscape screen gives 1080 * 0.5 = 540.
                dialog.getWindow().setLayout(vertical, -2);
            }
            dialog.setCancelable(true); //false则不能取消
            dialog.show();
        }
    }
}
