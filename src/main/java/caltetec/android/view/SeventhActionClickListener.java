/*
 * Handles a click by playing sound 1, then applying one fixed choice to one choice group of a
 * MercenarySearchView.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class SeventhActionClickListener implements View.OnClickListener {
	/**
	 * Used only to reach choiceButtons; the chosen value is stored through the static
	 * setChoiceValue instead.
	 */
	private MercenarySearchView owner;


	SeventhActionClickListener(MercenarySearchView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		Common.playSound(1);
		// Highlights choice 6 on choiceButtons[2] and stores 6 for choice group 2.
		Common.selectChoice(6, this.owner.choiceButtons[2]);
		MercenarySearchView.setChoiceValue(2, (byte)6);
	}
}
