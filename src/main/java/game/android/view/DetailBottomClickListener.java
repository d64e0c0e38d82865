package game.android.view;

import android.view.View;

final class DetailBottomClickListener implements android.view.View.OnClickListener {

	DetailBottomClickListener(EquipBagPanel equipbagpanel) {
		owner = equipbagpanel;
	}

	/**
	 * Clicks are accepted and produce no action.
	 */
	public final void onClick(View view) {
	}

	private EquipBagPanel owner;
}
