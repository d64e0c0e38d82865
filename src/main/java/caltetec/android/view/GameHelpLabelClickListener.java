package caltetec.android.view;

import android.view.View;

// Back label of the help list: shows the previous help page, or closes the info screen.
final class GameHelpLabelClickListener implements View.OnClickListener {
	private GameHelpView owner;

	GameHelpLabelClickListener(GameHelpView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v != null) {
			GameHelpView.goBack(owner);
		}
	}
}
