package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SecondActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	SecondActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 1 on choiceButtons[3] and stores 1 for choice group 3.
		GameUtils.markChoice(1, this.owner.choiceButtons[3]);
		FilterView.setChoiceValue(3, (byte)1);
	}
}
