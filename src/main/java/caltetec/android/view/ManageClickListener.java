package caltetec.android.view;

import android.view.View;

/**
 * Every click sends action 23 to the owning FarmView; the clicked view is ignored.
 */
final class ManageClickListener implements View.OnClickListener {
	private FarmBuildingView owner;

	ManageClickListener(FarmBuildingView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(23);
	}
}
