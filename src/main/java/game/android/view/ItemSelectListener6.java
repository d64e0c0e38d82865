package game.android.view;

import android.view.View;

final class ItemSelectListener6 implements View.OnClickListener {
	private BuildingListAdapter owner = null;
	private int index = 0;

	ItemSelectListener6(BuildingListAdapter target, int index) {
		this.owner = target;
		this.index = index;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		// index is fixed per listener, so each one always picks the same entry of raceButtons
		// before opening step 15.
		owner.owner.optionLabel = owner.owner.raceButtons[index];
		owner.owner.openStep(15);
	}
}
