package game.android.view;

import android.view.View;

final class PanelRefreshClickListener2 implements View.OnClickListener {
	
	private CarouselView panel;

	PanelRefreshClickListener2(CarouselView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		// Switches to mode 1 without the click sound other listeners play.
		panel.setMode(1);
	}
}
