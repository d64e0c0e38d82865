package caltetec.android.view;

import android.view.View;

/**
 * Every click sends event 21 to the owning FarmBuildingView; the clicked view is ignored.
 */
final class DeleteClickListener3 implements View.OnClickListener {
	private FarmBuildingView owner;

	DeleteClickListener3(FarmBuildingView view) {
		owner = view;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(21);
	}
}
