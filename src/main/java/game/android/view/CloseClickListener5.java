package game.android.view;

import android.view.View;

final class CloseClickListener5 implements View.OnClickListener {
	private FilterView panel;

	CloseClickListener5(FilterView filterView) {
		panel = filterView;
	}

	/**
	 * Closes the filter view with code 2, whichever view was clicked.
	 */
	@Override
	public final void onClick(View v) {
		panel.dismiss(2);
	}
}
