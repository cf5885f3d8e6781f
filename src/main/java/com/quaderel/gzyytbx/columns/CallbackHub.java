/*
 * Shows a drawable full size in a centered square popup when the view it listens to is clicked.
 * The hub reaches the screen through its content adapter, whose owner is cast to the app market
 * screen. That screen supplies the click sound, the resources and the activity window the popup is
 * anchored to.
 */
package com.quaderel.gzyytbx.columns;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;

public final class CallbackHub implements View.OnClickListener {
    public final ContentAdapter owner;
    public final BitmapDrawable drawable;

    public CallbackHub(ContentAdapter owner, BitmapDrawable drawable) {
        this.owner = owner;
        this.drawable = drawable;
    }

    @Override
    public void onClick(View view) {
        // The adapter's owner must be an AppMarket, or this cast throws ClassCastException.
        AppMarket owner = (AppMarket) this.owner.owner;
        owner.mainActivity.playClickSound();
        PopupWindow window = new PopupWindow();
        // popup is a square of 70% of the shorter screen side
        int size = (int) (Math.min(MainApp.screenWidth, MainApp.screenHeight) * 0.7);
        window.setHeight(size);
        window.setWidth(size);
        window.setBackgroundDrawable(new ColorDrawable(owner.getResources().getColor(R.color.colorWhite)));
        window.setFocusable(true);
        // The inflated layout has no parent, so the popup's content view supplies its only
        // container.
        View content = View.inflate(owner.mainActivity, R.layout.popwindow_bigimg, null);
        ((ImageView) content.findViewById(R.id.ivBigimg)).setImageDrawable(this.drawable);
        window.setContentView(content);
        // Gravity 17 is center, so with zero offsets the popup sits in the middle of the decor
        // view.
        window.showAtLocation(owner.mainActivity.getWindow().getDecorView(), 17, 0, 0);
        // The dismiss listener is registered after the popup is shown and is built with the value
        // 1 and this hub.
        window.setOnDismissListener(new androidx.appcompat.view.menu.PopupDismissListener(1, this));
    }
}
