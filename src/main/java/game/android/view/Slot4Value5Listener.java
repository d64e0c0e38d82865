package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class Slot4Value5Listener implements android.view.View.OnClickListener {

	private ShopDialogView slotPanel;

	Slot4Value5Listener(ShopDialogView slotPanel2) {
		this.slotPanel = slotPanel2;
	}

	/**
	 * Highlights cell 5 of slot 4 and stores byte 5, keeping the screen and the choice in step.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(5, this.slotPanel.cells[4]);
		ShopDialogView.setChoice(4, (byte) 5);
	}
}
