package game.android.view;

import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.GameView;
import caltetec.android.game.ItemInfo2;
import caltetec.android.game.UiText;

final class ItemDialogClickListener implements AdapterView.OnItemClickListener {
	private TradeView owner;
	

	ItemDialogClickListener(TradeView view) {
		this.owner = view;
	}
	

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Positions beyond the owner's item list are ignored.
		if (position < this.owner.items.size()) {
			// The chosen item stays on the owner as the pending item, and the dialog carries the
			// owner as its tag.
			this.owner.pendingItem = (ItemInfo2)this.owner.items.get(position);
			PopupDialog dialog = PopupDialog.createChoiceDialog(
				this.owner.context,
				(short)0,
				UiText.itemExchange,
				this.owner.pendingItem.describe(),
				UiText.revocationExchange,
				true,
				true);
			if (dialog != null) {
				dialog.setTag(this.owner);
				// The dialog is shown through handler message 12, not directly from this callback.
				Message message = GameView.dialogHandler.obtainMessage(12, dialog);
				GameView.dialogHandler.sendMessage(message);
			}
		}
	}
}
