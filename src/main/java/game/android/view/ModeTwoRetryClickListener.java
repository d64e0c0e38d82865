package game.android.view;

import android.view.View;

final class ModeTwoRetryClickListener
  implements View.OnClickListener
{
  private FriendPanel owner;

  ModeTwoRetryClickListener(FriendPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Same action 2 as ModeTwoClickListener.
    this.owner.runAction(2);
  }
}
