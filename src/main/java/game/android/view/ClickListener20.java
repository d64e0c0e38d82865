package game.android.view;

import android.view.View;

final class ClickListener20 implements android.view.View.OnClickListener {

	ClickListener20(CountryPanel countrypanel) {
		owner = countrypanel;
	}

	public final void onClick(View view) {
		// Forwards to action 20 and ignores the clicked view.
		owner.handleAction(20);
	}

	private CountryPanel owner;
}
