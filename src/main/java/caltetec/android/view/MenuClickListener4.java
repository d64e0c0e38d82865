/*
 * Forwards every click to its MercenarySearchView as event 11, whichever view was clicked.
 */
package caltetec.android.view;

import android.view.View;

final class MenuClickListener4 implements View.OnClickListener {
	private MercenarySearchView	screen;

	MenuClickListener4(MercenarySearchView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		this.screen.sendEvent(11);
	}

}
