package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

/**
 * Brings the main layout up to date after missions, requests or the team change. Every message is
 * ignored while the layout is null.
 */
final class MessageTableHandler extends Handler {

	public final void handleMessage( Message msg ){
		if( MainView.mainLayout == null ){
			return;
		}
		switch( msg.what ){
			case 1:
				// a mission was accepted or dropped
			case 7:
				// mission progress changed
				MainView.mainLayout.hideMissionPanel();
				break;
			case 2:
				// new requests arrived
				MainView.mainLayout.updateControlButton();
				break;
			case 4:
				// the team changed
				MainView.mainLayout.updateMemberSlots();
				break;
		}
	}

}
