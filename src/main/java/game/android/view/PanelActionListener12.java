package game.android.view;

import android.view.View;

final class PanelActionListener12 implements View.OnClickListener {

	private CityInfoPanel owner;

	PanelActionListener12(CityInfoPanel context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// Ignores which view was clicked and always forwards action code 12.
		owner.handleAction(12);
	}
}
