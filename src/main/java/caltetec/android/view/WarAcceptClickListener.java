package caltetec.android.view;

import android.view.View;

final class WarAcceptClickListener implements View.OnClickListener {
	
	private EmpireOverviewView panel;

	WarAcceptClickListener(EmpireOverviewView panel){
		this.panel = panel;
	}
	
	/**
	 * Notes the changes, reports close (2), then closes the editors and clears the panel.
	 */
	public final void onClick(View v) {
		EmpireOverviewView.validateTroopCounts(panel);
		EmpireOverviewView.collectChanges(panel);
		
		panel.sendEvent(2);
		EmpireOverviewView.commitNoticeEdit(panel);

		EmpireOverviewView.commitGoldEdit(panel);
		EmpireOverviewView.commitTroopEdits(panel);
		EmpireOverviewView.resetPanel(panel);
	}

}
