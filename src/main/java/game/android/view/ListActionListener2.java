package game.android.view;

import android.view.View;

final class ListActionListener2 implements View.OnClickListener {

	private WarListPanel owner;

	ListActionListener2(WarListPanel context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// Ignores which view was clicked and always forwards action code 2.
		owner.handleAction(2);
	}
}
