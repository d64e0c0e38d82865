package caltetec.android.view;

import android.view.View;

/**
 * The back button of NearbyPlayerInfoView: sends 2, which closes the view.
 */
final class NearbyInfoBackListener implements View.OnClickListener {
	private NearbyPlayerInfoView owner;

	NearbyInfoBackListener(NearbyPlayerInfoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		owner.sendEvent(2);
	}
}
