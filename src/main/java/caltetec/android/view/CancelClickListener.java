package caltetec.android.view;

import android.view.View;

// The third button of the login screen (event 2), or cancel-skill-item on the alchemy screen.
final class CancelClickListener implements View.OnClickListener {
	private LoginView loginView;
	private AlchemistView alchemistView;

	CancelClickListener(LoginView owner) {
		loginView = owner;
	}

	CancelClickListener(AlchemistView owner) {
		alchemistView = owner;
	}

	@Override
	public final void onClick(View v) {
		if (loginView != null) {
			// Delegates straight to the panel's action 2.
			loginView.sendEvent(2);
		} else {
			alchemistView.handleAction(ActionKind.REMOVE_ITEM_SKILL);
		}
	}
}
