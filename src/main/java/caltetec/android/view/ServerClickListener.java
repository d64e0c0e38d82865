package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// A server group header: opens the group (event 3) or closes the open one (event 2).
final class ServerClickListener implements View.OnClickListener {
	private CharListView owner;

	ServerClickListener(CharListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (owner.selectedIndex == v.getId()) {
			owner.selectedIndex = -1;
			owner.listHeight = 0;
			owner.loaded = false;
			owner.sendEvent(2);
		} else {
			owner.selectedIndex = v.getId();
			owner.sendEvent(3);
		}
	}
}
