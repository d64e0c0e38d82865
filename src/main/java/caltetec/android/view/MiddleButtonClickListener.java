package caltetec.android.view;

import android.view.View;

// The middle piece of a detail panel's background: swallows taps so they do not reach the grid below.
final class MiddleButtonClickListener implements View.OnClickListener {
	private EquipView owner;

	MiddleButtonClickListener(EquipView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	}
}
