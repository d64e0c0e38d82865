package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class TableViewCloseClickListener implements View.OnClickListener {
	private TableView owner;
	

	TableViewCloseClickListener(TableView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		// Event 2 fires only when handleMessageTouch accepts this click.
		if (World.handleMessageTouch(v, null)) {
			this.owner.sendEvent(2);
		}
	}
}
