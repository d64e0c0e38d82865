package game.android.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class ImeEnterListener
  implements TextView.OnEditorActionListener
{
  private CityInfoPanel owner;

  ImeEnterListener(CityInfoPanel panel)
  {
    this.owner = panel;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // 6 is IME_ACTION_DONE. Returning true consumes it.
    if (actionId == 6)
    {
      CityInfoPanel.hideEditor(this.owner);
      return true;
    }
    return false;
  }
}
