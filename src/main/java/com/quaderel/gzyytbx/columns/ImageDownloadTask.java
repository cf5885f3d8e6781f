/*
 * Runs BitmapUtils.fitButtonText on one of the payment screen's three pay buttons, picked by
 * index, so a posted runnable can resize a button's text later.
 */
package com.quaderel.gzyytbx.columns;

import com.quaderel.gzyytbx.utilitis.BitmapUtils;

public final class ImageDownloadTask implements Runnable {
    public final int index;
    public final goBuy buy;

    public ImageDownloadTask(goBuy buy, int index) {
        this.index = index;
        this.buy = buy;
    }

    @Override
    public final void run() {
        // Index 0 selects the WeChat button and 1 the Alipay button, and any other value, negative
        // ones included, falls through to the code pay button.
        switch (index) {
            case 0: {
                BitmapUtils.fitButtonText(buy.wxPayButton);
                return;
            }

            case 1: {
                BitmapUtils.fitButtonText(buy.aliPayButton);
                return;
            }

            default: {
                BitmapUtils.fitButtonText(buy.codePayButton);
            }
        }
    }
}
