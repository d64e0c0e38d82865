package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.Model;

final class RowClickListener3
  implements View.OnClickListener
{
  private PlayerListView owner;
  private int position;

  RowClickListener3(PlayerListView.PlayerListAdapter adapter, int position)
  {
    this.owner = adapter.owner;
    this.position = position;
  }

  @Override
  public final void onClick(View view)
  {
    // The keyboard is hidden before acting. position indexes owner.players directly, so the list
    // order must match the adapter's.
    Common.clearInput();
    this.owner.model = ((Model)this.owner.players.get(this.position));
    this.owner.sendEvent(12);
  }
}
