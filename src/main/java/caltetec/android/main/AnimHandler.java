package caltetec.android.main;

import android.os.Handler;
import android.os.Message;

import caltetec.android.view.StallView;

/**
 * Shows the open stall of the player (the own-shop panel of a stall view). msg.obj must be a
 * StallView.
 */
final class AnimHandler extends Handler {
	
	public final void handleMessage( Message msg ){
		switch( msg.what ){
			case 43:
				//showShopView
				if( msg.obj != null ){
					StallView view = (StallView)msg.obj;
					view.buildOwnShopPanel();
				}
				break;
		}
	}
	
}
