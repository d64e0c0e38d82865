package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Apply on the second settings tab: event 2 closes the screen and sends the settings.
final class ConfirmClickListener2 implements View.OnClickListener {
	private SettingView owner;

	ConfirmClickListener2(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.sendEvent(2);
	}
}
