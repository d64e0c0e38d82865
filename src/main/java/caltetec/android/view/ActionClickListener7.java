/*
 * Click handler that plays sound 1, then selects option 7 on the owner's choice button at index 4
 * and stores 7 as choice slot 4's value.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ActionClickListener7 implements View.OnClickListener {

	private MercenarySearchView owner;

	ActionClickListener7(MercenarySearchView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		Common.selectChoice(7, owner.choiceButtons[4]);
		MercenarySearchView.setChoiceValue(4, (byte) 7);
	}
}
