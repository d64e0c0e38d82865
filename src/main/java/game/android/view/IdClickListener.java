package game.android.view;

import android.view.View;

final class IdClickListener implements android.view.View.OnClickListener {

	IdClickListener(EquipBagPanel equipbagpanel, String s) {
		owner = equipbagpanel;
		key = s;
	}

	public final void onClick(View view) {
		// The clicked view's id varies per click; the key is fixed when the listener is created.
		owner.openItemChooser(view.getId(), key);
	}

	private EquipBagPanel owner;
	private String key;
}
