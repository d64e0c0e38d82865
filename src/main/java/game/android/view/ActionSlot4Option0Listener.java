package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot4Option0Listener implements
		android.view.View.OnClickListener {

	private SettingsView panel;

	ActionSlot4Option0Listener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 0 in settings row 4 and stores 0 for slot 4; both numbers must match.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(0, this.panel.choiceGrid[4]);
		SettingsView.setFlagBits(4, 0);
	}
}
