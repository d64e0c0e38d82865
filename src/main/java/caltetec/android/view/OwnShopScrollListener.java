package game.android.view;

import android.widget.AbsListView;

/**
 * Scroll listener whose callbacks do nothing; the owner reference is stored but never read.
 */
final class ScrollNoopListener implements AbsListView.OnScrollListener {
	private TradeView owner;
	

	ScrollNoopListener(TradeView view) {
		this.owner = view;
	}
	

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
