package game.android.view;

import android.view.View;

final class ActionFourListener implements View.OnClickListener {
	private TitleView target;

	ActionFourListener(TitleView target) {
		this.target = target;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		// Every tap selects action 4, and the tapped view is ignored.
		target.selectAction(4);
	}
}
