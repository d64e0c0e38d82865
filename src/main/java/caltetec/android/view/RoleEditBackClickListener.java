package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/**
 * Click handler for {@link CreateRoleView}.
 */
final class RoleEditBackClickListener implements View.OnClickListener {
	private CreateRoleView target;

	RoleEditBackClickListener(CreateRoleView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		// Event 1 reaches the view's listener only if one is set.
		target.sendEvent(1);
	}
}
