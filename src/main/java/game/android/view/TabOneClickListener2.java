/*
 * Selects gender 1 on the character creation view, playing sound 1 and hiding the keyboard first.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class TabOneClickListener2 implements View.OnClickListener {
	private CharacterCreateView target;

	TabOneClickListener2(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();
		// When gender 1 is already chosen, the tap skips both updates; the portrait is not
		// reloaded for a gender change.
		if (target.genderIndex != 1) {
			target.genderIndex = 1;
			target.updateGenderSelection();
			target.buildCharacter();
		}
	}
}
