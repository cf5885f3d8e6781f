/*
 * Toggles the pronunciation-practice panel, using the Boolean tag on the clicked view as the
 * open/closed state. Opening sets the tag on pronunButton, shows the panel, and turns off
 * continuous reading and detail display for every sentence. It also shows the score for the
 * current sentence if the index is in range. Closing is refused with a toast while playIndex is
 * above 0. Otherwise it reloads settings and hides the panel.
 */
package com.quaderel.gzyytbx.columns.textbook;

import app.model.DetailRecord;
import android.view.View;
import android.widget.Toast;

import com.quaderel.gzyytbx.R;

public final class RecordToggleListener implements View.OnClickListener {
	public final TextbookMain textbook;

	public RecordToggleListener(TextbookMain textbook) {
		this.textbook = textbook;
	}

	@Override
	public void onClick(View v) {
		// Unboxing needs a non-null Boolean tag; any other tag throws.
		boolean shown = (Boolean) v.getTag();
		TextbookMain t = this.textbook;
		if (!shown) {
			t.pronunButton.setTag(true);
			t.pronunLayout.setVisibility(View.VISIBLE);
			t.pronunButton.setCompoundDrawablesWithIntrinsicBounds(null,t.getResources().getDrawable(R.drawable.ic_bottom_record_recover), null, null);
			t.pronunButton.setText("关闭");
			t.readTextContinue = false;
			t.showTextDetail = false;
			for (DetailRecord sectionTextItem : t.sectionItems)
				sectionTextItem.showDetail = false;
			if (t.currentSectionIndex >= 0 && t.currentSectionIndex < t.sectionItems.size())
				TextbookMain.showScore(t, t.sectionItems.get(t.currentSectionIndex));
			t.sentenceAdapter.notifyDataSetChanged();
		}else{
			// A positive playIndex blocks leaving the panel, and the tag stays true so the next
			// click tries again.
			if(t.playIndex>0)
				Toast.makeText(t.mainActivity, "请完成本次语音测评后再退出跟读。", Toast.LENGTH_SHORT).show();
			else{
				t.pronunButton.setTag(false);
				t.loadSettings();
				t.pronunLayout.setVisibility(View.GONE);
				t.pronunButton.setCompoundDrawablesWithIntrinsicBounds(null,t.getResources().getDrawable(R.drawable.ic_bottom_record), null, null);
				t.pronunButton.setText("跟读");
			}
		}
	}

}
