package game.android.view;

import android.view.View;

import caltetec.android.game.ItemInfo2;
import caltetec.android.game.ServerProtocol;

final class ItemClickListener implements View.OnClickListener {
	private ShopView screen = null;
	
	ItemClickListener(ShopView screen) {
		this.screen = screen;
	}
	
	public void onClick(View view) {
		if (!ServerProtocol.handlePopupClick(view, null)) {
			return;
		}
		
		// The view id doubles as the item slot id. selectedSlot keeps it offset by 20, so id 23
		// gives 3.
		short slotId = (short) view.getId();
		ItemInfo2 item = ServerProtocol.player.itemTable.findItemInfo(slotId);
		
		screen.selectedSlot = slotId - 20;
		screen.showItemDetail(item);
	}
}
