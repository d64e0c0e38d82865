/*
 * Scroll listener for the own-shop list. Both handlers have empty bodies, so scrolling sets off no
 * action.
 */
package caltetec.android.view;

import android.widget.AbsListView;

final class OwnShopScrollListener implements AbsListView.OnScrollListener {
	private StallView owner;
	

	OwnShopScrollListener(StallView view) {
		this.owner = view;
	}
	

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
	

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
