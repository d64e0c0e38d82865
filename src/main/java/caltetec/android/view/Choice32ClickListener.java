package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice32ClickListener implements
		android.view.View.OnClickListener {

	private SettingView panel;

	Choice32ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 2 in settings row 3 and stores 2 for slot 3; both numbers must match.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(2, this.panel.choiceButtons[3]);
		SettingView.setOption(3, 2);
	}
}
