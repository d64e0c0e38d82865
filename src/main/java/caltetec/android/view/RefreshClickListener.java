/*
 * Sends event 4 to the owning character list view whenever its view is clicked.
 */
package caltetec.android.view;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	private CharListView panel;

	RefreshClickListener(CharListView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		panel.sendEvent(4);
	}
}
