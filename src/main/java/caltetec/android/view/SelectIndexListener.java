/*
 * Click handler that commits pending notice, gold and troop edits, then moves the owner's
 * selection to this listener's index and refreshes the shown notice.
 */
package caltetec.android.view;

import android.view.View;

final class SelectIndexListener implements View.OnClickListener {

	private EmpireOverviewView owner;
	private int index;

	SelectIndexListener(EmpireOverviewView context) {
		owner = context;
		index = 0;
	}

	@Override
	public final void onClick(View v) {
		EmpireOverviewView.commitNoticeEdit(owner);
		EmpireOverviewView.commitGoldEdit(owner);
		EmpireOverviewView.commitTroopEdits(owner);

		// Clicking the already selected index stops after the commits; event 11 is sent only on a
		// real change while the owner is not loaded.
		if (owner.selectedIndex != index) {
			owner.selectedIndex = index;
			owner.refreshNotice();
			if (!owner.loaded) {
				owner.sendEvent(11);
			}
		}
	}
}
