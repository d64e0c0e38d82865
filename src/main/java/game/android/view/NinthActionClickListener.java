package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class NinthActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	NinthActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 2 on choiceButtons[3] and stores 2 for choice group 3.
		GameUtils.markChoice(2, this.owner.choiceButtons[3]);
		FilterView.setChoiceValue(3, (byte)2);
	}
}
