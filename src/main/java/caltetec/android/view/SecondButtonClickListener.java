package caltetec.android.view;

import android.view.View;

// Top-right button of the title menu: event 3 (settings).
final class SecondButtonClickListener implements View.OnClickListener {
	private MainMenuView owner;

	SecondButtonClickListener(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(3);
	}
}
