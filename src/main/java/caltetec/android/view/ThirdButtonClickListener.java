package caltetec.android.view;

import android.view.View;

// Bottom-left button of the title menu: event 4 (website).
final class ThirdButtonClickListener implements View.OnClickListener {
	private MainMenuView owner;

	ThirdButtonClickListener(MainMenuView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(4);
	}
}
