package caltetec.android.view;

import android.view.View;

// The register button of the login screen: event 1.
final class RegisterClickListener implements View.OnClickListener {
	private LoginView owner;

	RegisterClickListener(LoginView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(1);
	}
}
