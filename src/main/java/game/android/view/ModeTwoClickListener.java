package game.android.view;

import android.view.View;

final class ModeTwoClickListener
  implements View.OnClickListener
{
  private FriendPanel owner;

  ModeTwoClickListener(FriendPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Runs FriendPanel action 2.
    this.owner.runAction(2);
  }
}
