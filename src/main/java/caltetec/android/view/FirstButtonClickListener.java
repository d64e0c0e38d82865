package caltetec.android.view;

import android.view.View;

final class FirstButtonClickListener implements View.OnClickListener {

	private MainMenuView titleView;

	FirstButtonClickListener(MainMenuView a) {
		this.titleView = a;
	}

	@Override
	public final void onClick(View paramView) {

		// The view navigates with 2 (register); this title menu shows no agreement popup.
		this.titleView.sendEvent(2);


	}

}
