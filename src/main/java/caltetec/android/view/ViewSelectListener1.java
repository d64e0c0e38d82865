package caltetec.android.view;

import android.view.View;

final class ViewSelectListener1 implements View.OnClickListener {

	private ListView_MMO2 owner;

	ViewSelectListener1(ListView_MMO2 context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view's id is used as the row index and is set before the event is sent.
		owner.selectedIndex = v.getId();
		owner.sendEvent(1);
	}
}
