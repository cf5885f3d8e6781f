/*
 * Clickable span for the login dialog's agreement links. Type 1 fetches the license HTML file with
 * code 102, and type 2 fetches the policy file with code 101. Each fetch is handled by a
 * LoginResponseCallback whose result type, 0 or 1, tells it which content type to expect and which
 * dialog to open. Any other type does nothing on click.
 */
package app.login.dialog;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.columns.textbook.MultiModeHolder;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class AgreementLinkSpan extends ClickableSpan {
    public final int linkType;
    public final MultiModeHolder textbookPage;

    public AgreementLinkSpan(MultiModeHolder holder, int type){
        super();
        textbookPage = holder;
        linkType = type;
    }

    @Override
    public void onClick(View widget) {
        if (linkType==1) {
            HttpRequestTask task = new HttpRequestTask(new LoginResponseCallback(AgreementLinkSpan.this,0));
            task.fetchHtmlFile(String.valueOf(102), ((Context) textbookPage.extra).getString(R.string.license_file));
        } else if (linkType==2) {
            HttpRequestTask task = new HttpRequestTask(new LoginResponseCallback(AgreementLinkSpan.this,1));
            task.fetchHtmlFile(String.valueOf(101), ((Context) textbookPage.extra).getString(R.string.policy_file));
        }
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        super.updateDrawState(textPaint);
        // The holder's extra field must hold a Context, because the link colour comes from its
        // resources.
        textPaint.setColor(((Context) textbookPage.extra).getResources().getColor(R.color.colorLink));
        textPaint.setUnderlineText(true);
    }

}
