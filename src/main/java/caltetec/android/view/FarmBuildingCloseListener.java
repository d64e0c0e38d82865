package caltetec.android.view;

import android.view.View;

final class FarmBuildingCloseListener
  implements View.OnClickListener
{
  FarmBuildingCloseListener(FarmBuildingView owner)
  {
    this.owner = owner;
  }

  /**
   * Any click forwards event 2 to the owning FarmBuildingView, whatever the view.
   */
  public final void onClick(View view) {
    this.owner.sendEvent(2);
  }

  private FarmBuildingView owner;
}
