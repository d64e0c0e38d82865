/*
 * Commits the owning overview panel's gold edit when the soft keyboard's done action fires, the
 * same commit the back key triggers.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class ImeEnterListener
  implements TextView.OnEditorActionListener
{
  private EmpireOverviewView owner;

  ImeEnterListener(EmpireOverviewView panel)
  {
    this.owner = panel;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event)
  {
    // 6 is IME_ACTION_DONE. Returning true consumes it.
    if (actionId == 6)
    {
      EmpireOverviewView.commitGoldEdit(this.owner);
      return true;
    }
    // Any other action returns false, so the text view's default editor-action handling still
    // applies.
    return false;
  }
}
