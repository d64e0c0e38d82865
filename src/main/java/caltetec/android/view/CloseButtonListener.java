package caltetec.android.view;

import android.view.View;

final class CloseButtonListener
  implements View.OnClickListener
{
  private PlayerListView owner;

  CloseButtonListener(PlayerListView panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Runs FriendPanel action 2.
    this.owner.sendEvent(2);
  }
}
