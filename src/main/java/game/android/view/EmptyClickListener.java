/*
 * Click handler that keeps a popup dialog reference and does nothing on a click.
 */
package game.android.view;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {
	private PopupDialog target;
	
	EmptyClickListener(PopupDialog dlg) {
		target = dlg;
	}
	
	@Override
	public void onClick(View v) {
	}
}
