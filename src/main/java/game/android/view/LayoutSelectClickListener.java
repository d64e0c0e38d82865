package game.android.view;

import android.view.View;
import android.widget.LinearLayout;

import caltetec.android.game.ServerProtocol;

final class LayoutSelectClickListener implements View.OnClickListener {
	private SelectionDialog owner;
	

	LayoutSelectClickListener(SelectionDialog view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		if (ServerProtocol.handlePopupClick(v, null)) {
			// The clicked view must be a LinearLayout. Its id becomes the selected index before
			// action 1 runs.
			this.owner.selectedIndex = ((LinearLayout)v).getId();
			this.owner.handleAction(1);
		}
	}
}
