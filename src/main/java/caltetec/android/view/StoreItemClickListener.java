/*
 * Handles clicks on a store panel's two buttons, moving the panel's selected item into or out of
 * storage. Panels whose viewType is 235 check capacity or free bag space and then send text
 * requests. Other panels build a Control command, apply it, queue it and ask World to send. Every
 * path needs the panel's messageTable to be non-null, and most paths end by calling
 * setNextScreen(15).
 */
package caltetec.android.view;

import android.view.View;

import com.lantenor.empireCn.R;

import caltetec.android.main.Common;
import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

/**
 * Reads the panel's selectedItem, itemList, capacity and viewType on every click, so selectedItem
 * must be set before either button can be pressed.
 */
final class StoreItemClickListener implements View.OnClickListener {
	private FarmStoreView panel;

	StoreItemClickListener(FarmStoreView panel) {
		this.panel = panel;
	}

	@Override
	public final void onClick(View view) {
		Common.playSound(1);
		// With no messageTable the click only plays the sound.
		if (this.panel.messageTable != null) {
			MainView.messageHandler.sendMessage(MainView.messageHandler.obtainMessage(38, this.panel.messageTable));
			// Only ids 0 and 1 act; any other id does nothing on either branch.
			short buttonId = (short)view.getId();
			// button 0 puts the selected item in, button 1 takes it out
			if (this.panel.viewType == 235) {
				if (buttonId == 0) {
					// The store counts as full once size reaches capacity; for example, with
					// capacity 20 and 20 items the put is refused.
					if (this.panel.itemList.size() >= this.panel.capacity) {
						MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.HOME_STORE_FULL));
					} else {
						// A put sends the rank level and then the item id, space-separated; a get
						// sends only the slot index.
						World.sendStringRequest("xhomestore_put " + this.panel.selectedItem.rankLevel + " " + this.panel.selectedItem.itemId);
						MainView.setNextScreen(15);
					}
				} else if (buttonId == 1) {
					// Taking an item out needs a free bag slot.
					if (World.player.bag.countFreeBagSlots() < 1) {
						MainView.createMessage(Common.getString(R.string.TIPS), Common.getString(R.string.FULL_BAG));
					} else {
						World.sendStringRequest("xhomestore_get " + this.panel.selectedItem.slotIndex);
						MainView.setNextScreen(15);
						// The item leaves the local list only after the get request is sent; the
						// put branch above leaves the list unchanged.
						this.panel.itemList.remove(this.panel.selectedItem);
					}
				}
			} else {
				Control command;
				if (buttonId == 0) {
					// Only farm items may be stored. Other kinds show a message and send nothing.
					if (this.panel.selectedItem.isFood()) {
						command = Control.newType39((byte)5, (byte)3, this.panel.selectedItem.rankLevel, this.panel.selectedItem.count, World.player.modelId);
						// The item is added to the local list right away, so the panel shows it
						// before the server replies.
						this.panel.itemList.add(this.panel.selectedItem);
					} else {
						MainView.createMessage(Common.getString(R.string.INFO), Common.getString(R.string.ONLY_FARM_ITEM));
						return;
					}
				} else if (buttonId == 1) {
					command = Control.newType39((byte)6, (byte)3, this.panel.selectedItem.rankLevel, this.panel.selectedItem.count, World.player.modelId);
					this.panel.itemList.remove(this.panel.selectedItem);
				} else {
					// Any other id leaves command null, so nothing is run, queued or sent.
					command = null;
				}

				if (command != null) {
					// The command is applied locally and queued before it is sent.
					command.execute();
					Control.spareQueue.addElement(command);
					World.sendServerRequest(false, (byte)5);
					MainView.setNextScreen(15);
				}
			}
		}

	}
}
