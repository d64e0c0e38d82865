package caltetec.android.view;

import android.view.View;

/**
 * A button of the monster almanac page: sends its event to the page's callback.
 */
final class AlmanacClickListener implements View.OnClickListener {
	private MonsterAlmanacView owner;
	private int event;

	AlmanacClickListener(MonsterAlmanacView owner, int event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public final void onClick(View view) {
		owner.sendEvent(event);
	}
}
