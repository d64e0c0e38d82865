package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot4Option2Listener implements
		android.view.View.OnClickListener {

	private SettingsView panel;

	ActionSlot4Option2Listener(SettingsView panel2) {
		this.panel = panel2;
	}

	/**
	 * Selects option 2 in settings row 4 and stores 2 for slot 4; both numbers must match.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(2, this.panel.choiceGrid[4]);
		SettingsView.setFlagBits(4, 2);
	}
}
