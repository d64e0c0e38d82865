package game.android.view;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
	private SelectionDialog owner;
	

	NoopClickListener(SelectionDialog view) {
		this.owner = view;
	}


	/**
	 * Clicks are accepted but nothing happens; the owner is never used.
	 */
	public final void onClick(View v) {
	}
}
