package caltetec.android.game;

import android.os.Handler;
import android.os.Message;

/**
 * Forwards lifecycle callbacks to GameView.fallbackPage by message code. Unlisted codes such as 5
 * are ignored, and so is every message while the page is null.
 */
final class TaskHandler extends Handler {
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 0:
				if( GameView.fallbackPage != null ){
					GameView.fallbackPage.onShow();
				}
				break;
			case 1:
				if( GameView.fallbackPage != null ){
					GameView.fallbackPage.onHide();
				}
				break;
			case 2:
				if( GameView.fallbackPage != null ){
					GameView.fallbackPage.onResume();
				}
			case 3:
				if( GameView.fallbackPage != null ){
					GameView.fallbackPage.onPause();
				}
				break;
			case 4:
				if( GameView.fallbackPage != null ){
					GameView.fallbackPage.onDestroy();
				}
				break;
			case 6:
				if( GameView.fallbackPage != null ){
					GameView.fallbackPage.onRefresh();
				}
				break;
		}
	}
	
}
