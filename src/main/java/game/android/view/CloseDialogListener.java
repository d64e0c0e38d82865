package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class CloseDialogListener implements android.view.View.OnClickListener {

	private ContributePanel dialog;

	CloseDialogListener(ContributePanel paramContributeDialogView) {
		this.dialog = paramContributeDialogView;
	}

	/**
	 * Hides the soft keyboard first, then passes action 2 to the contribute panel.
	 */
	public final void onClick(View paramView) {
		GameUtils.hideSoftInput();
		this.dialog.performAction(2);
	}
}
