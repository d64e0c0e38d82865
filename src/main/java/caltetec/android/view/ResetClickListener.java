package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Restores the default options (and volume, once the sound tab is built).
final class ResetClickListener implements View.OnClickListener {
	private SettingView owner;

	ResetClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		SettingView.resetOptions(owner);
	}
}
