package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice33ClickListener implements
		android.view.View.OnClickListener {
	private SettingView panel;

	Choice33ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 3 in settings row 3 and stores 3 for slot 3; both numbers must match.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(3, this.panel.choiceButtons[3]);
		SettingView.setOption(3, 3);
	}
}
