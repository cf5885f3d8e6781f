/*
 * Builds a full-window dialog that shows HTML text, either as a privacy policy or as a license,
 * depending on the int passed in. The constructor inflates the chosen layout, puts the logo beside
 * the title, renders the HTML in a scrollable TextView and attaches click listeners that keep a
 * reference to this object. The dialog only appears once show() is called, which sets the content
 * view and the window size.
 */
package com.quaderel.gzyytbx.utilitis;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class PolicyLicenseDialog {
    public final Dialog dialog;
    public final View contentView;
    /**
     * Kept so that show() can branch on the same value the constructor used.
     */
    public final int type;
    /**
     * Type 1 selects the policy layout with agree and reject buttons. Any other value selects the
     * license layout, which has only an agree button.
     */
    public PolicyLicenseDialog(int i, Context context, String text) {
        this.type = i;
        switch (i) {
            case 1:
                // Both branches use the same dialog style and the same title logo setup; they
                // differ in layout, text view id and button wiring.
                dialog = new Dialog(context, R.style.DialogTools);
                LayoutInflater inflater = LayoutInflater.from(context);
                contentView = inflater.inflate(R.layout.dialog_policy, null);

                TextView tvTitle = contentView.findViewById(R.id.tvTitle);
                // The logo is scaled to a square of App_size_dp28 pixels on each side. setBounds
                // is required because setCompoundDrawables draws a drawable at its own bounds, and
                // a drawable without bounds shows nothing.
                Drawable drawable = context.getResources().getDrawable(R.drawable.logo_bar);
                int ZoomIn = context.getResources().getDimensionPixelSize(R.dimen.App_size_dp28);
                if (drawable != null) {
                    drawable.setBounds(0, 0, ZoomIn, ZoomIn);
                }
                tvTitle.setCompoundDrawables(drawable, null, null, null);

                TextView policy = contentView.findViewById(R.id.tvPolicy);
                // A scrolling movement method lets a long text scroll inside the TextView itself
                // instead of overflowing the dialog.
                policy.setMovementMethod(ScrollingMovementMethod.getInstance());
                Spanned spanned = Html.fromHtml(text);
                policy.setText(spanned);

                // Each listener receives this object, so it can reach the dialog field when it
                // handles a click.
                contentView.findViewById(R.id.btAgree).setOnClickListener(new DismissClickListener(this));
                contentView.findViewById(R.id.btReject).setOnClickListener(new DialogConfirmClickListener(this));
                break;
            default:
                dialog = new Dialog(context, R.style.DialogTools);
                LayoutInflater inflater2 = LayoutInflater.from(context);
                contentView = inflater2.inflate(R.layout.dialog_license, null);

                TextView tvTitle2 = contentView.findViewById(R.id.tvTitle);
                Drawable drawable2 = context.getResources().getDrawable(R.drawable.logo_bar);
                int ZoomIn2 = context.getResources().getDimensionPixelSize(R.dimen.App_size_dp28);
                if (drawable2 != null) {
                    drawable2.setBounds(0, 0, ZoomIn2, ZoomIn2);
                }
                tvTitle2.setCompoundDrawables(drawable2, null, null, null);

                TextView license = contentView.findViewById(R.id.tvLicense);
                license.setMovementMethod(ScrollingMovementMethod.getInstance());
                Spanned spanned2 = Html.fromHtml(text);
                license.setText(spanned2);
                contentView.findViewById(R.id.btAgree).setOnClickListener(new DialogDismissClickListener(this));
                break;
        }
    }

    /**
     * The content view is attached to the window here rather than in the constructor, so calling
     * show() again sets it again. Nothing happens if the dialog has no window.
     */
    public final void show() {
        switch (type) {
            case 0:
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.getWindow().setContentView(contentView);
                    // Window size is 88% of MainApp.screenWidth by 88% of MainApp.screenHeight,
                    // truncated; for example, 1000 by 2000 gives 880 by 1760.
                    dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), (int) (MainApp.screenHeight * 0.88));
                    // Because the dialog is cancelable, Back or a touch outside can close it
                    // without either button being pressed.
                    dialog.setCancelable(true);
                    dialog.show();
                }
                break;
            default:
                if (dialog != null && dialog.getWindow() != null) {
                    dialog.getWindow().setContentView(contentView);
                    dialog.getWindow().setLayout((int) (MainApp.screenWidth * 0.88), (int) (MainApp.screenHeight * 0.88));
                    dialog.setCancelable(true);
                    dialog.show();
                }
                break;
        }
    }

}
