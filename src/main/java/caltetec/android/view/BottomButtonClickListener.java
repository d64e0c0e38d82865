package caltetec.android.view;

import android.view.View;

// The bottom piece of a detail panel's background: swallows taps so they do not reach the grid below.
final class BottomButtonClickListener implements View.OnClickListener {
	private EquipView owner;

	BottomButtonClickListener(EquipView owner) {
		this.owner = owner;
	}

	/**
	 * Clicks are accepted and produce no action.
	 */
	@Override
	public final void onClick(View v) {
	}
}
