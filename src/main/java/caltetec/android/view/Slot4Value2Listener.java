/*
 * Click handler that plays sound 1, marks choice 2 on cell 4 of its PlayerSearchView, then records
 * value 2 for slot 4.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Slot4Value2Listener implements android.view.View.OnClickListener {

	private PlayerSearchView slotPanel;

	Slot4Value2Listener(PlayerSearchView slotPanel2) {
		this.slotPanel = slotPanel2;
	}

	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(2, this.slotPanel.cells[4]);
		PlayerSearchView.setChoice(4, (byte) 2);
	}
}
