/*
 * Runs a song search from the host screen's input box. Trimmed text that is not empty resets the
 * host's unit data to an empty video list and sends a signed request with funcid 107 on
 * HttpRequestTask's cached executor. The click then hides the soft keyboard, shows the clear
 * button and divider, and calls MainApp.instance.showAdIfDue.
 */
package com.quaderel.gzyytbx.columns.video;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.userdata.BookInfo;
import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.ArrayList;
import java.util.HashMap;
import app.text.StringHelper;

public final class FindSongClickListener implements View.OnClickListener {

	public final findVideo host;

	public FindSongClickListener(findVideo _host){
		host =_host;
	}
	@Override
	public void onClick(View arg0) {
		host.findSongString=host.inputEdit.getText().toString().trim();
		// Blank or whitespace-only input returns here before the unit data is cleared or any
		// request is made.
		if(host.findSongString.length()<=0)return;
		BookInfo.UnitInfo unitInfo=host.unitInfo;
		unitInfo.clearData();
		unitInfo.m_videolist=new ArrayList<>();
		HttpRequestTask httpRequestTask = new HttpRequestTask(host.mainActivity);
		//参数组合
		HashMap<String, String> argsMap = StringHelper.twoPairMap("funcid", String.valueOf(107), "querystring", host.findSongString);
		StringHelper.putIntAndString(MainApp.session.bookId, argsMap, "bookid", "videoonly", "0");
		argsMap.put("mediatype", "-1");
		httpRequestTask.signRequest(argsMap);
		httpRequestTask.mode=1;
		httpRequestTask.url="https://api.example/v3/Lesson/findsong";
		httpRequestTask.executeOnExecutor(HttpRequestTask.cachedExecutor, new String[0]);
		// The keyboard is hidden only on API 23 and above and only when some view holds focus,
		// since the window token comes from that view.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			InputMethodManager imm = (InputMethodManager) host.mainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && host.mainActivity.getCurrentFocus()!=null)
		        imm.hideSoftInputFromWindow(host.mainActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	    host.clearButton.setVisibility(View.VISIBLE);
	    host.splitView.setVisibility(View.VISIBLE);
		MainApp.instance.showAdIfDue(host.mainActivity, 3);
	}
}
