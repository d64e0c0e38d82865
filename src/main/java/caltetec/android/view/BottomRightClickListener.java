package caltetec.android.view;

import android.view.View;

final class BottomRightClickListener implements android.view.View.OnClickListener {

	private FarmHomePageView popup;

	BottomRightClickListener(FarmHomePageView popup2) {
		this.popup = popup2;
	}

	/**
	 * Switches the popup to panel 25; the id is interpreted by FarmView2.
	 */
	public final void onClick(View paramView) {
		this.popup.sendEvent(25);
	}
}
