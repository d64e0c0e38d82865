/*
 * On click, stores the clicked view's id as the list screen's selected index, then sends event 1.
 */
package caltetec.android.view;

import android.view.View;

final class TabClickListener5 implements View.OnClickListener {
	private MercenaryListView screen;

	TabClickListener5(MercenaryListView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		this.screen.selectedIndex = v.getId();
		this.screen.sendEvent(1);
	}
}
