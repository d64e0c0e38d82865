/*
 * Handles a click by playing sound 1, hiding the keyboard and setting subclass 0, then refreshing
 * the subclass selection, portrait and character.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class ResetClickListener4 implements View.OnClickListener {
	private CharacterCreateView target;

	ResetClickListener4(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// The reset and updates run on every tap, even when subclass 0 is already chosen.
		target.subclassIndex = 0;
		target.updateSubclassSelection();
		target.loadPortrait();
		target.buildCharacter();
	}
}
