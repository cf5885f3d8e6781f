/*
 * Clickable text span that closes the Alifind screen when tapped and draws its text blue and
 * underlined.
 */
package alipay.auth;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quaderel.gzyytbx.aliapi.Alifind;

public final class AlipayFinishSpan extends ClickableSpan {
    public final Alifind alifind;
    public AlipayFinishSpan(Alifind find){
        super();
        alifind = find;
    }

    @Override
    public void onClick(View widget) {
        alifind.finish();
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        // The default link styling is applied first, so the blue colour and underline set next
        // replace it.
        super.updateDrawState(textPaint);
        textPaint.setColor(Color.BLUE);
        textPaint.setUnderlineText(true);
    }
}
