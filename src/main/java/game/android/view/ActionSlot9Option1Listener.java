package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot9Option1Listener implements View.OnClickListener {

	private SettingsView settingsView;

	ActionSlot9Option1Listener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Makes option 1 the only selection in row 9, and stores 1 as slot 9's flag bits.
		GameUtils.selectOnly(1, this.settingsView.choiceGrid[9]);

		SettingsView.setFlagBits(9, 1);
	}

}
