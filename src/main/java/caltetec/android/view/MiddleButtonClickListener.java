package caltetec.android.view;

import android.view.View;

final class MiddleButtonClickListener implements android.view.View.OnClickListener {

	MiddleButtonClickListener(EquipView equipbagpanel) {
		owner = equipbagpanel;
	}

	/**
	 * Clicks are accepted and produce no action.
	 */
	public final void onClick(View view) {
	}

	private EquipView owner;
}
