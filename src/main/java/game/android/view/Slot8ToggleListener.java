package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

// ============================================================
// 选项8切换（开关）
// ============================================================
final class Slot8ToggleListener implements android.view.View.OnClickListener {

	private SettingsView panel;

	Slot8ToggleListener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Flips selectedIndexes[8] between 0 and 1. The cell shows selected when the value is 0, so 1
	 * becomes 0 with the cell set, and the new value is stored.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		if (this.panel.selectedIndexes[8] == 0) {
			this.panel.selectedIndexes[8] = 1;
			this.panel.choiceGrid[8][0].setSelected(false);
		} else {
			this.panel.selectedIndexes[8] = 0;
			this.panel.choiceGrid[8][0].setSelected(true);
		}
		SettingsView.setFlagBits(8, this.panel.selectedIndexes[8]);
	}
}
