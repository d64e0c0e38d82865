package caltetec.android.view;

import android.view.View;

final class SoldierInfoClickListener implements View.OnClickListener {

	private SoldierInfoView statusPanel;

	SoldierInfoClickListener(SoldierInfoView statusPanel) {
		this.statusPanel = statusPanel;
	}

	/**
	 * Only calls navigate(2) on the status panel, with no sound or keyboard handling.
	 */
	@Override
	public final void onClick(View paramView) {
		this.statusPanel.sendEvent(2);
	}

}
