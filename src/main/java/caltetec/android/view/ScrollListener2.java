package caltetec.android.view;

import android.widget.AbsListView;

final class ScrollListener2
  implements AbsListView.OnScrollListener
{
  ScrollListener2(MailListView owner)
  {
    this.owner = owner;
  }

  public final void onScroll(AbsListView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    // Only the first visible row is kept; the visible and total counts are ignored.
    this.owner.selectedIndex = firstVisibleItem;
  }

  public final void onScrollStateChanged(AbsListView listView, int scrollState) {
    // Event 12 fires only when scrolling stops (state 0) with lastItem equal to the adapter count.
    if ((this.owner.spareCounter == this.owner.adapter.getCount()) && (scrollState == 0))
      this.owner.sendEvent(12);
  }

  private MailListView owner;
}
