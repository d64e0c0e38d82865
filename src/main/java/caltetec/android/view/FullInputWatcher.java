/*
 * Passes each text change in the contribution inputs on to EmpireContributionView.updateSummary
 * for the owning view. It does so only once all six slots of the owner's editInputs array are
 * filled.
 */
package caltetec.android.view;

import android.text.Editable;
import android.text.TextWatcher;

final class FullInputWatcher
  implements TextWatcher
{
  private EmpireContributionView owner;

  FullInputWatcher(EmpireContributionView contributePanel)
  {
    this.owner = contributePanel;
  }

  public final void afterTextChanged(Editable paramEditable)
  {
  }

  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    // 六个输入框都已创建后才检查
    for (int i = 0; i < 6; i++)
    {
      if (owner.editInputs[i] == null)
      {
        return;
      }
    }
    // The static helper gets the owner passed in, so the recompute runs on the view this watcher
    // was built for.
    EmpireContributionView.updateSummary(owner);
  }
}
