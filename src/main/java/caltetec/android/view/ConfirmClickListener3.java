package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Confirm on the account tab: event 12 logs in with the key and the typed mail address.
final class ConfirmClickListener3 implements View.OnClickListener {
	private SettingView owner;

	ConfirmClickListener3(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		owner.sendEvent(12);
	}
}
