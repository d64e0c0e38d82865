/*
 * Handles a click by playing sound 1, then applying one fixed choice to one choice group of a
 * MercenarySearchView.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class TenthActionClickListener implements View.OnClickListener {
	/**
	 * Used only to reach choiceButtons; the chosen value is stored through the static
	 * setChoiceValue instead.
	 */
	private MercenarySearchView owner;
	

	TenthActionClickListener(MercenarySearchView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		Common.playSound(1);
		// Highlights choice 0 on choiceButtons[3] and stores 0 for choice group 3.
		Common.selectChoice(0, this.owner.choiceButtons[3]);
		MercenarySearchView.setChoiceValue(3, (byte)0);
	}
}
