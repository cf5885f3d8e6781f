/*
 * Runnable that reads view sizes from a gameCross and writes derived layout values back onto it,
 * choosing its work by mode. Mode 0 stores the dragLayout size, mode 1 derives cell size, column
 * count, dragState and hintCount from gridLayout, and any other mode sizes crossItemLayout from
 * what mode 1 stored, so mode 1 has to run first.
 */
package app.countdown;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.quaderel.gzyytbx.columns.games.gameCross;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

public final class CrossLayoutTask implements Runnable {
    public final int mode;
    public final gameCross cross;

    public CrossLayoutTask(gameCross cross, int mode) {
        this.mode = mode;
        this.cross = cross;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.cross.roundIndex = this.cross.dragLayout.getHeight();
                this.cross.selectedIndex = this.cross.dragLayout.getWidth();
                break;
            case 1:
                int width = cross.gridLayout.getWidth();
                int height1 = cross.gridLayout.getHeight();
                // Usable height leaves out the activity's header and a fixed 88dp band.
                int availableHeight = height1 - cross.mainActivity.headerHeight - BitmapUtils.dpToPx(cross.mainActivity, 88.0F);
                // Cells must fit 12 across and 14 down, less 4dp spacing and one more pixel; e.g.
                // width 1080, height 1920, header 200, 88dp as 264px and 4dp as 12px: min(90, 104)
                // - 12 - 1 = 77.
                int cellSize = Math.min(
                        (int) Math.floor(width * 1.0 / 12.0),
                        (int) Math.floor(availableHeight * 1.0 / 14.0)) - BitmapUtils.dpToPx(cross.mainActivity, 4.0F);
                cellSize -= 1;
                cross.cellSize = cellSize;
                // When wider than tall, as many columns as cell plus 4dp spacing allow, with the
                // usable height as hintCount; otherwise 12 columns and the full width.
                if (width > height1) {
                    cross.dragState = 1;
                    cross.columnCount = (int) Math.floor(1.0D * width / (cross.cellSize + BitmapUtils.dpToPx(cross.mainActivity, 4.0F)));
                    cross.hintCount = availableHeight;
                } else {
                    cross.dragState = 0;
                    cross.columnCount = 12;
                    cross.hintCount = width;
                }
                break;
            default:
                if (cross.dragState == 0) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cross.crossItemLayout.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    cross.crossItemLayout.setLayoutParams(layoutParams);
                } else {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cross.crossItemLayout.getLayoutParams();
                    layoutParams.width = cross.hintCount;
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    cross.crossItemLayout.setLayoutParams(layoutParams);
                }
                break;
        }
    }
}
