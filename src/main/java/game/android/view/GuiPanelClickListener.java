package game.android.view;

import android.view.View;

final class GuiPanelClickListener
  implements View.OnClickListener
{
  GuiPanelClickListener(FarmView owner)
  {
    this.owner = owner;
  }

  /**
   * Any click forwards event 2 to the owning FarmView, whatever the view.
   */
  public final void onClick(View view) {
    this.owner.handleEvent(2);
  }

  private FarmView owner;
}
