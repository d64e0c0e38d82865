/*
 * Handles a tap on a storage slot: plays sound 1, reads the view id as a short item index, stores
 * that storage item on the panel and shows its menu.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;
import caltetec.android.game.ServerProtocol;

final class TabClickListener implements View.OnClickListener {
	
	private StoragePanel owner;

	TabClickListener(StoragePanel _listener) {
		this.owner = _listener;
	}
	
	public final void onClick(View v) {
		GameUtils.playSound(1);
		short index = (short) v.getId();
		this.owner.selectedItem = ServerProtocol.player.storage.getItem(index);
		this.owner.showItemMenu(this.owner.selectedItem, (short)0);
	}
}
