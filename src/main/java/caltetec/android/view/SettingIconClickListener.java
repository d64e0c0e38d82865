package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Back button of the settings screen: saves the local settings and sends event 2 (close).
final class SettingIconClickListener implements View.OnClickListener {
	private SettingView owner;

	SettingIconClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.saveSettings();
		owner.sendEvent(2);
	}
}
