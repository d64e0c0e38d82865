package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// A farm bag icon of the store grid.
final class FarmSlotClickListener implements View.OnClickListener {

	private final FarmStoreView owner;

	FarmSlotClickListener(FarmStoreView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// The view id is the bag slot; the item's buttons open as a grid item (tab 0).
		owner.selectedItem = World.player.bag.getItem((short) v.getId());
		if (owner.selectedItem != null) {
			owner.showItemButtons(owner.selectedItem, (short) 0);
		}
	}
}
