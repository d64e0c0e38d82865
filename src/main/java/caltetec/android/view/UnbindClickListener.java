package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Unbind on the account tab: event 11 queries the typed account.
final class UnbindClickListener implements View.OnClickListener {
	private SettingView owner;

	UnbindClickListener(SettingView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		owner.sendEvent(11);
	}
}
