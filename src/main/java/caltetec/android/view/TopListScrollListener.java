package caltetec.android.view;

import android.widget.AbsListView;

// Keeps the top row so setData can scroll back to it.
final class TopListScrollListener implements AbsListView.OnScrollListener {

	private final TopListView owner;

	TopListScrollListener(TopListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.selectedIndex = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
