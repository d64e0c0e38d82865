package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class TenthActionClickListener implements View.OnClickListener {
	private FilterView owner;
	

	TenthActionClickListener(FilterView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Highlights choice 0 on choiceButtons[3] and stores 0 for choice group 3.
		GameUtils.markChoice(0, this.owner.choiceButtons[3]);
		FilterView.setChoiceValue(3, (byte)0);
	}
}
