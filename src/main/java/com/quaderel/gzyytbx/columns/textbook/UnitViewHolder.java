/*
 * Holds references to the image, text and layout child views of one list or grid cell, so an
 * adapter can find them once and reuse them. It has no methods and no constructor logic, and every
 * field is public and mutable.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class UnitViewHolder {
    /**
     * No field has an initializer, so each stays null until assigned. A cell whose layout lacks a
     * given view leaves that field null.
     */
    public ImageView progressImage;
    public LinearLayout imageContainer;
    public TextView progressLabel;
    public TextView titleText;
    public LinearLayout headerRow;
    public TextView indexText;
    public LinearLayout indexRow;

    public LinearLayout contentRow;
    public TextView nameText;
    public TextView durationText;
    public TextView elapsedText;
    public LinearLayout lineOneRow;
    public TextView levelText;
    public TextView progressText;
    public LinearLayout lineTwoRow;
    public TextView authorText;
    public TextView categoryText;
    public LinearLayout lineThreeRow;

    public LinearLayout bottomRow;
    public TextView bottomLeftText;
    public TextView scoreValueText;
    public LinearLayout scoreRow;
    public TextView bottomRightText;
    public TextView scoreText;
    public ImageView rankedIcon;
    public LinearLayout borderLayout;
    public ImageView iconImage;
    public ImageView statusIcon;

    public TextView descText;
    public LinearLayout actionRow;
    public LinearLayout lockRow;
    public LinearLayout statusRow;
    public ImageView coverImage;
    public TextView subtitleText;
    public ImageView badgeIcon;
    public LinearLayout iconRow;
    public TextView emptyText;
    public ImageView thumbImage;
    public LinearLayout badgeRow;
    public TextView countText;
    public TextView rankText;
    public TextView phoneticText3;
    public ImageView checkIcon;
    public LinearLayout footerRow;
}
