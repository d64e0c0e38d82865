package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice40ClickListener implements
		android.view.View.OnClickListener {

	private SettingView panel;

	Choice40ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 0 in settings row 4 and stores 0 for slot 4; both numbers must match.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(0, this.panel.choiceButtons[4]);
		SettingView.setOption(4, 0);
	}
}
