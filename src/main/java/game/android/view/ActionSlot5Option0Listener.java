package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot5Option0Listener implements
		android.view.View.OnClickListener {

	private SettingsView panel;

	ActionSlot5Option0Listener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 0 in settings row 5 and stores 0 for slot 5; both numbers must match.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(0, this.panel.choiceGrid[5]);
		SettingsView.setFlagBits(5, 0);
	}
}
