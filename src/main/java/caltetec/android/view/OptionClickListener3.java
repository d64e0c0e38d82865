package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks option icon 3 and stores its level for the player.
final class OptionClickListener3 implements View.OnClickListener {
	private SettingView owner;

	OptionClickListener3(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(3, owner.optionIcons);
		SettingView.setLevel(3);
	}
}
