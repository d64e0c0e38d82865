/*
 * Commits the panel's troop edits when the keyboard's Done action fires and consumes that action
 * by returning true; any other action returns false so the default handling still runs.
 */
package caltetec.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	
	private EmpireOverviewView panel;

	EditorActionListener(EmpireOverviewView panel){
		this.panel = panel;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			EmpireOverviewView.commitTroopEdits(panel);
			return true;
		}
		return false;
	}

}
