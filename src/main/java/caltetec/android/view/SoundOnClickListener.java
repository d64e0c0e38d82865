package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// Lowers the volume bar by one step of ten.
final class SoundOnClickListener implements View.OnClickListener {
	private SettingView owner;

	SoundOnClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		MainView.maxItemCount = MainView.maxItemCount - 10;
		if (MainView.maxItemCount <= 0) {
			MainView.maxItemCount = 0;
		}
		owner.soundSeekBar.setProgress(MainView.maxItemCount);
		Common.setVolume(MainView.maxItemCount / 10);
	}
}
