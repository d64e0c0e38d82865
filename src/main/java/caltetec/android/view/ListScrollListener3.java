package caltetec.android.view;

import android.widget.AbsListView;

final class ListScrollListener3 implements AbsListView.OnScrollListener {

	private WorldWarView owner;

	ListScrollListener3(WorldWarView context) {
		owner = context;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Updated on every scroll callback; scroll state changes are ignored.
		owner.selectedIndex = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
