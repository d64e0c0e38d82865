package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ToggleSlot11Listener implements View.OnClickListener {

	private SettingsView settingsView;

	ToggleSlot11Listener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Toggles slot 11 between 0 and 1. The button shows selected when the value is 0, and the
		// new value is stored as flag bits.
		if (this.settingsView.selectedIndexes[11] == 0) {

			this.settingsView.selectedIndexes[11] = 1;

			this.settingsView.choiceGrid[11][0].setSelected(false);
		} else {

			this.settingsView.selectedIndexes[11] = 0;

			this.settingsView.choiceGrid[11][0].setSelected(true);
		}
		SettingsView.setFlagBits(11, this.settingsView.selectedIndexes[11]);
	}

}
