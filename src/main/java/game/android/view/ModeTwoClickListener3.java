/*
 * Selects race 2 on the character creation view, playing sound 1 and hiding the soft keyboard
 * first.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class ModeTwoClickListener3 implements View.OnClickListener {
	private CharacterCreateView target;

	ModeTwoClickListener3(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// When race 2 is already selected, the tap only plays the sound and hides the keyboard,
		// and nothing is rebuilt.
		if (target.raceIndex != 2) {
			target.raceIndex = 2;
			target.updateRaceSelection();
			target.updateSubclassSelection();
			target.loadPortrait();
			target.buildCharacter();
		}
	}
}
