/*
 * Switches the farm home page to tab 4, playing click sound 1 first.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class TabClickListener4 implements android.view.View.OnClickListener {

	TabClickListener4(FarmHomePageView farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		Common.playSound(1);
		// The tab index must be set before refreshSelection, which redraws from it.
		owner.selectedTab = 4;
		owner.refreshSelection();
	}

	private FarmHomePageView owner;
}
