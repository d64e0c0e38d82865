package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ThirdActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	ThirdActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 1 on choiceButtons[4] and stores 1 for choice group 4.
		GameUtils.markChoice(1, this.owner.choiceButtons[4]);
		FilterView.setChoiceValue(4, (byte)1);
	}
}
