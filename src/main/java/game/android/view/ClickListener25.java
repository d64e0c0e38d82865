package game.android.view;

import android.view.View;

final class ClickListener25 implements android.view.View.OnClickListener {

	ClickListener25(FarmView2 farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		// Forwards to action 25 and ignores which view was clicked.
		owner.handleAction(25);
	}

	private FarmView2 owner;
}
