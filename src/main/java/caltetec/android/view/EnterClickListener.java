package caltetec.android.view;

import android.view.View;

final class EnterClickListener implements View.OnClickListener {
	
	private MMO2LayOut panel;
	private int event;

	EnterClickListener(CharListView carouselView) {
		panel = carouselView;
		event = 1;
	}

	// The enter button of a farm building sends event 22 instead.
	EnterClickListener(FarmBuildingView owner) {
		panel = owner;
		event = 22;
	}

	@Override
	public final void onClick(View v) {
		// Switches to mode 1 without the click sound other listeners play.
		panel.sendEvent(event);
	}
}
