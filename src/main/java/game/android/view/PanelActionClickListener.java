package game.android.view;

import android.view.View;

final class PanelActionClickListener implements View.OnClickListener {

	private CarouselView panel;

	PanelActionClickListener(CarouselView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		// Switches to mode 4 without the click sound other listeners play.
		panel.setMode(4);
	}
}
