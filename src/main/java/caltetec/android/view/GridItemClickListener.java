package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class TabClickListener4 implements View.OnClickListener {
	private TradeView owner;
	

	TabClickListener4(TradeView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		// The clicked view's id is the inventory slot; ids outside the short range wrap.
		short inventorySlot = (short)v.getId();
		this.owner.selectedItem = ServerProtocol.player.inventory.getItem(inventorySlot);
		this.owner.showItemDetail();
	}
}
