package game.android.view;

import android.view.View;

final class TabSelectClickListener implements View.OnClickListener {
	private BuildingListAdapter outer;
	private int index;
	

	TabSelectClickListener(BuildingListAdapter adapter, int index) {
		this.outer = adapter;
		this.index = index;
	}
	

	public final void onClick(View v) {
		// The index is fixed at creation. That tab is selected on the adapter's owner, then action
		// 13 runs.
		this.outer.owner.selectedTab = this.outer.owner.tabs[this.index];
		this.outer.owner.handleAction(13);
	}
}
