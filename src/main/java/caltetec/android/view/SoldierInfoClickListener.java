package caltetec.android.view;

import android.view.View;

// Back button of the soldier info screen: event 2.
final class SoldierInfoClickListener implements View.OnClickListener {
	private SoldierInfoView owner;

	SoldierInfoClickListener(SoldierInfoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}
