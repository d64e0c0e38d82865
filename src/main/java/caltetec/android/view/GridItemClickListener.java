/*
 * Shows the detail panel for the bag item whose slot matches the tapped view's id.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class GridItemClickListener implements View.OnClickListener {
	private StallView owner;
	

	GridItemClickListener(StallView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		// The view id is cast to short, so an id above 32767 wraps to a negative slot.
		short inventorySlot = (short)v.getId();
		// The selection is stored before the panel is rebuilt, because the panel reads it.
		this.owner.selectedItem = World.player.bag.getItem(inventorySlot);
		this.owner.buildDetailPanel();
	}
}
