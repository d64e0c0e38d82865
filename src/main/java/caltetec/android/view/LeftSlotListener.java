package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class LeftSlotListener implements android.view.View.OnClickListener {

	LeftSlotListener(MixPetView petfusionpanel) {
		owner = petfusionpanel;
	}

	public final void onClick(View view) {
		Common.playSound(1);
		// Plays the click sound, then opens the pet picker with mode 0.
		owner.pickCandidates((short) 0);
	}

	private MixPetView owner;
}
