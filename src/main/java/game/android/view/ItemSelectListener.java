package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.ItemInfo2;

/**
 * Selects an item from the detail panel's list when a row is tapped.
 */
final class ItemSelectListener implements AdapterView.OnItemClickListener {
	private ItemDetailPanel itemDetailPanel;

	ItemSelectListener(ItemDetailPanel itemDetailPanel) {
		this.itemDetailPanel = itemDetailPanel;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Rows past the end of items are ignored, and item and selectedIndex are set before
		// showDetail runs.
		if (position < this.itemDetailPanel.items.size()) {

			this.itemDetailPanel.item = (ItemInfo2) this.itemDetailPanel.items.get(position);

			this.itemDetailPanel.selectedIndex = (short) position;

			this.itemDetailPanel.showDetail();
		}
	}
}
