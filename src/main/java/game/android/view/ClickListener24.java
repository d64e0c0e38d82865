package game.android.view;

import android.view.View;

final class ClickListener24 implements android.view.View.OnClickListener {

	ClickListener24(FarmView2 farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		// Forwards to action 24 and ignores the clicked view.
		owner.handleAction(24);
	}

	private FarmView2 owner;
}
