package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Choice60ClickListener implements View.OnClickListener {

	private SettingView settingsView;

	Choice60ClickListener(SettingView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		// Makes option 0 the only selection in row 6, then stores 0 as the slot's flag bits.
		Common.selectChoice(0, this.settingsView.choiceButtons[6]);

		SettingView.setOption(6, 0);
	}

}
