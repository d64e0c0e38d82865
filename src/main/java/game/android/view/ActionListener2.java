package game.android.view;

import android.view.View;

final class ActionListener2 implements View.OnClickListener {

	private ScrollListPanel2 owner;

	ActionListener2(ScrollListPanel2 context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// Ignores which view was clicked and always forwards action code 2.
		owner.handleAction(2);
	}
}
