package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards status changes to the main layout by message code. Unlisted codes are ignored, and so
 * is every message while the layout is null.
 */
final class StatusHandler extends Handler {
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 0:
				// the player's or the linked player's stats changed
				if( MainView.mainLayout != null ){
					MainView.mainLayout.refreshStatusBar();
				}
				break;
			case 6:
				if( MainView.mainLayout != null ){
					MainView.mainLayout.update();
				}
				break;
		}
	}
	
}
