/*
 * Dismisses the owner's dialog by posting message 38 to the shared dialog handler, then clears the
 * owner's pages.
 */
package caltetec.android.game;

import android.os.Message;
import android.view.View;

final class SendMessageClickListener implements View.OnClickListener {
	private GameView owner;
	
	SendMessageClickListener(GameView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		Message message = GameView.dialogHandler2.obtainMessage(38, owner.dialog);
		GameView.dialogHandler2.sendMessage(message);
		owner.clearPages();
	}

}
