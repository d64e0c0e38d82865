package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Radio option 1 of settings row 3.
 */
final class Choice31ClickListener implements android.view.View.OnClickListener {

	private SettingView panel;

	Choice31ClickListener(SettingView panel2) {
		this.panel = panel2;
	}

	/**
	 * The option index and the stored value are both 1, so the highlight and the saved setting
	 * agree.
	 */
	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(1, this.panel.choiceButtons[3]);
		SettingView.setOption(3, 1);
	}
}
