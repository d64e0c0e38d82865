package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

// Cross button of the list: event 2, unless a pending tutorial message holds the tap back.
final class TableViewDeleteClickListener implements View.OnClickListener {
	private TableView owner;

	TableViewDeleteClickListener(TableView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			owner.sendEvent(2);
		}
	}
}
