package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ResetClickListener2 implements android.view.View.OnClickListener {

	ResetClickListener2(PetFusionPanel petfusionpanel) {
		owner = petfusionpanel;
	}

	public final void onClick(View view) {
		GameUtils.playSound(1);
		// Plays the click sound, then opens the pet picker with mode 0.
		owner.showPetPicker((short) 0);
	}

	private PetFusionPanel owner;
}
