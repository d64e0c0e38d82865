package game.android.view;

import android.widget.AbsListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private ItemDetailPanel itemDetailPanel;

	ListScrollListener(ItemDetailPanel itemDetailPanel) {
		this.itemDetailPanel = itemDetailPanel;
	}

	/**
	 * Both callbacks have empty bodies, so scroll events are received and dropped.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
