package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Picks option icon 0 and stores its level for the player.
final class OptionClickListener0 implements View.OnClickListener {
	private SettingView owner;

	OptionClickListener0(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(0, owner.optionIcons);
		SettingView.setLevel(0);
	}
}
