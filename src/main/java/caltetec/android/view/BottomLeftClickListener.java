package caltetec.android.view;

import android.view.View;

final class BottomLeftClickListener implements android.view.View.OnClickListener {

	private FarmHomePageView popup;

	BottomLeftClickListener(FarmHomePageView popup2) {
		this.popup = popup2;
	}

	/**
	 * Sends event 21 (create a farm of the selected type) to FarmHomePageView.
	 */
	public final void onClick(View paramView) {
		this.popup.sendEvent(21);
	}
}
