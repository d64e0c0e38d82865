/*
 * Selects gender 0 on the character creation view, playing sound 1 and hiding the keyboard first.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class TabZeroClickListener2 implements View.OnClickListener {
	private CharacterCreateView target;

	TabZeroClickListener2(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// When gender 0 is already chosen, the tap skips both updates; the portrait is not
		// reloaded for a gender change.
		if (target.genderIndex != 0) {
			target.genderIndex = 0;
			target.updateGenderSelection();
			target.buildCharacter();
		}
	}
}
