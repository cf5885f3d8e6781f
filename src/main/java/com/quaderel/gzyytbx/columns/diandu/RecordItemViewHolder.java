/*
 * Holds the card, text, icon and layout views of one record-list row, including its expandable
 * panel and its play, record, stop, replay and play-record icons.
 */
package com.quaderel.gzyytbx.columns.diandu;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class RecordItemViewHolder {
    public CardView cardView;
    public TextView titleText;
    public TextView statusText;
    public TextView durationText;
    public ImageView expandIcon;
    public ImageView checkIcon;
    public LinearLayout headerRow;
    public CardView itemCard;
    public LinearLayout expandPanel;
    public LinearLayout recordRow;
    public LinearLayout buttonRow;
    public LinearLayout bottomPanel;
    public ImageView playIcon;
    public ImageView recordIcon;
    public ImageView stopIcon;
    public ImageView replayIcon;
    public ImageView playRecordIcon;
}
