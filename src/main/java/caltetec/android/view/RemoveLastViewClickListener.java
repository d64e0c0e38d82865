package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

/*
 * removes the topmost view of the detail layer
 */
final class RemoveLastViewClickListener implements View.OnClickListener {
	private ExchangeView parent;

	/**
	 * @param panel
	 */
	RemoveLastViewClickListener(ExchangeView panel) {
		parent = panel;
	}

	@Override
	public void onClick(View v) {
		Common.playSound(1);
		// The last child is the topmost one, because later children draw over earlier ones.
		int total = parent.detailLayer.getChildCount();
		parent.detailLayer.removeViewAt(total - 1);
	}

}
