package game.android.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
  implements View.OnKeyListener
{
  private CityInfoPanel owner;

  BackKeyListener(CityInfoPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // 4 is KEYCODE_BACK. Both the down and the up event call hideEditor.
    if (keyCode == 4)
    {
      CityInfoPanel.hideEditor(this.owner);
      return true;
    }
    return false;
  }
}
