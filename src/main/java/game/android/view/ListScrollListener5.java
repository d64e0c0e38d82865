package game.android.view;

import android.widget.AbsListView;

final class ListScrollListener5 implements AbsListView.OnScrollListener {

	private WarListPanel owner;

	ListScrollListener5(WarListPanel context) {
		owner = context;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Updated on every scroll callback; scroll state changes are ignored.
		owner.scrollPosition = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
