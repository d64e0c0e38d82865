package caltetec.android.view;

import android.view.View;

final class UpgradeAltClickListener implements View.OnClickListener {
	private EmpireBuildingView.BuildingAdapter outer;
	private int index;
	
	UpgradeAltClickListener(EmpireBuildingView.BuildingAdapter adapter, int index) {
		this.outer = adapter;
		this.index = index;
	}
	
	public final void onClick(View v) {
		// The index is fixed at creation. That tab is selected on the adapter's owner, then action
		// 13 runs.
		this.outer.view.selectedBuilding = this.outer.view.buildings[this.index];
		this.outer.view.sendEvent(13);
	}
}
