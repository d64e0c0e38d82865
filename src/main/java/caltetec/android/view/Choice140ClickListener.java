package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice140ClickListener implements View.OnClickListener {

	private SettingView settingsView;

	Choice140ClickListener(SettingView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Toggles slot 14 between 0 and 1. The button shows selected when the value is 0, and the
		// new value is stored as flag bits.
		if (this.settingsView.tabSelections[14] == 0) {

			this.settingsView.tabSelections[14] = 1;

			this.settingsView.choiceButtons[14][0].setSelected(false);
		} else {

			this.settingsView.tabSelections[14] = 0;

			this.settingsView.choiceButtons[14][0].setSelected(true);
		}
		SettingView.setOption(14, this.settingsView.tabSelections[14]);
	}

}
