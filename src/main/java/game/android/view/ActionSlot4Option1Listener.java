package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot4Option1Listener implements
		android.view.View.OnClickListener {

	private SettingsView panel;

	ActionSlot4Option1Listener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 1 in settings row 4 and stores 1 for slot 4; both numbers must match.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(1, this.panel.choiceGrid[4]);
		SettingsView.setFlagBits(4, 1);
	}
}
