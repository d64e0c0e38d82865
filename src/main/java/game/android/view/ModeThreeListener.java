package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ModeThreeListener implements View.OnClickListener {
	private CharacterCreateView target;

	ModeThreeListener(CharacterCreateView target) {
		this.target = target;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();

		// Only a change of style rebuilds the character. Tapping the current style just plays the
		// sound and hides the keyboard.
		if (target.styleIndex != 3) {
			target.styleIndex = 3;
			target.updateStyleSelection();
			target.buildCharacter();
		}
	}
}
