package game.android.view;

import android.view.View;

final class ActionThreeListener implements View.OnClickListener {
	private TitleView target;

	ActionThreeListener(TitleView target) {
		this.target = target;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		// Every tap selects action 3, and the tapped view is ignored.
		target.selectAction(3);
	}
}
