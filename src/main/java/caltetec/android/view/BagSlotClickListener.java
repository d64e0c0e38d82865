package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Item;
import caltetec.android.main.World;

final class BagSlotClickListener implements View.OnClickListener {
	private ShopView screen = null;
	
	BagSlotClickListener(ShopView screen) {
		this.screen = screen;
	}
	
	public void onClick(View view) {
		if (!World.handleMessageTouch(view, null)) {
			return;
		}
		
		// The view id doubles as the item slot id. selectedSlot keeps it offset by 20, so id 23
		// gives 3.
		short slotId = (short) view.getId();
		Item item = World.player.bag.getItem(slotId);
		
		screen.selectedSlot = slotId - 20;
		screen.showItemInfo(item);
	}
}
