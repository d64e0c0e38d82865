package game.android.view;

import android.view.View;

/**
 * Every click sends action 23 to the owning FarmView; the clicked view is ignored.
 */
final class ConfirmActionClickListener2 implements View.OnClickListener {
	private FarmView owner;

	ConfirmActionClickListener2(FarmView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.handleAction(23);
	}
}
