package game.android.view;

import android.view.View;

/**
 * Click handler that always selects action 5 on its TitleView.
 */
final class ActionFiveListener implements View.OnClickListener {
	private TitleView target;

	ActionFiveListener(TitleView target) {
		this.target = target;
	}

	public final void onClick(View view) {
		target.selectAction(5);
	}
}
