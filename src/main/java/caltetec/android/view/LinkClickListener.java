package caltetec.android.view;

import android.view.View;

final class LinkClickListener implements View.OnClickListener {

	private EmpireHomePageView owner = null;
	
	LinkClickListener(EmpireHomePageView panel) {
		owner = panel;
	}
	@Override
	public void onClick(View view) {
		// Only forwards event 15; the handler decides what it means.
		owner.sendEvent(15);
	}
}
