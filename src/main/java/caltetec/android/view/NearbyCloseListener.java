package caltetec.android.view;

import android.view.View;

// Close button of the nearby players screen: event 2.
final class NearbyCloseListener implements View.OnClickListener {
	private NearbyPlayerView owner;

	NearbyCloseListener(NearbyPlayerView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}
