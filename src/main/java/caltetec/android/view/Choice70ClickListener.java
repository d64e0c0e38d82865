package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// ============================================================
// 选项7切换（开关）
// ============================================================
final class Choice70ClickListener implements android.view.View.OnClickListener {

	private SettingView panel;

	Choice70ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Flips selectedIndexes[7] between 0 and 1. The cell shows selected when the value is 0, so 0
	 * becomes 1 with the cell cleared, and the new value is stored.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		if (panel.tabSelections[7] == 0) {
			panel.tabSelections[7] = 1;
			panel.choiceButtons[7][0].setSelected(false);
		} else {
			panel.tabSelections[7] = 0;
			panel.choiceButtons[7][0].setSelected(true);
		}
		SettingView.setOption(7, panel.tabSelections[7]);
	}
}
