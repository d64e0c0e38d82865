/*
 * On click, plays sound 1, passes choice 5 and the screen's fifth choice button to
 * Common.selectChoice, then sets choice slot 4 to 5.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class UpgradeClickListener2 implements View.OnClickListener {
	private MercenarySearchView	screen;

	UpgradeClickListener2(MercenarySearchView screen) {
		this.screen = screen;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		Common.selectChoice(5, this.screen.choiceButtons[4]);
		MercenarySearchView.setChoiceValue(4, (byte) 5);
	}

}
