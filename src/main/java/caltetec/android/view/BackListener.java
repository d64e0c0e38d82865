package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

// Back button of the pet fusion screen: event 2 returns to the map.
final class BackListener implements View.OnClickListener {
	private MixPetView owner;

	BackListener(MixPetView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		owner.sendEvent(2);
	}
}
