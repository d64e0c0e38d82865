package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class TabClickListener2 implements android.view.View.OnClickListener {

	TabClickListener2(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		Common.playSound(1);
		// Sets type 2 before refreshSelection so the refresh sees it.
		owner.selectedTab = 2;
		owner.refreshSelection();
	}

	private FarmHomePageView owner;
}
