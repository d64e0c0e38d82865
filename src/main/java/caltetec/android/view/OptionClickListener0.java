package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class OptionClickListener0 implements android.view.View.OnClickListener {

	OptionClickListener0(SettingView settingsview) {
		owner = settingsview;
	}

	public final void onClick(View view) {
		Common.playSound(1);
		// The highlighted option and the stored level index are both set to 0, keeping them in
		// step.
		Common.selectChoice(0, owner.optionIcons);
		SettingView.setLevel(0);
	}

	private SettingView owner;
}
