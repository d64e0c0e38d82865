package caltetec.android.view;

import android.view.View;

final class DetailClickListener implements View.OnClickListener {
	private EmpireBuildingView.BuildingAdapter owner = null;
	private int index = 0;

	DetailClickListener(EmpireBuildingView.BuildingAdapter target, int index) {
		this.owner = target;
		this.index = index;
	}

	/**
	 * On the alchemy detail panel clicks are swallowed with no effect.
	 */
	DetailClickListener(AlchemistView itemDetailPanel) {
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		if (owner == null)
			return;
		// index is fixed per listener, so each one always picks the same entry of buildings
		// before sending event 15.
		owner.view.selectedBuilding = owner.view.buildings[index];
		owner.view.sendEvent(15);
	}
}
