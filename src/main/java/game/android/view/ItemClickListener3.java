package game.android.view;

import android.view.View;
import android.widget.AdapterView;

import caltetec.android.game.Actor;
import caltetec.android.game.GameUtils;

final class ItemClickListener3
  implements AdapterView.OnItemClickListener
{
  private FriendPanel owner;

  ItemClickListener3(FriendPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // The keyboard is hidden before acting. position indexes owner.items directly, so the list
    // order must match the adapter's.
    GameUtils.hideSoftInput();
    this.owner.selected = ((Actor)this.owner.items.get(position));
    this.owner.runAction(12);
  }
}
