package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice101ClickListener implements View.OnClickListener {

	private SettingView settingsView;

	Choice101ClickListener(SettingView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Makes option 1 the only selection in row 10, and stores 1 as slot 10's flag bits.
		Common.selectChoice(1, this.settingsView.choiceButtons[10]);

		SettingView.setOption(10, 1);
	}

}
