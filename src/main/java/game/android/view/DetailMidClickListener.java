package game.android.view;

import android.view.View;

final class DetailMidClickListener implements android.view.View.OnClickListener {

	DetailMidClickListener(EquipBagPanel equipbagpanel) {
		owner = equipbagpanel;
	}

	/**
	 * Clicks are accepted and produce no action.
	 */
	public final void onClick(View view) {
	}

	private EquipBagPanel owner;
}
