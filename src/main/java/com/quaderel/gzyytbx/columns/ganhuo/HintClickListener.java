/*
 * Handles clicks on the hint label of the owning ExerciseDialog. The hint is picked by exercise
 * type: type 4 uses hint, types 1 to 3 use question, and any other type shows nothing. After that
 * the owner's hintListener is cancelled and started again.
 */
package com.quaderel.gzyytbx.columns.ganhuo;

import android.text.TextUtils;
import android.view.View;

public final class HintClickListener implements View.OnClickListener {
	public final ExerciseDialog owner;
	
	public HintClickListener(ExerciseDialog view) {
		owner = view;
	}
	
	@Override
	public void onClick(final View v) {
		// 当满足条件时才提示。
		if (owner.tipsText.getText().equals("点击提示")) {
			// 更新提示文本内容
			String stringResult
					= owner.exercise.type == 4 ?
					owner.exercise.hint
					: (owner.exercise.type == 1 || owner.exercise.type == 2 ? owner.exercise.question
					: (owner.exercise.type == 3 ? owner.exercise.question : null));
			// For types 1 and 2, question "question^answer" yields "answer". With no "^", or "^"
			// first, the label is left unchanged.
			if (owner.exercise.type == 1 || owner.exercise.type == 2) {
				if (!TextUtils.isEmpty(stringResult)) {
					int delimIndex = stringResult.indexOf("^");
					if (delimIndex > 0) {
						stringResult = stringResult.substring(delimIndex + 1);
					} else {
						stringResult = null;
					}
				}
			}
			if(!TextUtils.isEmpty(stringResult)) {
				owner.tipsText.setText(stringResult);
			}
			// This runs on every qualifying click, even when the label was left unchanged.
			owner.hintListener.cancel();
			owner.hintListener.start();
		}
	}
}
