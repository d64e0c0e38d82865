/*
 * Routes taps on the owner's grid to owner events, but only after World.handleMessageTouch accepts
 * the touch.
 */
package caltetec.android.view;

import android.view.View;

import caltetec.android.main.World;

final class GridClickListener implements View.OnClickListener {
	private MailHomePageView owner;
	

	GridClickListener(MailHomePageView view) {
		this.owner = view;
	}
	

	public final void onClick(View v) {
		int param;
		if (v != null) {
			param = v.getId();
			if (World.handleMessageTouch(v, null)) {
				// The view id 20000 is reserved and always maps to event 2.
				if (param == 20000) {
					this.owner.sendEvent(2);
				} else {
					int index = 0;
					int index_end = 0;
					
					if (this.owner.labels != null) {
						index = 0;
						index_end = this.owner.labels.length + 0;
						// Only ids from 0 up to, but not including, the label count are forwarded,
						// offset by 10. With 5 labels, id 3 sends event 13 and id 5 is ignored.
						if (param >= index && param < index_end) {
							param = v.getId() + 10 - 0;
							this.owner.sendEvent(param);
						}
					}
				}
			}
		}
	}
}
