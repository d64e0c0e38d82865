package caltetec.android.view;

import android.widget.SeekBar;

import caltetec.android.main.Common;
import caltetec.android.main.MainView;

// The volume bar: the bar value is ten times the volume level.
final class SoundSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	private SettingView owner;

	SoundSeekBarChangeListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		owner.soundSeekBar.setOffset(progress);
		MainView.maxItemCount = progress;
		Common.setVolume(progress / 10);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(SeekBar bar) {
	}
}
