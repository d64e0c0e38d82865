/*
 * Click handler for an EmpireOverviewView that first commits any open notice and troop edits,
 * then, only when the owner's isLeader and isSpecial flags are both set, swaps the gold label for
 * its editor.
 */
package caltetec.android.view;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

import caltetec.android.main.Common;

final class EditToggleClickListener
  implements View.OnClickListener
{
  private EmpireOverviewView owner;

  EditToggleClickListener(EmpireOverviewView panel)
  {
    this.owner = panel;
  }

  @Override
  public final void onClick(View view)
  {
    EmpireOverviewView.commitNoticeEdit(this.owner);
    EmpireOverviewView.commitTroopEdits(this.owner);
    if (!this.owner.isLeader)
      return;
    if (!this.owner.isSpecial)
      return;
    // 130 is View.FOCUS_DOWN, so the scroll view jumps to its bottom; visibility 4 is INVISIBLE
    // and 0 is VISIBLE.
    this.owner.scrollView.fullScroll(130);
    Common.clearInput();
    this.owner.goldEdit.setText(this.owner.goldText.getText());
    this.owner.goldText.setVisibility(4);
    this.owner.goldEdit.setVisibility(0);
    this.owner.goldEdit.requestFocus();
    Editable editable = this.owner.goldEdit.getText();
    int length = editable.length();
    if (length <= 0)
      return;
    Selection.setSelection(editable, length);
  }
}
