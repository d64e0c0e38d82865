package game.android.view;

import android.view.View;

final class CancelClickListener3
  implements View.OnClickListener
{
  private FriendPanel owner;

  CancelClickListener3(FriendPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Runs FriendPanel action 11.
    this.owner.runAction(11);
  }
}
