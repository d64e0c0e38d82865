package caltetec.android.view;

import android.view.View;

/**
 * Click handler that always selects action 5 on its TitleView.
 */
final class FourthButtonClickListener implements View.OnClickListener {
	private MainMenuView target;

	FourthButtonClickListener(MainMenuView target) {
		this.target = target;
	}

	public final void onClick(View view) {
		target.sendEvent(5);
	}
}
