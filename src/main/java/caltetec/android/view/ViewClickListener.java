package caltetec.android.view;

import android.view.View;

import caltetec.android.main.Common;
import caltetec.android.main.World;

// Shared listener of the info screen's back button (20000) and tab scroll arrow (20001).
final class ViewClickListener implements View.OnClickListener {
	private PlayerInfoView owner;

	ViewClickListener(PlayerInfoView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (v == null || !World.handleMessageTouch(v, null)) {
			return;
		}
		switch (v.getId()) {
		case 20000:
			if (owner.currentView != null) {
				owner.currentView.onHide();
			}
			owner.sendEvent(2);
			break;
		case 20001:
			// The arrow scrolls the long tab strip to its far end and then points back.
			Common.playSound(1);
			if (owner.rightArrow.getBackground() == owner.rightButtonBg) {
				owner.tabs.scroller.fullScroll(View.FOCUS_RIGHT);
				owner.rightArrow.setBackgroundDrawable(owner.leftButtonBg);
			} else {
				owner.tabs.scroller.fullScroll(View.FOCUS_LEFT);
				owner.rightArrow.setBackgroundDrawable(owner.rightButtonBg);
			}
			break;
		default:
			break;
		}
	}
}
