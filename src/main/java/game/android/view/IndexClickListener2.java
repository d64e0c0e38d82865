package game.android.view;

import android.view.View;

final class IndexClickListener2
  implements View.OnClickListener
{
  private LoginPanel3 optionScreen;

  IndexClickListener2(LoginPanel3 paramLoginPanel3)
  {
    this.optionScreen = paramLoginPanel3;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Every click selects index 0, whichever view was clicked.
    this.optionScreen.selectIndex(0);
  }
}
