package game.android.view;

import android.view.View;

final class PanelActionListener17 implements View.OnClickListener {

	private CityInfoPanel owner;

	PanelActionListener17(CityInfoPanel context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// Ignores which view was clicked and always forwards action code 17.
		owner.handleAction(17);
	}
}
