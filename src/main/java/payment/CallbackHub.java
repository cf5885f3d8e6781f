package payment;

import android.view.View;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.qcode.Qcodepay;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

/**
 * The two "paid" buttons of Qcodepay. Before the payment is confirmed a tap asks the server
 * whether the trade of that code was paid (9 for WeChat, 12 for Alipay); once confirmed it goes
 * back to the app; after a failed answer it leaves the screen.
 */
public final class CallbackHub implements View.OnClickListener {
    public final Qcodepay pay;

    public CallbackHub(Qcodepay pay) {
        this.pay = pay;
    }

    @Override
    public void onClick(View v) {
        pay.playClickSound();
        if (pay.paymentConfirmed) {
            pay.postDelayedCheck(0);
        } else if (((android.widget.Button) v).getText().toString().startsWith("支付出现问题")) {
            pay.finish();
        } else if (v == pay.wxCompleteButton) {
            MainApp.settings.tradeNo = pay.wxTradeNo;
            new HttpRequestTask(pay).queryWxPay(String.valueOf(9));
        } else {
            MainApp.settings.tradeNo = pay.aliTradeNo;
            new HttpRequestTask(pay).queryAliPay(String.valueOf(12));
        }
    }
}
