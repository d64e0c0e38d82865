/*
 * Forwards every click on its view to the owning HelpLayout as event 2.
 */
package caltetec.android.view;

import android.view.View;

final class DialogCloseListener implements View.OnClickListener {

	private HelpLayout owner;

	DialogCloseListener(HelpLayout dialog) {
		owner = dialog;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}
