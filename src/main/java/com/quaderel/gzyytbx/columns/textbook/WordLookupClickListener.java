/*
 * Requests a word's data from the server when a word view is clicked. The word id comes from the
 * view's Integer tag. It is sent with a fixed function id in a parameter map that the task signs.
 * The request then runs on HttpRequestTask's shared cached executor in mode 1.
 */
package com.quaderel.gzyytbx.columns.textbook;

import android.view.View;

import com.quaderel.gzyytbx.utilitis.HttpRequestTask;

import java.util.HashMap;

public final class WordLookupClickListener implements View.OnClickListener {
	public final TextbookMain textbook;

	public WordLookupClickListener(TextbookMain textbook) {
		this.textbook = textbook;
	}

	@Override
	public void onClick(View v) {
		// The tag must be a non-null Integer; anything else throws on unboxing.
		int id = (Integer) v.getTag();
		HttpRequestTask task = new HttpRequestTask(textbook.mainActivity);
		String funcid = String.valueOf(119);
		String wordid = String.valueOf(id);
		HashMap<String, String> params = new HashMap<>();
		params.put("funcid", funcid);
		params.put("wordid", wordid);
		// Signing happens once all parameters are in the map, so it runs after both puts.
		task.signRequest(params);
		task.mode = 1;
		task.url = "https://api.example/v3/bookdata/textword";
		task.executeOnExecutor(HttpRequestTask.cachedExecutor);
	}

}
