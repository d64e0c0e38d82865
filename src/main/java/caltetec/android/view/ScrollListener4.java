package caltetec.android.view;

import android.widget.AbsListView;

final class ScrollListener4 implements AbsListView.OnScrollListener{
private PageListView owner;

ScrollListener4(PageListView owner){
	this.owner = owner;
}

@Override
public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
{
	// Records the first visible row on every scroll callback; scroll state changes are ignored.
	this.owner.scrollPos = firstVisibleItem;
}

@Override
public final void onScrollStateChanged(AbsListView view, int scrollState)
{
}
}
