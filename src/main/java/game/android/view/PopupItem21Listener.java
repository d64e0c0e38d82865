package game.android.view;

import android.view.View;

final class PopupItem21Listener implements android.view.View.OnClickListener {

	private FarmView2 popup;

	PopupItem21Listener(FarmView2 popup2) {
		this.popup = popup2;
	}

	/**
	 * Switches the popup to panel 21; the id is interpreted by FarmView2.
	 */
	public final void onClick(View paramView) {
		this.popup.selectPanel(21);
	}
}
