package caltetec.android.view;

import android.widget.AbsListView;

final class PlayerScrollListener
  implements AbsListView.OnScrollListener
{
  private PlayerListView owner;

  PlayerScrollListener(PlayerListView panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    // Every scroll callback stores the first visible row as the owner's selection.
    this.owner.selectedIndex = firstVisibleItem;
  }

  @Override
  public final void onScrollStateChanged(AbsListView absListView, int scrollState)
  {
  }
}
