package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class TabClickListener3 implements android.view.View.OnClickListener {

	TabClickListener3(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		Common.playSound(1);
		// Sets type 3 before refreshSelection so the refresh sees it.
		owner.selectedTab = 3;
		owner.refreshSelection();
	}

	private FarmHomePageView owner;
}
