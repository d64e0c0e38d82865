package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class TabClickListener0 implements android.view.View.OnClickListener {

	TabClickListener0(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		Common.playSound(1);
		// selectedType is set before refreshSelection so the refresh reads type 0.
		owner.selectedTab = 0;
		owner.refreshSelection();
	}

	private FarmHomePageView owner;
}
