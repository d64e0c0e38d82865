package caltetec.android.view;

import android.view.View;

final class SeventhMenuClickListener implements android.view.View.OnClickListener {

	SeventhMenuClickListener(EmpireHomePageView countrypanel) {
		owner = countrypanel;
	}

	public final void onClick(View view) {
		// Forwards to action 19 and ignores the clicked view.
		owner.sendEvent(19);
	}

	private EmpireHomePageView owner;
}
