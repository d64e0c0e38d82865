/*
 * Lets a player open their own stall by running a local control command and asking the server for
 * the stall screen.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Control;
import caltetec.android.main.MainView;
import caltetec.android.main.World;

final class OwnShopButtonClickListener implements View.OnClickListener {
	private StallView owner;
	

	OwnShopButtonClickListener(StallView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		// Acts only when the player's type is 3 (own stall); otherwise the click does nothing.
		if (World.player.state == 3) {
			// The command uses kind 5, zeroed parameters and the player's model id.
			Control command = Control.newType15(
				(byte)5,
				(byte)0,
				(byte)0,
				(short)0,
				(short)0,
				World.player.modelId);
			// The command runs at once, then goes into the shared spare queue.
			command.execute();
			Control.spareQueue.addElement(command);
			// The request uses code 18 with the flag off, and the next screen is set to 13.
			World.sendServerRequest(false, (byte) 18);
			MainView.setNextScreen(13);
		}
	}
}
