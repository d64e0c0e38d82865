/*
 * Opens a confirmation dialog to withdraw an item the player has put up in the stall, using the
 * tapped list row's item.
 */
package caltetec.android.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lantenor.empireCn.R;

import caltetec.android.main.AndroidText;
import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;

final class ShopItemClickListener implements AdapterView.OnItemClickListener {
	private StallView owner;
	

	ShopItemClickListener(StallView view) {
		this.owner = view;
	}
	

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions at or past the end of the list are ignored, so no item is chosen and no dialog
		// appears.
		if (position < this.owner.items.size()) {
			// The item is stored on the owner before the dialog shows, so the owner, set as the
			// callback, knows which item the answer refers to.
			this.owner.pendingItem = (Item)this.owner.items.get(position);
			MessageView dialog = MessageView.createDialog(
				this.owner.context,
				(short)0,
				AndroidText.itemExchange,
				this.owner.pendingItem.describe(),
				Common.getString(R.string.REVOCATION_EXCHANGE),
				true,
				true);
			// When createDialog returns null, no dialog is posted, but pendingItem is still set.
			if (dialog != null) {
				dialog.setCallback(this.owner);
				// The dialog is not shown here; it goes to uiHandler2 as a message with code 12.
				Message message = MainView.uiHandler2.obtainMessage(12, dialog);
				MainView.uiHandler2.sendMessage(message);
			}
		}
	}
}
