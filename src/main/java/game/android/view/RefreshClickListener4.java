/*
 * Handles a click by hiding the soft keyboard through GameUtils.hideSoftInput, with no sound and
 * no change to the character being created.
 */
package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class RefreshClickListener4 implements View.OnClickListener {
	private CharacterCreateView target;

	RefreshClickListener4(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.hideSoftInput();
	}
}
