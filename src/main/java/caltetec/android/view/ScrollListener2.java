package caltetec.android.view;

import android.widget.AbsListView;

// Keeps the first visible mail row, and asks for the next page (event 12) at the list's end.
final class ScrollListener2 implements AbsListView.OnScrollListener {
	private MailListView owner;

	ScrollListener2(MailListView owner) {
		this.owner = owner;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.selectedIndex = firstVisibleItem;
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.spareCounter == owner.adapter.getCount() && scrollState == 0) {
			owner.sendEvent(12);
		}
	}
}
