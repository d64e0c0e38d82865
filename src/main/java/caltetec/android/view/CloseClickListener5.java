/*
 * Turns each click into event code 2 on the MercenarySearchView it was given.
 */
package caltetec.android.view;

import android.view.View;

final class CloseClickListener5 implements View.OnClickListener {
	private MercenarySearchView panel;

	CloseClickListener5(MercenarySearchView filterView) {
		panel = filterView;
	}

	@Override
	public final void onClick(View v) {
		panel.sendEvent(2);
	}
}
