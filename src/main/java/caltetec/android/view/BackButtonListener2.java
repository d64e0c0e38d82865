package caltetec.android.view;

import android.view.View;

final class BackButtonListener2 implements View.OnClickListener {

	private WorldWarView owner;

	BackButtonListener2(WorldWarView context) {
		owner = context;
	}

	@Override
	public final void onClick(View v) {
		// Ignores which view was clicked and always forwards action code 2.
		owner.sendEvent(2);
	}
}
