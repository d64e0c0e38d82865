/*
 * Back-key handler for an EmpireOverviewView: key code 4 (Android's KEYCODE_BACK) commits the
 * pending gold edit and consumes the event, while other keys pass through.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.view.View;

final class BackKeyListener
  implements View.OnKeyListener
{
  private EmpireOverviewView owner;

  BackKeyListener(EmpireOverviewView panel)
  {
    this.owner = panel;
  }

  @Override
  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if (keyCode == 4)
    {
      EmpireOverviewView.commitGoldEdit(this.owner);
      return true;
    }
    return false;
  }
}
