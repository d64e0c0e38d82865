/*
 * Forwards any click to the owning list view as event 2, without looking at which view was
 * clicked.
 */
package caltetec.android.view;

import android.view.View;

final class ActionListener2 implements View.OnClickListener {

	private ListView_MMO2 owner;

	ActionListener2(ListView_MMO2 context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(2);
	}
}
