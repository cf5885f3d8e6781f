package com.quaderel.gzyytbx.columns.ganhuo;

public final class ViewSizeRunnable implements Runnable {
	public final ExerciseDialog owner;
	public final int mode;
	
	public ViewSizeRunnable(ExerciseDialog host, int operation) {
		this.mode = operation;
		owner = host;
	}

	@Override
	public final void run() {
		// Modes 0 and 1 both rerun fitBlankTexts. Any other mode records dragLayer's size, which is
		// only nonzero once it has been laid out.
		switch (mode) {
			case 0: {
				ExerciseDialog.fitBlankTexts(owner);
				break;
			}
			case 1: {
				ExerciseDialog.fitBlankTexts(owner);
				break;
			}
			default: {
				// 记录可容纳的宽度
				owner.spacing = owner.dragLayer.getHeight();
				owner.lastIndex = owner.dragLayer.getWidth();
			}
		}
	}
}
