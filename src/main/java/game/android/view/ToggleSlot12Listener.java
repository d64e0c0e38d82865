package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ToggleSlot12Listener implements View.OnClickListener {

	private SettingsView settingsView;

	ToggleSlot12Listener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Toggles slot 12 between 0 and 1. The button shows selected when the value is 0, and the
		// new value is stored as flag bits.
		if (this.settingsView.selectedIndexes[12] == 0) {

			this.settingsView.selectedIndexes[12] = 1;

			this.settingsView.choiceGrid[12][0].setSelected(false);
		} else {

			this.settingsView.selectedIndexes[12] = 0;

			this.settingsView.choiceGrid[12][0].setSelected(true);
		}
		SettingsView.setFlagBits(12, this.settingsView.selectedIndexes[12]);
	}

}
