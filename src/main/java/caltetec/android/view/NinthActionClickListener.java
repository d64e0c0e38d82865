/*
 * Handles a click by playing sound 1, then applying one fixed choice to one choice group of a
 * MercenarySearchView.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class NinthActionClickListener implements View.OnClickListener {
	/**
	 * Used only to reach choiceButtons; the chosen value is stored through the static
	 * setChoiceValue instead.
	 */
	private MercenarySearchView owner;
	

	NinthActionClickListener(MercenarySearchView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		Common.playSound(1);
		// Highlights choice 2 on choiceButtons[3] and stores 2 for choice group 3.
		Common.selectChoice(2, this.owner.choiceButtons[3]);
		MercenarySearchView.setChoiceValue(3, (byte)2);
	}
}
