package caltetec.android.view;

import android.view.View;

// The info button of the login screen: event 3.
final class InfoClickListener implements View.OnClickListener {
	private LoginView owner;

	InfoClickListener(LoginView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(3);
	}
}
