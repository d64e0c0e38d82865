package caltetec.android.view;

import android.view.View;

// Back button of the help list: shows the previous help page, or closes the info screen.
final class GameHelpBackListener implements View.OnClickListener {
	private GameHelpView owner;

	GameHelpBackListener(GameHelpView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			GameHelpView.goBack(owner);
		}
	}
}
