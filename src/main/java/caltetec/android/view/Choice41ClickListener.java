package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice41ClickListener implements
		android.view.View.OnClickListener {

	private SettingView panel;

	Choice41ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 1 in settings row 4 and stores 1 for slot 4; both numbers must match.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(1, this.panel.choiceButtons[4]);
		SettingView.setOption(4, 1);
	}
}
