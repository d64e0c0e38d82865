/*
 * Scroll listener for the shop list. Both handlers are empty, so scrolling sets off no action.
 */
package caltetec.android.view;

import android.widget.AbsListView;

final class ShopScrollListener implements AbsListView.OnScrollListener {
	private StallView owner;
	

	ShopScrollListener(StallView view) {
		this.owner = view;
	}
	

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
