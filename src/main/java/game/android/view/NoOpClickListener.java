package game.android.view;

import android.view.View;

/**
 * A click listener that ignores every click; it only keeps the panel it was given.
 */
final class NoOpClickListener implements View.OnClickListener {
	private ItemDetailPanel itemDetailPanel;

	NoOpClickListener(ItemDetailPanel itemDetailPanel) {
		this.itemDetailPanel = itemDetailPanel;
	}

	@Override
	public final void onClick(View v) {
	}
}
