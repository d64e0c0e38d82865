/*
 * Forwards a click to the owning FarmView as action 22.
 */
package game.android.view;

import android.view.View;

final class SendActionClickListener implements View.OnClickListener {
	private FarmView owner;

	SendActionClickListener(FarmView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.handleAction(22);
	}
}
