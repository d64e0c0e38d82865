package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ModeZeroListener implements View.OnClickListener {
	private CharacterCreateView target;

	ModeZeroListener(CharacterCreateView modeView) {
		target = modeView;
	}

	/**
	 * Handles any click event posted to this listener.
	 *
	 * @param view the UI view that was tapped
	 */
	public final void onClick(View view) {
		GameUtils.playSound(1);
		GameUtils.hideSoftInput();

		// Style 0 is applied only when not already selected, so repeated taps cause no rebuild.
		if (target.styleIndex != 0) {
			target.styleIndex = 0;
			target.updateStyleSelection();
			target.buildCharacter();
		}
	}
}
