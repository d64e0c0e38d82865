package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class TableViewDeleteClickListener implements View.OnClickListener {
	private TableView owner;
	

	TableViewDeleteClickListener(TableView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		// Action 2 runs only when handlePopupClick accepts this click.
		if (World.handleMessageTouch(v, null)) {
			this.owner.sendEvent(2);
		}
	}
}
