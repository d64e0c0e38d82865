package game.android.view;

import android.view.View;

import caltetec.android.game.GameUtils;

final class ToggleSlotClickListener implements View.OnClickListener {
	
	private CarouselView panel;

	ToggleSlotClickListener(CarouselView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		GameUtils.playSound(1);
		// Assumes this listener is only attached to LabelButton views.
		LabelButton labelButton = (LabelButton)v;
		// Clicking the open group closes it, resets its list state and goes to mode 2.
		if(panel.selectedGroup == labelButton.getId()) {
			panel.selectedGroup = -1;
			panel.listHeight = 0;
			panel.loaded = false;
			panel.setMode(2);
		} else {
			panel.selectedGroup = labelButton.getId();
			panel.setMode(3);
		}
	}
}
