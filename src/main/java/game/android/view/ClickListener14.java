/*
 * Forwards every click, whatever view sent it, to the country panel as action code 14.
 */
package game.android.view;

import android.view.View;

final class ClickListener14 implements android.view.View.OnClickListener {

	ClickListener14(CountryPanel countrypanel) {
		owner = countrypanel;
	}

	public final void onClick(View view) {
		owner.handleAction(14);
	}

	private CountryPanel owner;
}
