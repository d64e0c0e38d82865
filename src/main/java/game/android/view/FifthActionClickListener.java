package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class FifthActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	FifthActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 4 on choiceButtons[2] and stores 4 for choice group 2.
		GameUtils.markChoice(4, this.owner.choiceButtons[2]);
		FilterView.setChoiceValue(2, (byte)4);
	}
}
