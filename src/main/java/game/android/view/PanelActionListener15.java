package game.android.view;

import android.view.View;

final class PanelActionListener15 implements View.OnClickListener {

	private CityInfoPanel owner;

	PanelActionListener15(CityInfoPanel context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// Ignores which view was clicked and always forwards action code 15.
		owner.handleAction(15);
	}
}
