/*
 * Forwards any click to the owning empire overview as event 13, ignoring the clicked view.
 */
package caltetec.android.view;

import android.view.View;

final class PanelActionListener13 implements View.OnClickListener {

	private EmpireOverviewView owner;

	PanelActionListener13(EmpireOverviewView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(13);
	}
}
