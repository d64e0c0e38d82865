package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;

final class ServerClickListener implements View.OnClickListener {
	
	private CharListView panel;

	ServerClickListener(CharListView carouselView) {
		panel = carouselView;
	}

	@Override
	public final void onClick(View v) {
		Common.playSound(1);
		// Assumes this listener is only attached to LabelButton views.
		Button_MMO2 labelButton = (Button_MMO2)v;
		// Clicking the open group closes it, resets its list state and goes to mode 2.
		if(panel.selectedIndex == labelButton.getId()) {
			panel.selectedIndex = -1;
			panel.listHeight = 0;
			panel.loaded = false;
			panel.sendEvent(2);
		} else {
			panel.selectedIndex = labelButton.getId();
			panel.sendEvent(3);
		}
	}
}
