/*
 * Records the first visible row as the CountryPanel's selectedIndex on every scroll callback, and
 * ignores changes of scroll state.
 */
package game.android.view;

import android.widget.AbsListView;

final class ListScrollListener3 implements AbsListView.OnScrollListener {

	private CountryPanel owner = null;
	
	ListScrollListener3(CountryPanel panel) {
		owner = panel;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.selectedIndex = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
