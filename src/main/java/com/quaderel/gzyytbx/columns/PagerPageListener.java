package com.quaderel.gzyytbx.columns;

import com.quaderel.gzyytbx.columns.huiben.hbMain;
import com.quaderel.gzyytbx.utilitis.PagerIndicator;

import androidx.viewpager.widget.ViewPager;

import app.model.GroupRecord;
import app.reading.ui.SoundListAdapter;
import app.translate.ui.ImageViewerDialog;

/**
 * Dispatches pager callbacks by kind: 0 and 1 drive a PagerIndicator, 2 drives a hbMain page set,
 * and any other kind updates an ImageViewerDialog counter. target must match the kind, or the
 * casts throw ClassCastException.
 */
public final class PagerPageListener implements ViewPager.OnPageChangeListener {
    public final int kind;
    public final Object target;

    public PagerPageListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    private final void scrollOffset(int position, float offset) {
    }

    private final void selectPage(int position) {
    }

    private final void resetIndicator(int position) {
    }

    private final void updateOffset(int position, float offset) {
    }

    private final void setSelectedPage(int position) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Zeroing the offset makes the indicator draw exactly on the selected page instead of
        // between two pages.
        switch (this.kind) {
            case 0: {
                PagerIndicator indicator = (PagerIndicator) this.target;
                indicator.selectedPosition = position;
                indicator.positionOffset = 0.0F;
                indicator.invalidate();

                return;
            }
            case 1: {
                PagerIndicator indicator = ((HomeFragment) this.target).bannerIndicator;
                indicator.selectedPosition = position;
                indicator.positionOffset = 0.0F;
                indicator.invalidate();

                return;
            }
            case 2: {
                hbMain main = (hbMain) this.target;
                int current = main.currentPage;
                // A negative currentPage means no page has been shown yet, so there is nothing to
                // pause.
                if (current >= 0) {
                    // The outgoing page is paused and its players released before the new page is
                    // marked, so two pages never play at once.
                    GroupRecord listener = (GroupRecord) main.pages.get(current);

                    if (listener != null) {
                        listener.stopped = true;
                        SoundListAdapter player = listener.adapter;
                        if (player != null) {
                            player.releasePlayers();
                        }
                    }
                }
                GroupRecord listener2 = (GroupRecord) main.pages.get(position);

                if (listener2 != null) {
                    // currentPage only moves when the new page has a record; otherwise it stays on
                    // the old index.
                    main.currentPage = position;
                    listener2.stopped = false;
                    main.titleView.setText(listener2.name + "/" + main.pageViews.size());
                }

                return;
            }
            default: {
                ImageViewerDialog dialog = (ImageViewerDialog) this.target;
                // position is zero-based, so the first of 5 images reads "1/5".
                dialog.countView.setText(position + 1 + "/" + dialog.images.size());

                return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (this.kind) {
            case 0:
                return;
            case 1:
                return;
            case 2: {
                // State 0 is the idle state. The word plays only once scrolling has settled, not
                // during a drag.
                if (state == 0) {
                    hbMain main = (hbMain) this.target;
                    GroupRecord record = (GroupRecord) main.pages.get(main.currentPage);

                    if (record != null) {
                        SoundListAdapter player = record.adapter;

                        if (player != null) {
                            player.playWord();
                        }
                    }
                }
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final void onPageScrolled(int position, float offset, int offsetPixels) {
        // While dragging, offset runs from 0 to 1 toward the next page, which lets the indicator
        // slide between positions. Kind 2 and other kinds ignore scrolling.
        switch (this.kind) {
            case 0: {
                PagerIndicator indicator = (PagerIndicator) this.target;
                indicator.selectedPosition = position;
                indicator.positionOffset = offset;
                indicator.invalidate();

                return;
            }
            case 1: {
                PagerIndicator indicator = ((HomeFragment) this.target).bannerIndicator;
                indicator.selectedPosition = position;
                indicator.positionOffset = offset;
                indicator.invalidate();

                return;
            }
            default: {
                return;
            }
        }
    }
}
