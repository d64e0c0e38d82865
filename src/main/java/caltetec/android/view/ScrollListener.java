package caltetec.android.view;

import android.widget.AbsListView;

// Keeps the first visible achievement row, so a rebuilt list opens at the same place.
final class ScrollListener implements AbsListView.OnScrollListener {
	private AchievementView owner;

	ScrollListener(AchievementView owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.scrollPosition = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
