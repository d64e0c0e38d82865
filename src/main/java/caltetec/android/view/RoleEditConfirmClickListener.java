package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// OK of the role edit layout: event 13 sends the edited name and look.
final class RoleEditConfirmClickListener implements View.OnClickListener {
	private CreateRoleView owner;

	RoleEditConfirmClickListener(CreateRoleView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.clearInput();
		owner.sendEvent(13);
	}
}
