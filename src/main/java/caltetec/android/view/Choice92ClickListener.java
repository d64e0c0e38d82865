package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice92ClickListener implements View.OnClickListener {

	private SettingView settingsView;

	Choice92ClickListener(SettingView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Makes option 2 the only selection in row 9, and stores 2 as slot 9's flag bits.
		Common.selectChoice(2, this.settingsView.choiceButtons[9]);

		SettingView.setOption(9, 2);
	}

}
