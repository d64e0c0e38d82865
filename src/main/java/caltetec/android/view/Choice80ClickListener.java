package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// ============================================================
// 选项8切换（开关）
// ============================================================
final class Choice80ClickListener implements android.view.View.OnClickListener {

	private SettingView panel;

	Choice80ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Flips tabSelections[8] between 0 and 1. The cell shows selected when the value is 0, so 1
	 * becomes 0 with the cell set, and the new value is stored.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		if (this.panel.tabSelections[8] == 0) {
			this.panel.tabSelections[8] = 1;
			this.panel.choiceButtons[8][0].setSelected(false);
		} else {
			this.panel.tabSelections[8] = 0;
			this.panel.choiceButtons[8][0].setSelected(true);
		}
		SettingView.setOption(8, this.panel.tabSelections[8]);
	}
}
