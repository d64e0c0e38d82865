package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// The explanation (1000) and today's prize (1001) under the daily missions: events 15 and 16.
final class DailyMissionClickListener implements View.OnClickListener {
	private DailyMissionView owner;

	DailyMissionClickListener(DailyMissionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		if (v.getId() == 1000) {
			owner.sendEvent(15);
		} else if (v.getId() == 1001) {
			owner.sendEvent(16);
		}
	}
}
