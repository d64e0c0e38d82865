package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ToggleSlot14Listener implements View.OnClickListener {

	private SettingsView settingsView;

	ToggleSlot14Listener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Toggles slot 14 between 0 and 1. The button shows selected when the value is 0, and the
		// new value is stored as flag bits.
		if (this.settingsView.selectedIndexes[14] == 0) {

			this.settingsView.selectedIndexes[14] = 1;

			this.settingsView.choiceGrid[14][0].setSelected(false);
		} else {

			this.settingsView.selectedIndexes[14] = 0;

			this.settingsView.choiceGrid[14][0].setSelected(true);
		}
		SettingsView.setFlagBits(14, this.settingsView.selectedIndexes[14]);
	}

}
