/*
 * On click, looks up the item in equipment slot 18 of the panel's player and shows it in an item
 * dialog; an empty slot does nothing.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;

final class ItemInfoClickListener implements android.view.View.OnClickListener {

	ItemInfoClickListener(EquipBagPanel equipbagpanel) {
		owner = equipbagpanel;
	}

	public final void onClick(View view) {
		ItemInfo2 item = owner.player.equipment.getBySlot((short) 18);
		if (item != null) {
			GameView.showItemDialog(GameUtils.describeItem(item), item.describe());
		}
	}

	private EquipBagPanel owner;
}
