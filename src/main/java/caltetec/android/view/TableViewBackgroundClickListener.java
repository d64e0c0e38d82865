package caltetec.android.view;

import android.view.View;

// Backdrop of the list: swallows taps outside the dialog.
final class TableViewBackgroundClickListener implements View.OnClickListener {
	private TableView owner;

	TableViewBackgroundClickListener(TableView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	}
}
