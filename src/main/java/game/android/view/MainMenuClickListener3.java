package game.android.view;

import android.view.View;

import com.lantenor.empireCn.MainActivity;

import caltetec.android.game.GameUtils;

final class MainMenuClickListener3 implements android.view.View.OnClickListener {

	MainMenuClickListener3(PetFusionPanel petfusionpanel) {
		owner = petfusionpanel;
	}

	/**
	 * Plays click sound 1, then opens the activity's main menu.
	 */
	public final void onClick(View view) {
		GameUtils.playSound(1);
		MainActivity.instance.showMainMenu();
	}

	private PetFusionPanel owner;
}
