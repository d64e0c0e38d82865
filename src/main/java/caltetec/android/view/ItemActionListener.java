package caltetec.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.main.MainView;

/**
 * Storage menu action: closes the open menu, then calls sellSelectedItem with true for the item
 * given by this view's id.
 */
final class ItemActionListener implements View.OnClickListener {
	
	private FarmStoreView owner;

	ItemActionListener(FarmStoreView _listener) {
		this.owner = _listener;
	}
	
	public final void onClick(View v) {
		short id = (short) v.getId();
		// Does nothing when no menu is open, so a stray tap sends no message.
		if (this.owner.messageTable != null) {
			Message msg = MainView.messageHandler.obtainMessage(38,
														this.owner.messageTable);
			MainView.messageHandler.sendMessage(msg);
			this.owner.sellSelectedItem(true, id);
		}
	}
}
