package caltetec.android.view;

import android.view.View;

// The top piece of a detail panel's background: swallows taps so they do not reach the grid below.
final class TopButtonClickListener implements View.OnClickListener {
	private EquipView owner;

	TopButtonClickListener(EquipView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
	}
}
