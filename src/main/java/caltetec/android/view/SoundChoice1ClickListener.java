package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Sound page: choice 1 turns the sound off.
final class SoundChoice1ClickListener implements View.OnClickListener {
	private SettingView owner;

	SoundChoice1ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(1, owner.soundChoices);
		Common.setVolume(0);
	}
}
