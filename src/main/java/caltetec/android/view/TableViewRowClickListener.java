package caltetec.android.view;

import android.view.View;
import android.widget.LinearLayout;

import caltetec.android.main.World;

final class TableViewRowClickListener implements View.OnClickListener {
	private TableView owner;
	

	TableViewRowClickListener(TableView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		if (World.handleMessageTouch(v, null)) {
			// The clicked view must be a LinearLayout. Its id becomes the selected index before
			// action 1 runs.
			this.owner.selectedIndex = ((LinearLayout)v).getId();
			this.owner.sendEvent(1);
		}
	}
}
