package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Back button of the role screen: event 1.
final class CreateRoleBackClickListener implements View.OnClickListener {
	private CreateRoleView owner;

	CreateRoleBackClickListener(CreateRoleView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		owner.sendEvent(1);
	}
}
