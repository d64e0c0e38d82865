package caltetec.android.view;

import android.view.View;

final class SecondButtonClickListener implements View.OnClickListener {
	private MainMenuView target;

	SecondButtonClickListener(MainMenuView target) {
		this.target = target;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		// Every tap sends event 3, and the tapped view is ignored.
		target.sendEvent(3);
	}
}
