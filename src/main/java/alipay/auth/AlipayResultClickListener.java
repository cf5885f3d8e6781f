/*
 * Tap handler for the result screen's back button. It schedules a return after 1000 ms only when
 * over 3000 ms have passed since the last poll and the button shows the payment-failed text.
 */
package alipay.auth;

import android.view.View;

import com.quaderel.gzyytbx.aliapi.Alipayresult;

public final class AlipayResultClickListener implements View.OnClickListener {
    public final Alipayresult alipayResult;

    public AlipayResultClickListener (Alipayresult result) { alipayResult = result; }

    @Override public void onClick(View view) {
        long myTime = System.currentTimeMillis();
        // For example, with lastPollTime 10000 and a tap at 12500 the gap is 2500, so the tap is
        // ignored.
        if (myTime - alipayResult.lastPollTime > 3000
                && alipayResult.backButton.getText().toString().equals("支付失败，正在返回。如未能返回请点击。")) {
            alipayResult.scheduleReturn(1000);
        }
    }
}
