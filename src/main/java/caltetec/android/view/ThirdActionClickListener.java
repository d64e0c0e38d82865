/*
 * Handles a click by playing sound 1, then applying one fixed choice to one choice group of a
 * MercenarySearchView.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ThirdActionClickListener implements View.OnClickListener {
	/**
	 * Used only to reach choiceButtons; the chosen value is stored through the static
	 * setChoiceValue instead.
	 */
	private MercenarySearchView owner;
	

	ThirdActionClickListener(MercenarySearchView view) {
		this.owner = view;
	}


	public final void onClick(View v) {
		Common.playSound(1);
		// Highlights choice 1 on choiceButtons[4] and stores 1 for choice group 4.
		Common.selectChoice(1, this.owner.choiceButtons[4]);
		MercenarySearchView.setChoiceValue(4, (byte)1);
	}
}
