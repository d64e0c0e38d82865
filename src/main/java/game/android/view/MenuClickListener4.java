package game.android.view;

import android.view.View;

/**
 * Any click sends action 11 to the screen, whichever view was clicked.
 */
final class MenuClickListener4 implements View.OnClickListener {
	private FilterView	screen;

	MenuClickListener4(FilterView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		this.screen.dispatchAction(11);
	}

}
