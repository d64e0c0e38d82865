package game.android.view;

import android.view.View;

final class ClickListener19 implements android.view.View.OnClickListener {

	ClickListener19(CountryPanel countrypanel) {
		owner = countrypanel;
	}

	public final void onClick(View view) {
		// Forwards to action 19 and ignores the clicked view.
		owner.handleAction(19);
	}

	private CountryPanel owner;
}
