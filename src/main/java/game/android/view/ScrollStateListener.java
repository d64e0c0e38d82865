package game.android.view;

import android.widget.AbsListView;

final class ScrollStateListener implements AbsListView.OnScrollListener{
private PagedListPanel owner;

ScrollStateListener(PagedListPanel owner){
	this.owner = owner;
}

@Override
public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
{
	// Records the first visible row on every scroll callback; scroll state changes are ignored.
	this.owner.listPosition = firstVisibleItem;
}

@Override
public final void onScrollStateChanged(AbsListView view, int scrollState)
{
}
}
