package caltetec.android.view;

import android.view.View;

final class NearbyCloseListener implements View.OnClickListener {
	private NearbyPlayerView owner;
	

	NearbyCloseListener(NearbyPlayerView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		// Forwards event code 2 to the owner; no sound is played.
		this.owner.sendEvent(2);
	}
}
