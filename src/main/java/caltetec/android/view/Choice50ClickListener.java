package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice50ClickListener implements
		android.view.View.OnClickListener {

	private SettingView panel;

	Choice50ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 0 in settings row 5 and stores 0 for slot 5; both numbers must match.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(0, this.panel.choiceButtons[5]);
		SettingView.setOption(5, 0);
	}
}
