package caltetec.android.view;

import android.view.View;

final class BattleItemClickListener implements android.view.View.OnClickListener {

	BattleItemClickListener(EquipView equipbagpanel, String s) {
		owner = equipbagpanel;
		key = s;
	}

	public final void onClick(View view) {
		// The clicked view's id varies per click; the key is fixed when the listener is created.
		owner.showUsableItems(view.getId(), key);
	}

	private EquipView owner;
	private String key;
}
