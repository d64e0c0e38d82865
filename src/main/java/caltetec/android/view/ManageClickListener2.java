package caltetec.android.view;

import android.view.View;

final class ManageClickListener2 implements android.view.View.OnClickListener {

	ManageClickListener2(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		// Forwards to action 24 and ignores the clicked view.
		owner.sendEvent(24);
	}

	private FarmHomePageView owner;
}
