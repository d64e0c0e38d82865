package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class Slot3Value3Listener implements android.view.View.OnClickListener {

	private ShopDialogView slotPanel;

	Slot3Value3Listener(ShopDialogView slotPanel2) {
		this.slotPanel = slotPanel2;
	}

	/**
	 * Highlights cell 3 of slot 3 and stores byte 3, keeping the screen and the choice in step.
	 */
	public final void onClick(View paramView) {
		GameUtils.playSound(1);
		GameUtils.selectOnly(3, this.slotPanel.cells[3]);
		ShopDialogView.setChoice(3, (byte) 3);
	}
}
