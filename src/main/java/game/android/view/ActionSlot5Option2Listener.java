package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot5Option2Listener implements
		android.view.View.OnClickListener {

	private SettingsView panel;

	ActionSlot5Option2Listener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 2 in settings row 5 and stores 2 for slot 5; both numbers must match.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(2, this.panel.choiceGrid[5]);
		SettingsView.setFlagBits(5, 2);
	}
}
