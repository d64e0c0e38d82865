package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot10Option1Listener implements View.OnClickListener {

	private SettingsView settingsView;

	ActionSlot10Option1Listener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Makes option 1 the only selection in row 10, and stores 1 as slot 10's flag bits.
		GameUtils.selectOnly(1, this.settingsView.choiceGrid[10]);

		SettingsView.setFlagBits(10, 1);
	}

}
