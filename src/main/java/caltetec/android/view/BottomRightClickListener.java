package caltetec.android.view;

import android.view.View;

final class BottomRightClickListener implements android.view.View.OnClickListener {

	private FarmHomePageView popup;

	BottomRightClickListener(FarmHomePageView popup2) {
		this.popup = popup2;
	}

	/**
	 * Sends event 25 (back home) to FarmHomePageView.
	 */
	public final void onClick(View paramView) {
		this.popup.sendEvent(25);
	}
}
