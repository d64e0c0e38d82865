package caltetec.android.view;

import android.view.View;

// The map button of the login screen: event 4.
final class MapClickListener implements View.OnClickListener {
	private LoginView owner;

	MapClickListener(LoginView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(4);
	}
}
