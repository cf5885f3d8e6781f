/*
 * Callback for a TextbookMain screen with two roles. onSelected takes a scoring result and shows
 * it. onResult counts finished loads and refreshes the sentence list once all are done. Both read
 * and write the owner's fields directly, so they must run on the thread that owns its views.
 */
package com.quaderel.gzyytbx.columns.textbook;

import app.model.DetailRecord;
import app.pay.AddWordClickListener;


import android.view.View;

import com.quaderel.gzyytbx.R;
import com.quaderel.gzyytbx.application.MainApp;
import com.quaderel.gzyytbx.utilitis.AbdcViewCallback;
import com.quaderel.gzyytbx.utilitis.InfoCallback;

import java.io.File;

public final class ScoreResultCallback
		implements AbdcViewCallback, InfoCallback {
	public final TextbookMain owner;

	public ScoreResultCallback(TextbookMain owner) {
		this.owner = owner;
	}

	/**
	 * Ignored while owner.stopped. Choice 0 stores the score on the current item and shows it with
	 * shields. Any other choice hides the shields.
	 */
	public void onSelected(int choice, String Score, int stars, String A, String B) {
		if (!owner.stopped) {
			if (choice == 0) {
				// With an out-of-range index the score is still displayed, but nothing is stored
				// on an item.
				if (owner.currentSectionIndex >= 0 && owner.currentSectionIndex < owner.sectionItems.size()) {
					DetailRecord item = (DetailRecord) owner.sectionItems.get(owner.currentSectionIndex);
					item.score = stars;
					item.scoreText = Score;
					item.scoreComment = A;
				}

				String str2 = "得分：".concat(Score) + " " + A;
				owner.scoreTextView.setText(str2);
				owner.scoreProgressBar.setVisibility(View.INVISIBLE);
				// Shield k is drawn with the _d image when stars is at least k, otherwise with _u.
				// For example, 3 stars fills the first three shields. Zero or fewer fills none,
				// and more than 5 fills all five.
				if (stars >= 1) {
					owner.shieldImage1.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					owner.shieldImage1.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (stars >= 2) {
					owner.shieldImage2.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					owner.shieldImage2.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (stars >= 3) {
					owner.shieldImage3.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					owner.shieldImage3.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (stars >= 4) {
					owner.shieldImage4.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					owner.shieldImage4.setImageResource(R.drawable.ic_shield_full_u);
				}
				if (stars >= 5) {
					owner.shieldImage5.setImageResource(R.drawable.ic_shield_full_d);
				} else {
					owner.shieldImage5.setImageResource(R.drawable.ic_shield_full_u);
				}

				owner.shieldLayout.setVisibility(View.VISIBLE);
			} else {
				owner.shieldLayout.setVisibility(View.INVISIBLE);
			}

			// showTextMode is set whichever choice arrived.
			owner.showTextMode = true;
			if (owner.sectionPlayedFlag) {
				owner.recordImage.setImageLevel(1);
				// The recording path is audioDir + userId + "_" + sectionId + ".wav", for example
				// "12_5.wav" for user 12 and section 5. The playback icon goes to level 1 only
				// when that file exists and is not empty.
				String audioPath = owner.audioDir + MainApp.settings.userId + "_" + owner.currentSectionId + ".wav";
				File f = new File(audioPath);
				if (f.exists() && f.isFile() && f.length() > 0) {
					owner.playRecordImage.setImageLevel(1);
				} else {
					owner.playRecordImage.setImageLevel(0);
				}
				// playIndex is reset to 0 only when sectionPlayedFlag is set.
				owner.playIndex = 0;
			}
		}
	}

	public void onProgress(Integer... params) {
	}

	public void onResult(String ignoredData) {
		// Each call adds one to loadedCount and moves the loading bar to the new count.
		int count = ++owner.loadedCount;
		owner.loadingProgressBar.setProgress(count);
		// Because the test is >= rather than ==, calls past totalCount refresh the list again and
		// post another AddWordClickListener with code 27 after 200 ms.
		if (owner.loadedCount >= owner.totalCount) {
			owner.sentenceAdapter.notifyDataSetChanged();
			owner.sentenceList.postDelayed(new AddWordClickListener(27, this), 200L);
		}
	}
}
