package caltetec.android.view;

import android.view.View;

// Top-left button of the title menu: event 2 (register).
final class FirstButtonClickListener implements View.OnClickListener {
	private MainMenuView owner;

	FirstButtonClickListener(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}
