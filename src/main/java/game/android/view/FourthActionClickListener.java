package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class FourthActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	FourthActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 2 on choiceButtons[2] and stores 2 for choice group 2.
		GameUtils.markChoice(2, this.owner.choiceButtons[2]);
		FilterView.setChoiceValue(2, (byte)2);
	}
}
