package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice130ClickListener implements View.OnClickListener {

	private SettingView settingsView;

	Choice130ClickListener(SettingView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Toggles slot 13 between 0 and 1. The button shows selected when the value is 0, and the
		// new value is stored as flag bits.
		if (this.settingsView.tabSelections[13] == 0) {

			this.settingsView.tabSelections[13] = 1;

			this.settingsView.choiceButtons[13][0].setSelected(false);
		} else {

			this.settingsView.tabSelections[13] = 0;

			this.settingsView.choiceButtons[13][0].setSelected(true);
		}
		SettingView.setOption(13, this.settingsView.tabSelections[13]);
	}

}
