package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// A row of the list: the row id becomes the selected index, then event 1.
final class TableViewRowClickListener implements View.OnClickListener {
	private TableView owner;

	TableViewRowClickListener(TableView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			owner.selectedIndex = v.getId();
			owner.sendEvent(1);
		}
	}
}
