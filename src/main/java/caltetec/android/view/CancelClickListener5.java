/*
 * On click, plays sound 1, passes choice 4 and the screen's fifth choice button to
 * Common.selectChoice, then sets choice slot 4 to 4.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class CancelClickListener5 implements View.OnClickListener {
	private MercenarySearchView	screen;

	CancelClickListener5(MercenarySearchView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		
		Common.selectChoice(4, this.screen.choiceButtons[4]);
		MercenarySearchView.setChoiceValue(4, (byte) 4);
	}

}
