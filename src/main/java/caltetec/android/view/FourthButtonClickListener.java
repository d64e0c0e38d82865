package caltetec.android.view;

import android.view.View;

// Bottom-right button of the title menu: event 5 (help).
final class FourthButtonClickListener implements View.OnClickListener {
	private MainMenuView owner;

	FourthButtonClickListener(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(5);
	}
}
