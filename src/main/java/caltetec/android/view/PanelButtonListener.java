package caltetec.android.view;

import android.view.View;

final class PanelButtonListener
  implements View.OnClickListener
{
  private PlayerListView owner;

  PanelButtonListener(PlayerListView panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    // Same action 2 as ModeTwoClickListener.
    this.owner.sendEvent(2);
  }
}
