package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/**
 * Click handler for {@link CharacterCreateView}.
 */
final class PageOneClickListener implements View.OnClickListener {
	private CharacterCreateView target;

	PageOneClickListener(CharacterCreateView target) {
		this.target = target;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.hideSoftInput();
		// Event 1 reaches the view's listener only if one is set.
		target.fireEvent(1);
	}
}
