/*
 * Click handler that calls Common.clearInput and then sends event 2 to the EmpireContributionView
 * it was built with.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class CloseDialogListener implements android.view.View.OnClickListener {

	private EmpireContributionView dialog;

	CloseDialogListener(EmpireContributionView paramContributeDialogView) {
		this.dialog = paramContributeDialogView;
	}

	public final void onClick(View paramView) {
		Common.clearInput();
		this.dialog.sendEvent(2);
	}
}
