package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class FirstActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	FirstActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 0 on choiceButtons[4] and stores 0 for choice group 4.
		GameUtils.markChoice(0, this.owner.choiceButtons[4]);
		FilterView.setChoiceValue(4, (byte)0);
	}
}
