package game.android.view;

import android.view.View;

import caltetec.android.game.ServerProtocol;

final class ValidateClickListener implements View.OnClickListener {
	private SelectionDialog owner;
	

	ValidateClickListener(SelectionDialog view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		// Action 2 runs only when handlePopupClick accepts this click.
		if (ServerProtocol.handlePopupClick(v, null)) {
			this.owner.handleAction(2);
		}
	}
}
