/*
 * Click handler that plays sound 1, then selects option 9 on the owner's choice button at index 4
 * and stores 9 as choice slot 4's value.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ActionClickListener9 implements View.OnClickListener {

	private MercenarySearchView owner;

	ActionClickListener9(MercenarySearchView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		Common.selectChoice(9, owner.choiceButtons[4]);
		MercenarySearchView.setChoiceValue(4, (byte) 9);
	}
}
