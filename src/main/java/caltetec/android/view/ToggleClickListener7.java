/*
 * Click handler that flips the register screen's remembered flag and shows the new value as the
 * clicked view's selected state.
 */
package caltetec.android.view;

import android.view.View;

final class ToggleClickListener7
  implements View.OnClickListener
{
  private RegisterView optionScreen;

  ToggleClickListener7(RegisterView paramLoginPanel3)
  {
    this.optionScreen = paramLoginPanel3;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.optionScreen.remembered = (!this.optionScreen.remembered);
    paramView.setSelected(this.optionScreen.remembered);
  }
}
