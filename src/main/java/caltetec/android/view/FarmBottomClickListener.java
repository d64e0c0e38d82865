package caltetec.android.view;

import android.view.View;

final class FarmBottomClickListener implements android.view.View.OnClickListener {

	FarmBottomClickListener(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		// Forwards to action 25 and ignores which view was clicked.
		owner.sendEvent(25);
	}

	private FarmHomePageView owner;
}
