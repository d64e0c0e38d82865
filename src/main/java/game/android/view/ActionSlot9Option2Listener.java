package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ActionSlot9Option2Listener implements View.OnClickListener {

	private SettingsView settingsView;

	ActionSlot9Option2Listener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Makes option 2 the only selection in row 9, and stores 2 as slot 9's flag bits.
		GameUtils.selectOnly(2, this.settingsView.choiceGrid[9]);

		SettingsView.setFlagBits(9, 2);
	}

}
