package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice110ClickListener implements View.OnClickListener {

	private SettingView settingsView;

	Choice110ClickListener(SettingView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Toggles slot 11 between 0 and 1. The button shows selected when the value is 0, and the
		// new value is stored as flag bits.
		if (this.settingsView.tabSelections[11] == 0) {

			this.settingsView.tabSelections[11] = 1;

			this.settingsView.choiceButtons[11][0].setSelected(false);
		} else {

			this.settingsView.tabSelections[11] = 0;

			this.settingsView.choiceButtons[11][0].setSelected(true);
		}
		SettingView.setOption(11, this.settingsView.tabSelections[11]);
	}

}
