package game.android.view;

import android.view.View;

final class ViewSelectListener1 implements View.OnClickListener {

	private ScrollListPanel2 owner;

	ViewSelectListener1(ScrollListPanel2 context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view's id is used as the row index and is set before handleAction reads it.
		owner.selectedIndex = v.getId();
		owner.handleAction(1);
	}
}
