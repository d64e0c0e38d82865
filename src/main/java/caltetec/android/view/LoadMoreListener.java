package caltetec.android.view;

import android.view.View;

final class LoadMoreListener
  implements View.OnClickListener
{
  private PlayerListView owner;

  LoadMoreListener(PlayerListView panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Runs FriendPanel action 11.
    this.owner.sendEvent(11);
  }
}
