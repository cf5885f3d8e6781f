package payment;

import com.quaderel.gzyytbx.qcode.Qcodepay;
import com.quaderel.gzyytbx.utilitis.ActionListener;
import com.quaderel.gzyytbx.utilitis.SizeChangeListener;

/**
 * Answers to the dialogs of Qcodepay. Index 0 (WeChat) and 1 (Alipay): the advert offered after a
 * confirmed payment; whichever button, or Back, the app then returns. Index 2: the exit question while the
 * payment is unconfirmed; OK leaves the screen.
 */
public final class NoteBackClickListener implements ActionListener, SizeChangeListener {
    public final Qcodepay pay;
    public final int index;

    public NoteBackClickListener(Qcodepay pay, int index) {
        this.pay = pay;
        this.index = index;
    }

    @Override
    public void onAction(int input) {
        pay.postDelayedCheck(1000);
    }

    @Override
    public void onCancel() {
        pay.postDelayedCheck(1000);
    }

    // the leave-payment question (ConfirmDialog): 1 is OK
    @Override
    public void onSizeChanged(int result, int code) {
        if (result == 1) {
            pay.finish();
        }
    }
}
