/*
 * On click, clears input through Common, then passes event 2 to the owning AllMissionView.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Close button of the mission screen: event 2.
final class CloseClickListener2 implements View.OnClickListener {
	/**
	 * Set once by the constructor; this is the view whose sendEvent receives each click.
	 */
	private AllMissionView owner;

	CloseClickListener2(AllMissionView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.clearInput();
		owner.sendEvent(2);
	}
}
