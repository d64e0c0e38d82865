package caltetec.android.view;

import android.view.View;

final class EighthMenuClickListener implements android.view.View.OnClickListener {

	EighthMenuClickListener(EmpireHomePageView countrypanel) {
		owner = countrypanel;
	}

	public final void onClick(View view) {
		// Forwards to action 20 and ignores the clicked view.
		owner.sendEvent(20);
	}

	private EmpireHomePageView owner;
}
