package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Sound page: choice 0 turns the sound on.
final class SoundChoice0ClickListener implements View.OnClickListener {
	private SettingView owner;

	SoundChoice0ClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(0, owner.soundChoices);
		Common.setVolume(MainView.maxItemCount / 10);
	}
}
