package game.android.view;

import android.view.View;

final class PopupItem25Listener implements android.view.View.OnClickListener {

	private FarmView2 popup;

	PopupItem25Listener(FarmView2 popup2) {
		this.popup = popup2;
	}

	/**
	 * Switches the popup to panel 25; the id is interpreted by FarmView2.
	 */
	public final void onClick(View paramView) {
		this.popup.selectPanel(25);
	}
}
