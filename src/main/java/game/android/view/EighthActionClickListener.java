package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class EighthActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	EighthActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 5 on choiceButtons[2] and stores 5 for choice group 2.
		GameUtils.markChoice(5, this.owner.choiceButtons[2]);
		FilterView.setChoiceValue(2, (byte)5);
	}
}
