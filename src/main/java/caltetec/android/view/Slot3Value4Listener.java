/*
 * Click handler that plays sound 1, marks choice 4 on cell 3 of its PlayerSearchView, then records
 * value 4 for slot 3.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class Slot3Value4Listener implements android.view.View.OnClickListener {

	private PlayerSearchView slotPanel;

	Slot3Value4Listener(PlayerSearchView slotPanel2) {
		this.slotPanel = slotPanel2;
	}

	public final void onClick(View paramView) {
		Common.playSound(1);
		Common.selectChoice(4, this.slotPanel.cells[3]);
		PlayerSearchView.setChoice(3, (byte) 4);
	}
}
