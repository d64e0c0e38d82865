/*
 * Click handler that plays sound 1, then selects option 6 on the owner's choice button at index 4
 * and stores 6 as choice slot 4's value.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ActionClickListener6 implements View.OnClickListener {

	private MercenarySearchView owner;

	ActionClickListener6(MercenarySearchView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);

		Common.selectChoice(6, owner.choiceButtons[4]);
		MercenarySearchView.setChoiceValue(4, (byte) 6);
	}
}
