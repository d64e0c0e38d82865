package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class Slot3Value1Listener implements android.view.View.OnClickListener {

	private ShopDialogView slotPanel;

	Slot3Value1Listener(ShopDialogView slotPanel2) {
		this.slotPanel = slotPanel2;
	}

	/**
	 * Highlights cell 1 of slot 3 and stores byte 1, keeping the screen and the choice in step.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(1, this.slotPanel.cells[3]);
		ShopDialogView.setChoice(3, (byte) 1);
	}
}
