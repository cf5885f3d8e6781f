/*
 * Clickable link span inside a PolicyDialog's text. It is drawn underlined in colorLink. On click
 * it starts an HttpRequestTask that fetches an HTML file named by a string resource. The action
 * flag picks the request: 1 sends code 102 with license_file and handler index 0, and 2 sends 101
 * with policy_file and index 1. Any other flag does nothing. Both methods cast owner.context to
 * SplashActivity, so the dialog must belong to that activity.
 */
package com.quaderel.gzyytbx.utilitis;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.SplashActivity;

public final class AgreementSpan extends ClickableSpan {
    public final int action;
    public final PolicyDialog owner;

    public AgreementSpan(PolicyDialog policyDialog, int actionFlag) {
        super();
        owner = policyDialog;
        this.action = actionFlag;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 1: {
                HttpRequestTask loadCode = new HttpRequestTask(new JsonResponseHandler(this, 0));
                loadCode.fetchHtmlFile(String.valueOf(102), ((SplashActivity) owner.context).getString(R.string.license_file));
            }
            break;
            case 2: {
                HttpRequestTask loadCode = new HttpRequestTask(new JsonResponseHandler(this, 1));
                loadCode.fetchHtmlFile(String.valueOf(101), ((SplashActivity) owner.context).getString(R.string.policy_file));
            }
            break;
        }
    }

    @Override
    public final void updateDrawState(TextPaint tp) {
        super.updateDrawState(tp);
        tp.setColor(((SplashActivity) owner.context).getResources().getColor(R.color.colorLink)); //设置链接颜色
        tp.setUnderlineText(true);//设置是否显示下划线
    }
}
