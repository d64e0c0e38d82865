package game.android.view;

import android.view.View;

final class CloseClickListener8 implements View.OnClickListener {
	private PlayerPickView owner;
	

	CloseClickListener8(PlayerPickView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		// Forwards action code 2 to the owner; no sound is played.
		this.owner.handleAction(2);
	}
}
