package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks option icon 2 and stores its level for the player.
final class OptionClickListener2 implements View.OnClickListener {
	private SettingView owner;

	OptionClickListener2(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(2, owner.optionIcons);
		SettingView.setLevel(2);
	}
}
