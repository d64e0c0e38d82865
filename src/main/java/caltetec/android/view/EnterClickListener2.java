package caltetec.android.view;

import android.view.View;

final class EnterClickListener2 implements android.view.View.OnClickListener {

	EnterClickListener2(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		// Forwards to action 23 and ignores the clicked view.
		owner.sendEvent(23);
	}

	private FarmHomePageView owner;
}
