package game.android.view;

import android.view.View;

final class ClickListener23 implements android.view.View.OnClickListener {

	ClickListener23(FarmView2 farmview2) {
		owner = farmview2;
	}

	public final void onClick(View view) {
		// Forwards to action 23 and ignores the clicked view.
		owner.handleAction(23);
	}

	private FarmView2 owner;
}
