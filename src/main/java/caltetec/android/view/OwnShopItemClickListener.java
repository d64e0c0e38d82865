package caltetec.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.main.Item;
import caltetec.android.main.MainView;

// A row of the player's own open stall.
final class OwnShopItemClickListener implements AdapterView.OnItemClickListener {

	private final StallView owner;

	OwnShopItemClickListener(StallView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions beyond the item list are ignored; an item of the open stall only shows its
		// description.
		if (position < owner.items.size()) {
			Item item = (Item) owner.items.get(position);
			MainView.createMessage(item.name, item.describe());
		}
	}
}
