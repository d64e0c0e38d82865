package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks option icon 1 and stores its level for the player.
final class OptionClickListener1 implements View.OnClickListener {
	private SettingView owner;

	OptionClickListener1(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(1, owner.optionIcons);
		SettingView.setLevel(1);
	}
}
