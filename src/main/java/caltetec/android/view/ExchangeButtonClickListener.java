/*
 * Turns a click on the exchange button into a sell request for everything in the player's bag, or
 * shows a tip when the bag holds nothing.
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Item;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class ExchangeButtonClickListener implements View.OnClickListener {
	private StallView owner;
	

	ExchangeButtonClickListener(StallView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		// Refills the shared item list from the bag before its size is read.
		World.getBag().collectBagItems(World.itemList);
		// The size is read after the refill, so it reflects the bag's current contents.
		int count = World.itemList.size();
		// With no items, only the tip dialog appears: no query is built and the screen stays as it
		// is.
		if (count == 0) {
			MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.NO_SHOP_ITEM));
		} else {
			// Each non-null item adds one encoded segment to this string; null entries add
			// nothing.
			String items = "";
			for (int i=0; i<count; i++) {
				Item item = (Item)World.itemList.elementAt(i);
				if (item != null) {
					// Rank and active levels are narrowed to byte, so a value of 200 is passed as
					// -56.
					items = items + World.encodePacket(
						(byte)item.rankLevel,
						(byte)item.activeLevel,
						item.activeParam1,
						item.activeParam2,
						item.activeParam3,
						item.itemId);
				}
			}
	
			String query = World.buildSellQuery(items);
			// The next screen is set to 77 before the request is sent.
			MainView.setNextScreen(77);
			World.sendUrl(query);
		}
	}
}
