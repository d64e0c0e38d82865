package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

/*
 * removes the topmost view of the detail layer
 */
final class RemoveLastViewClickListener implements View.OnClickListener {
	private MarketView parent;

	/**
	 * @param panel
	 */
	RemoveLastViewClickListener(MarketView panel) {
		parent = panel;
	}

	@Override
	public void onClick(View v) {
		GameUtils.playSound(1);
		// The last child is the topmost one, because later children draw over earlier ones.
		int total = parent.detailLayer.getChildCount();
		parent.detailLayer.removeViewAt(total - 1);
	}

}
