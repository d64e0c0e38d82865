package game.android.view;

import android.view.View;

/**
 * Every click sends action 21 to the owning FarmView; the clicked view is ignored.
 */
final class CancelActionClickListener implements View.OnClickListener {
	private FarmView owner;

	CancelActionClickListener(FarmView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.handleAction(21);
	}
}
