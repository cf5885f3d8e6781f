/*
 * A delayed step that WXPayEntryActivity posts on a Handler. Mode 0 (DEFAULT_STATE) asks the
 * server for the payment result. Any other mode closes every activity and opens the Advert screen.
 */
package com.quaderel.gzyytbx.wxapi;

import android.content.Intent;

import com.quaderel.gzyytbx.Advert;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

public final class DelayedAction implements Runnable {

   public final int mode;
   public final WXPayEntryActivity activity;

   public DelayedAction(WXPayEntryActivity activity, int mode) {
       this.mode = mode;
       this.activity = activity;
   }

   @Override
   public void run() {
       switch(mode) {
           case WXPayEntryActivity.DEFAULT_STATE: {
               // Ask the server for the payment result.
               HttpRequestTask HTTPRequestTask = new HttpRequestTask(activity);
               // The "9" sent here is the same value onDataLoaded expects at index 2 of the reply
               // before it reads the order state.
               HTTPRequestTask.queryWxPay(String.valueOf(9));
               break;
           }
           // Reached for every mode other than 0, and scheduleAdvertReturn always passes mode 1.
           default: {
               MainApp.instance.getClass();
               MainApp.finishAllActivities();
               Intent startAdvertIntent = new Intent(activity.getApplicationContext(), Advert.class);
               // hasadv is set to 0 on the Advert intent.
               startAdvertIntent.putExtra("hasadv", 0);
               activity.startActivity(startAdvertIntent);
           }
       }
   }
}
