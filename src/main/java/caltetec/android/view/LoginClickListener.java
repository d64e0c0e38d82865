package caltetec.android.view;

import android.view.View;

// The login button of the login screen: event 0.
final class LoginClickListener implements View.OnClickListener {
	private LoginView owner;

	LoginClickListener(LoginView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(0);
	}
}
