package com.quaderel.gzyytbx.wxapi;

import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;

public final class LoginClickListener implements View.OnClickListener {

   public final WXEntryActivity activity;

   public LoginClickListener(WXEntryActivity activity) {
       this.activity = activity;
   }

   @Override
   public void onClick(View v) {
       // The button is disabled before the readiness check and enabled again when WeChat is not
       // ready, so the learner can try once more.
       activity.loginButton.setEnabled(false);

       boolean result = BitmapUtils.isWeChatReady(WXEntryActivity.wxApi);

       if(result) {
           final SendAuth.Req wechatAuthRequest = new SendAuth.Req();
           wechatAuthRequest.scope = "snsapi_userinfo";
           // WeChat returns the state value unchanged in the auth response, so it can be matched
           // there.
           wechatAuthRequest.state = MainApp.settings.authState;
           WXEntryActivity.wxApi.sendReq(wechatAuthRequest);
       } else {
           activity.loginButton.setEnabled(true);
       }
   }
}
