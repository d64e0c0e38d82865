/*
 * Click handler that forwards any click on its view to the register screen as event 0, whichever
 * view was clicked.
 */
package caltetec.android.view;

import android.view.View;

final class IndexClickListener2
  implements View.OnClickListener
{
  private RegisterView optionScreen;

  IndexClickListener2(RegisterView paramLoginPanel3)
  {
    this.optionScreen = paramLoginPanel3;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.optionScreen.sendEvent(0);
  }
}
