package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Radio option 1 of settings row 3.
 */
final class ActionSlot3Option1Listener implements android.view.View.OnClickListener {

	private SettingsView panel;

	ActionSlot3Option1Listener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * The option index and the stored value are both 1, so the highlight and the saved setting
	 * agree.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(1, this.panel.choiceGrid[3]);
		SettingsView.setFlagBits(3, 1);
	}
}
