package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice52ClickListener implements
		android.view.View.OnClickListener {

	private SettingView panel;

	Choice52ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 2 in settings row 5 and stores 2 for slot 5; both numbers must match.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(2, this.panel.choiceButtons[5]);
		SettingView.setOption(5, 2);
	}
}
