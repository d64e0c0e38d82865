package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ToolbarClickListener
  implements View.OnClickListener
{
  ToolbarClickListener(MainPanel owner)
  {
    this.owner = owner;
  }

  public final void onClick(View view) {
    // Hides the soft keyboard, then passes event 2 to the panel.
    GameUtils.hideSoftInput();
    this.owner.handleEvent(2);
  }

  private MainPanel owner;
}
