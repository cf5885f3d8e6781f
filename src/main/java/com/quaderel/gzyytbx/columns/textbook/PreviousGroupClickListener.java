/*
 * Replaces the visible sentence group with the group just before it in the unit's full text list.
 * It reads the first shown item's listIndex and walks backward, collecting items while their
 * sectionId matches. It then refreshes the title, both navigation buttons and the adapter.
 * Playback stops, and the current-sentence markers reset, so nothing stays highlighted from the
 * old group.
 */
package com.quaderel.gzyytbx.columns.textbook;

import app.model.DetailRecord;
import android.view.View;

/**
 * 切换到上一组句子：从当前组首句的位置向前收集同组的句子。
 */
public final class PreviousGroupClickListener implements View.OnClickListener {
	public final TextbookMain textbook;

	public PreviousGroupClickListener(TextbookMain textbook) {
		this.textbook = textbook;
	}

	@Override
	public void onClick(View v) {
		TextbookMain textbook = this.textbook;
		if (textbook.sectionItems != null && textbook.sectionItems.size() != 0) {
			// listIndex is the position in unitInfo.m_textlist. At 0 the first group is shown and
			// there is nothing earlier.
			int index = ((DetailRecord) textbook.sectionItems.get(0)).listIndex;
			if (index > 0) {
				textbook.stopPlayback();
				textbook.mainActivity.playClickSound();

				// trimToSize releases the old backing array before the list is refilled.
				textbook.sectionItems.clear();
				textbook.sectionItems.trimToSize();

				String name = "";
				int groupId = -1;
				// The first item met fixes the group. Inserting at 0 keeps the original order
				// while walking backward. Example: the current group starts at 5, items 3–4 are
				// section B and item 2 is section A. Items 4 and 3 are added, the loop breaks at
				// 2, and index ends at 3.
				for (int i = index - 1; i >= 0; i--) {
					DetailRecord item = textbook.unitInfo.m_textlist.get(i);
					item.showDetail = textbook.showTextDetail;
					item.textMode = textbook.showTextModeSetting;
					if (groupId == -1) {
						groupId = item.sectionId;
						name = item.sectionTitle;
					}
					if (item.sectionId != groupId)
						break;
					textbook.sectionItems.add(0, item);
					index--;
				}

				textbook.sectionTitleView.setText(name);
				// index is now the new group's first position. At 0 nothing earlier exists, so the
				// back button hides.
				if (index <= 0)
					textbook.prevSectionButton.setVisibility(View.INVISIBLE);
				else
					textbook.prevSectionButton.setVisibility(View.VISIBLE);

				textbook.nextSectionButton.setVisibility(View.VISIBLE);
				// -1 means no sentence is current, so the next play starts fresh.
				textbook.currentSectionIndex = -1;
				textbook.currentSectionId = -1;
				textbook.playingView = null;
				textbook.sentenceAdapter.notifyDataSetChanged();
			}
		}
	}
}
