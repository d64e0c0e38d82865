/*
 * Handles keyboard editor actions for an EmpireOverviewView, committing its notice edit when Done
 * is pressed and reporting only that action as handled.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorActionListener2 implements TextView.OnEditorActionListener {

	private EmpireOverviewView owner;

	EditorActionListener2(EmpireOverviewView context) {
		owner = context;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;

		// actionId 6 is IME_ACTION_DONE. Other actions return false, so default handling
		// continues.
		if (actionId == 6) {
			// The same commit also runs on the Back key and before an index switch, so each path
			// saves the notice the same way.
			EmpireOverviewView.commitNoticeEdit(owner);
			handled = true;
		}
		return handled;
	}
}
