/*
 * Selects race 3 on the character creation view, playing sound 1 and hiding the soft keyboard
 * first.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class ModeThreeClickListener implements View.OnClickListener {
	private CharacterCreateView target;

	ModeThreeClickListener(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		if (target.raceIndex != 3) {
			target.raceIndex = 3;
			// Unlike the handlers for races 0 to 2, this one also resets subclassIndex to 0 before
			// the updates read it.
			target.subclassIndex = 0;
			target.updateRaceSelection();
			target.updateSubclassSelection();
			target.loadPortrait();
			target.buildCharacter();
		}
	}
}
