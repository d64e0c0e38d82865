package caltetec.android.view;

import android.view.View;

// Refresh button of the server list: event 4 reloads the servers.
final class RefreshClickListener implements View.OnClickListener {
	private CharListView owner;

	RefreshClickListener(CharListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(4);
	}
}
