/*
 * Click handler that first commits any pending gold and troop edits, then, for a leader, replaces
 * the notice text with an edit field holding the selected message.
 */
package caltetec.android.view;

import android.text.Editable;
import android.text.Selection;
import android.view.View;

import caltetec.android.main.Common;

final class EditFieldClickListener implements View.OnClickListener {

	private EmpireOverviewView owner;

	EditFieldClickListener(EmpireOverviewView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		EmpireOverviewView.commitGoldEdit(owner);
		EmpireOverviewView.commitTroopEdits(owner);

		// Editing opens only for the country's king; anyone else leaves the view unchanged.
		if (owner.isLeader) {
			owner.noticeEdit.setText(owner.messages[owner.selectedIndex]);
			// Visibility 0 is View.VISIBLE and 4 is View.INVISIBLE, so the edit field shows while
			// the text view hides but keeps its layout space.
			owner.noticeEdit.setVisibility(0);
			Common.clearInput();
			owner.noticeText.setVisibility(4);
			owner.noticeEdit.requestFocus();

			Editable text = owner.noticeEdit.getText();

			// Moves the cursor after the last character so typing appends to the message; skipped
			// when the text is empty.
			if (text.length() > 0) {
				Selection.setSelection(text, text.length());
			}
		}
	}
}
