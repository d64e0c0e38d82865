package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MMO2Player;
import caltetec.android.main.MainView;

// Switches the music on or off and saves the setting.
final class SoundToggleClickListener implements View.OnClickListener {
	private SettingView owner;

	SoundToggleClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (MMO2Player.soundFlag == 0) {
			MMO2Player.soundFlag = 1;
			owner.soundToggle.setSelected(true);
			MainView.playMapMusic();
		} else {
			MMO2Player.soundFlag = 0;
			owner.soundToggle.setSelected(false);
			MainView.mainPlayer.stop();
		}
		Common.saveSettings();
	}
}
