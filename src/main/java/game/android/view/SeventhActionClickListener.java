package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SeventhActionClickListener implements View.OnClickListener {
	private FilterView owner;


	SeventhActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 6 on choiceButtons[2] and stores 6 for choice group 2.
		GameUtils.markChoice(6, this.owner.choiceButtons[2]);
		FilterView.setChoiceValue(2, (byte)6);
	}
}
