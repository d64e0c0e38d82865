package caltetec.android.view;

import android.view.View;

// Name column link of the top list: opens the menu of list names (event 45).
final class PlayerLinkClickListener implements View.OnClickListener {

	private final TopListView owner;

	PlayerLinkClickListener(TopListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(45);
	}
}
