/*
 * Handles taps on the productInfo screen by view id. It toggles a policy section, opens the
 * licence and policy documents fetched through HttpRequestTask, goes to book selection, and shares
 * a download link to WeChat as a web page message. The keyboard is hidden before any of these.
 */
package app.settings;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.columns.settings.productInfo;
import com.quaderel.gzyytbx.utilitis.BitmapUtils;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class ShareClickListener implements View.OnClickListener {
    public final productInfo fragment;

    public ShareClickListener(productInfo context)
    {
        fragment=context;
    }

    @Override
    public void onClick(View view) {
        productInfo pdRec = this.fragment;
        pdRec.mainActivity.hideKeyboard();
        int id = view.getId();
        if(id == R.id.llPolicy)
        {
            // Both checks read policyLink1, so only that link's visibility decides which branch
            // runs.
            if(pdRec.policyLink1.getVisibility()==View.VISIBLE && pdRec.policyLink1.getVisibility()==View.VISIBLE)
            {
                pdRec.policyLink1.setVisibility(View.GONE);
                pdRec.policyLink2.setVisibility(View.GONE);
                pdRec.policyArrow.setImageResource(R.drawable.ic_arrow_down);
            }
            else
            {
                pdRec.policyArrow.setImageResource(R.drawable.ic_arrow_up);
                pdRec.policyLink1.setVisibility(View.VISIBLE);
                // Expanding shows only policyLink1; policyLink2 is set to GONE in both branches.
                pdRec.policyLink2.setVisibility(View.GONE);
            }
        }
        else if(id == R.id.llLicense)
        {
            HttpRequestTask submit = new HttpRequestTask(pdRec.mainActivity);
            // Ids 102 here and 101 for the policy row are paired with the named string resources
            // when fetching the documents.
            submit.fetchHtmlFile(String.valueOf(102), this.fragment.getString(R.string.license_file));
        }
        else if(id == R.id.llProduct)
        {
            // Book selection opens only when bookId is nonzero; with bookId 0 the tap is ignored.
            if(MainApp.session.bookId==0)
                return;
            pdRec.mainActivity.navController.navigate(R.id.id_selectBook);
        }
        else if(id == R.id.llRecommend)
        {
            // The SDK object is created and registered with MainApp.userToken as its app id on
            // every share.
            IWXAPI api= WXAPIFactory.createWXAPI(pdRec.mainActivity, MainApp.userToken, true);
            api.registerApp(MainApp.userToken);
            WXWebpageObject object=new WXWebpageObject();
            object.webpageUrl="https://mp.weixin.qq.com/s/kiEF5WEOQh7fOs9ZYnh1UQ";
            WXMediaMessage msg=new WXMediaMessage(object);
            msg.title=this.fragment.getString(R.string.app_name) + "App下载链接";
            msg.description=msg.title;
            Bitmap bmp= BitmapFactory.decodeResource(this.fragment.getResources(), R.drawable.ic_launcher_playstore);
            // The launcher icon is scaled to 96×96 and sent as PNG bytes in thumbData.
            Bitmap thumbBmp=Bitmap.createScaledBitmap(bmp, 96, 96, true);
            msg.thumbData= BitmapUtils.bitmapToPngBytes(thumbBmp);
            // Every share overwrites authState with a new random value before the request is sent.
            MainApp.settings.authState="Share"+BitmapUtils.randomString(8);
            SendMessageToWX.Req req=new SendMessageToWX.Req();
            // Appending the current time in milliseconds gives each request its own transaction
            // string.
            req.transaction="webpage"+System.currentTimeMillis();
            // WXSceneSession sends the message to a chat rather than to the timeline.
            req.scene= SendMessageToWX.Req.WXSceneSession;
            req.message=msg;
            api.sendReq(req);
        }
        else if(id == R.id.tvPolicy_1)
        {
            HttpRequestTask submit = new HttpRequestTask(pdRec.mainActivity);
            submit.fetchHtmlFile(String.valueOf(101), this.fragment.getString(R.string.policy_file));
        }
    }
}
