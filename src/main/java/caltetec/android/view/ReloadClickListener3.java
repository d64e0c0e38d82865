package caltetec.android.view;

import android.view.View;

final class ReloadClickListener3 implements View.OnClickListener {
	
	private EmpireOverviewView panel;

	ReloadClickListener3(EmpireOverviewView panel){
		this.panel = panel;
	}
	
	/**
	 * Only closes the notice, tax and fee editors; nothing else changes.
	 */
	public final void onClick(View v) {
		EmpireOverviewView.commitNoticeEdit(panel);

		EmpireOverviewView.commitGoldEdit(panel);
		EmpireOverviewView.commitTroopEdits(panel);
		EmpireOverviewView.validateTroopCounts(panel);
	}

}
