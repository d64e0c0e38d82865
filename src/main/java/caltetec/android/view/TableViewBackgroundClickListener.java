package caltetec.android.view;

import android.view.View;

final class TableViewBackgroundClickListener implements View.OnClickListener {
	private TableView owner;
	

	TableViewBackgroundClickListener(TableView view) {
		this.owner = view;
	}


	/**
	 * Clicks are accepted but nothing happens; the owner is never used.
	 */
	public final void onClick(View v) {
	}
}
