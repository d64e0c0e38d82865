package caltetec.android.view;

import android.view.View;

final class ThirdButtonClickListener implements View.OnClickListener {
	private MainMenuView target;

	ThirdButtonClickListener(MainMenuView target) {
		this.target = target;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		// Every tap sends event 4, and the tapped view is ignored.
		target.sendEvent(4);
	}
}
