package game.android.view;

import android.view.View;

final class SelectIndexListener implements View.OnClickListener {

	private CityInfoPanel owner;
	/**
	 * Always 0, since nothing here changes it.
	 */
	private int index;

	SelectIndexListener(CityInfoPanel context) {
		owner = context;
		index = 0;
	}

	@Override
	public final void onClick(View v) {
		// The current notice is committed and its editor closed before any switch.
		CityInfoPanel.commitNotice(owner);
		CityInfoPanel.hideNoticeEdit(owner);
		CityInfoPanel.cancelNotice(owner);

		// Reselecting the current index does nothing; handleAction(11) runs only if the owner is
		// not yet loaded.
		if (owner.selectedIndex != index) {
			owner.selectedIndex = index;
			owner.refreshNotice();
			if (!owner.loaded) {
				owner.handleAction(11);
			}
		}
	}
}
