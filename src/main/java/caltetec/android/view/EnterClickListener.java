package caltetec.android.view;

import android.view.View;

// Back button of the server list (event 1), or the enter button of a farm building (event 22).
final class EnterClickListener implements View.OnClickListener {
	private MMO2LayOut owner;
	private int event;

	EnterClickListener(CharListView owner) {
		this.owner = owner;
		event = 1;
	}

	EnterClickListener(FarmBuildingView owner) {
		this.owner = owner;
		event = 22;
	}

	@Override
	public final void onClick(View v) {
		owner.sendEvent(event);
	}
}
