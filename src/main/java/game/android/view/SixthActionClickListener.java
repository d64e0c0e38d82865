package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class SixthActionClickListener implements View.OnClickListener {
	private FilterView owner;


	SixthActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 3 on choiceButtons[2] and stores 3 for choice group 2.
		GameUtils.markChoice(3, this.owner.choiceButtons[2]);
		FilterView.setChoiceValue(2, (byte)3);
	}
}
