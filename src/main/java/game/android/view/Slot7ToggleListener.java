package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

// ============================================================
// 选项7切换（开关）
// ============================================================
final class Slot7ToggleListener implements android.view.View.OnClickListener {

	private SettingsView panel;

	Slot7ToggleListener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Flips selectedIndexes[7] between 0 and 1. The cell shows selected when the value is 0, so 0
	 * becomes 1 with the cell cleared, and the new value is stored.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		if (panel.selectedIndexes[7] == 0) {
			panel.selectedIndexes[7] = 1;
			panel.choiceGrid[7][0].setSelected(false);
		} else {
			panel.selectedIndexes[7] = 0;
			panel.choiceGrid[7][0].setSelected(true);
		}
		SettingsView.setFlagBits(7, panel.selectedIndexes[7]);
	}
}
