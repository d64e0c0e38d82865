/*
 * Selects race 1 on the character creation view, playing sound 1 and hiding the soft keyboard
 * first.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class ModeOneClickListener implements View.OnClickListener {
	private CharacterCreateView target;

	ModeOneClickListener(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// When race 1 is already selected, the tap only plays the sound and hides the keyboard.
		if (target.raceIndex != 1) {
			target.raceIndex = 1;
			target.updateRaceSelection();
			target.updateSubclassSelection();
			target.loadPortrait();
			target.buildCharacter();
		}
	}
}
