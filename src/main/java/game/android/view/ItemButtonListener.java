package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ItemButtonListener implements View.OnClickListener {

	private SettingsView settingsView;

	ItemButtonListener(SettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);

		// Makes option 0 the only selection in row 6, then stores 0 as the slot's flag bits.
		GameUtils.selectOnly(0, this.settingsView.choiceGrid[6]);

		SettingsView.setFlagBits(6, 0);
	}

}
