/*
 * Picks the tapped trade item and shows its description in an item-exchange dialog.
 */
package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.UiText;

final class ItemInfoClickListener2 implements AdapterView.OnItemClickListener {
	private TradeView owner;
	

	ItemInfoClickListener2(TradeView view) {
		this.owner = view;
	}
	

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Taps beyond the item list are ignored.
		if (position < this.owner.items.size()) {
			// The chosen item stays on the owner as pendingItem for later handling.
			this.owner.pendingItem = (ItemInfo2)this.owner.items.get(position);
			GameView.showItemDialog(UiText.itemExchange, this.owner.pendingItem.describe());
		}
	}
}
