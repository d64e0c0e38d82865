package game.android.view;

import android.view.View;

final class ConfirmClickListener13 implements View.OnClickListener {

	private PlayerStatusPanel statusPanel;

	ConfirmClickListener13(PlayerStatusPanel statusPanel) {
		this.statusPanel = statusPanel;
	}

	/**
	 * Only calls navigate(2) on the status panel, with no sound or keyboard handling.
	 */
	@Override
	public final void onClick(View paramView) {
		this.statusPanel.navigate(2);
	}

}
