package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class BackListener implements android.view.View.OnClickListener {

	BackListener(MixPetView petfusionpanel) {
		owner = petfusionpanel;
	}

	/**
	 * Plays click sound 1, then sends event 2, which returns to the map.
	 */
	public final void onClick(View view) {
		Common.playSound(1);
		owner.sendEvent(2);
	}

	private MixPetView owner;
}
