package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class Slot3Value4Listener implements android.view.View.OnClickListener {

	private ShopDialogView slotPanel;

	Slot3Value4Listener(ShopDialogView slotPanel2) {
		this.slotPanel = slotPanel2;
	}

	/**
	 * Highlights cell 4 of slot 3 and stores byte 4, keeping the screen and the choice in step.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(4, this.slotPanel.cells[3]);
		ShopDialogView.setChoice(3, (byte) 4);
	}
}
