package game.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.game.GameView;

/**
 * Same behavior as SelectClickListener: closes the open menu, then calls sellItem with true for
 * the item given by this view's id.
 */
final class ConfirmClickListener9 implements View.OnClickListener {
	
	private StoragePanel owner;

	ConfirmClickListener9(StoragePanel _listener) {
		this.owner = _listener;
	}
	
	public final void onClick(View v) {
		short id = (short) v.getId();
		// Does nothing when no menu is open, so a stray tap sends no message.
		if(this.owner.currentMenu != null){
			Message msg = GameView.dialogHandler2.obtainMessage(38,
																this.owner.currentMenu);
			GameView.dialogHandler2.sendMessage(msg);
			this.owner.sellItem(true, id);
		}
	}
}
